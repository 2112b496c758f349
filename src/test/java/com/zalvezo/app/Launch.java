package com.zalvezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvezo.app.exoplayer.PlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a start: runs SplashActivity against the configuration stand-in in stubs/,
 * opens the channel screen it hands on, prints what it shows, saves it as target/channel.png and
 * presses play. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    /** Runs the main looper and its clock, with time for other threads, until done holds (10 s at most). */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 50 ms so worker threads can run, then moves the looper clock 50 ms so
        // posted callbacks fire. 200 rounds give about 10 s on both clocks. It returns without
        // failing if done never holds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** SplashActivity on stubs/app/android_config.json. */
    static Intent splash() throws Exception {
        return splash("/app/android_config.json");
    }

    /**
     * Creates SplashActivity on the file under stubs/ at path, served by the stand-in, and returns
     * the Intent that it starts once it finishes, or null.
     */
    static Intent splash(String path) throws Exception {
        try (ConfigServer server = new ConfigServer()) {
            ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class);
            controller.get().configUrl = server.url(path);
            SplashActivity splash = controller.setup().get();
            runUntil(splash::isFinishing);
            // Null when SplashActivity finished without starting anything, as after a failed load.
            return shadowOf(splash).getNextStartedActivity();
        }
    }

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
        ImageView logo = (ImageView) main.findViewById(R.id.channel_logo);
        ImageView play = (ImageView) main.findViewById(R.id.imageView2);
        runUntil(() -> logo.getDrawable() != null && play.getDrawable() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // Picasso's fade-in

        View root = main.getWindow().getDecorView();
        print(root);
        // Real pixels come only from the NATIVE graphics mode set on the class.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so run from the project root, where
        // Maven's target/ exists.
        try (FileOutputStream out = new FileOutputStream("target/channel.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/channel.png");

        play.performClick();
        // Robolectric records the Intent instead of starting the activity, so PlayerActivity is
        // built from it here.
        Intent toPlayer = shadowOf(main).getNextStartedActivity();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, toPlayer).setup().get();
        System.out.println("Play opens " + toPlayer.getComponent().getShortClassName()
                + ": " + player.player.getCurrentMediaItem().playbackProperties.uri
                + ", play when ready " + player.player.getPlayWhenReady());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            TextView label = (TextView) view;
            // Pixels over scaledDensity give sp: 32 px at scaledDensity 2 prints 16.0sp. The mask
            // drops alpha, so 0xFFFFD54F prints as #FFD54F.
            System.out.printf("Label \"%s\": %.1fsp, colour #%06X%n", label.getText(),
                    label.getTextSize() / label.getResources().getDisplayMetrics().scaledDensity,
                    label.getCurrentTextColor() & 0xFFFFFF);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
