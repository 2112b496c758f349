/*
 * Tests PlayerActivity's entry check. The Intent from the channel screen's play button leads it to
 * load the configured stream and set play-when-ready. An Intent with the platform's view action
 * makes it finish with no player and show a toast.
 */
package com.zalvezo.app.exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zalvezo.app.MainActivity;
import com.zalvezo.app.MainActivityTest;
import com.zalvezo.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @Test
    public void playButtonPlaysTheConfiguredStream() throws Exception {
        MainActivity main = MainActivityTest.channel();
        main.findViewById(R.id.imageView2).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // The expected URI is the one the activity passed to MediaItem.fromUri, read back from its
        // public player field.
        assertEquals("https://stream.example/live/index.m3u8",
                activity.player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void anotherActionFinishesWithoutPlaying() {
        // Intent.ACTION_VIEW is the platform's view action, a different string from
        // PlayerActivity.ACTION_VIEW, so the activity rejects this Intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://stream.example/live/index.m3u8"));
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.player);
        // The unexpected_action string is expected to format as "Unexpected action: " followed by
        // the rejected action.
        assertEquals("Unexpected action: " + Intent.ACTION_VIEW, ShadowToast.getTextOfLatestToast());
    }
}
