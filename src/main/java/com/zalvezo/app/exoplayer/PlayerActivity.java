/*
 * Plays the stream URI carried as the launching Intent's data, but only when the Intent's action
 * is ACTION_VIEW; any other action shows a toast and finishes. The player is created in onCreate,
 * draws into the layout's surface view, reports playback errors as toasts, and is released in
 * onDestroy.
 */
package com.zalvezo.app.exoplayer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.zalvezo.app.R;

/**
 * Plays the stream that MainActivity.buildIntent hands on as the Intent's data URI.
 */
public class PlayerActivity extends AppCompatActivity {
    public static final String ACTION_VIEW = "com.google.android.exoplayer.demo.action.VIEW";

    public SimpleExoPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The constant comes first, so a null action yields false instead of throwing.
        if (!ACTION_VIEW.equals(getIntent().getAction())) {
            Toast.makeText(this, getString(R.string.unexpected_action, getIntent().getAction()), Toast.LENGTH_LONG).show();
            // The return is needed because finish() does not end onCreate, and without it a player
            // would still be built for the rejected Intent.
            finish();
            return;
        }
        setContentView(R.layout.activity_player);

        // The boolean extra defaults to false, which turns extension renderers off; true makes
        // them preferred over the platform decoders.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this)
                .setExtensionRendererMode(getIntent().getBooleanExtra("prefer_extension_decoders", false)
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF);
        player = new SimpleExoPlayer.Builder(this, renderersFactory).build();
        player.setVideoSurfaceView((SurfaceView) findViewById(R.id.surface_view));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Toast.makeText(PlayerActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
        player.setMediaItem(MediaItem.fromUri(getIntent().getData()));
        // Play-when-ready is set before prepare(), so playback begins as soon as enough media is
        // buffered.
        player.setPlayWhenReady(true);
        player.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field stays null when onCreate returned early at the action check.
        if (player != null) {
            player.release();
        }
    }
}
