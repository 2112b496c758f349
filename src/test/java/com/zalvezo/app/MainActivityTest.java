/*
 * Robolectric tests of the channel screen that SplashActivity opens from
 * stubs/app/android_config.json. They check that clicks on the web and email labels start view
 * Intents, and that social labels open app-specific URIs when a matching app is registered with
 * the shadow package manager, with browser URIs otherwise. They also check that configured text
 * sizes, colours and the hosted-by text reach the views, and that one size scales on a large
 * screen. Each test builds its own screen through channel().
 */
package com.zalvezo.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The channel screen as SplashActivity opens it from stubs/app/android_config.json. */
    public static MainActivity channel() throws Exception {
        return Robolectric.buildActivity(MainActivity.class, Launch.splash()).setup().get();
    }

    /** Clicks a label and returns the Intent that it starts. */
    private static Intent open(MainActivity main, int label) {
        main.findViewById(label).performClick();
        // getNextStartedActivity removes the Intent it returns, so each call yields only what this
        // click started, or null if nothing started.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Stands in for an installed app that views the given schemes. */
    private static void install(String packageName, String... schemes) {
        ComponentName activity = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is added because implicit Intents passed to startActivity only resolve
        // to filters that declare it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // The component is registered before its filter, so the filter has an activity to attach
        // to.
        packageManager.addActivityIfNotPresent(activity);
        packageManager.addIntentFilterForActivity(activity, filter);
    }

    @Test
    public void webAndEmailOpenTheirPages() throws Exception {
        MainActivity main = channel();
        Intent web = open(main, R.id.web_label);
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://www.example.com/", web.getDataString());
        assertEquals("mailto:info@example.com?subject=&body=", open(main, R.id.email_label).getDataString());
    }

    @Test
    public void socialLinksOpenTheirAppsWhenInstalled() throws Exception {
        MainActivity main = channel();
        // With activity checking on, startActivity fails for Intents that no registered activity
        // resolves. The Intents a label can start are then limited to those the installed filters
        // accept.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.facebook.katana", "fb");
        install("com.twitter.android", "twitter");
        // The YouTube app here handles https, so the expected Intent keeps the web URL but is
        // pinned to the app's package.
        install("com.google.android.youtube", "https");
        // Instagram is registered for http, and its app URI adds the _u/ path segment that the
        // browser fallback lacks.
        install("com.instagram.android", "http");

        assertEquals("fb://page/123456789", open(main, R.id.facebook_label).getDataString());
        assertEquals("twitter://user?screen_name=zalvezotv", open(main, R.id.twitter_label).getDataString());
        Intent youtube = open(main, R.id.youtube_label);
        assertEquals("com.google.android.youtube", youtube.getPackage());
        assertEquals("https://www.youtube.com/channel/UCzalvezotv", youtube.getDataString());
        Intent instagram = open(main, R.id.instagram_label);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals("http://instagram.com/_u/zalvezotv", instagram.getDataString());
    }

    @Test
    public void socialLinksFallBackToTheBrowserWithoutTheirApps() throws Exception {
        MainActivity main = channel();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The browser handles only http and https, so the fb and twitter app URIs do not resolve
        // and each label falls back to its web address. YouTube and Instagram get no package.
        install("com.android.browser", "http", "https");

        assertEquals("http://www.facebook.com/zalvezotv", open(main, R.id.facebook_label).getDataString());
        assertEquals("https://twitter.com/zalvezotv", open(main, R.id.twitter_label).getDataString());
        Intent youtube = open(main, R.id.youtube_label);
        assertEquals(null, youtube.getPackage());
        assertEquals("https://www.youtube.com/channel/UCzalvezotv", youtube.getDataString());
        Intent instagram = open(main, R.id.instagram_label);
        assertEquals(null, instagram.getPackage());
        assertEquals("http://instagram.com/zalvezotv", instagram.getDataString());
    }

    /** A label's text size; at Robolectric's default mdpi and font scale, pixels are sp. */
    private static float size(MainActivity main, int label) {
        return ((TextView) main.findViewById(label)).getTextSize();
    }

    private static int background(MainActivity main, int panel) {
        // The cast assumes each panel's background is a plain ColorDrawable, and throws otherwise.
        return ((ColorDrawable) main.findViewById(panel).getBackground()).getColor();
    }

    @Test
    public void configuredSizesColoursAndHostedByLandOnTheScreen() throws Exception {
        MainActivity main = channel();
        // The expected sizes, 16 for web, 10 for hosted-by and 12 for Instagram, are the
        // configured sp values taken as pixels at mdpi.
        assertEquals(16f, size(main, R.id.web_label), 0.01f);
        assertEquals(10f, size(main, R.id.hosted_label), 0.01f);
        assertEquals(12f, size(main, R.id.instagram_label), 0.01f);

        TextView hosted = (TextView) main.findViewById(R.id.hosted_label);
        assertEquals("Hosted by Example Media", hosted.getText().toString());
        assertEquals(Color.parseColor("#FFD54F"), hosted.getCurrentTextColor());
        // The Twitter label is expected in the same colour as the hosted-by text.
        assertEquals(Color.parseColor("#FFD54F"), ((TextView) main.findViewById(R.id.twitter_label)).getCurrentTextColor());
        assertEquals(Color.parseColor("#102A43"), background(main, R.id.firstPanel));
        assertEquals(Color.parseColor("#C62828"), background(main, R.id.play_panel));
        assertEquals(Color.parseColor("#243B53"), background(main, R.id.social_panel));
        // The play icon is expected to be tinted white with SRC_ATOP, which keeps the icon's shape
        // and replaces its colour.
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) main.findViewById(R.id.imageView2)).getColorFilter());
    }

    @Test
    @Config(qualifiers = "w600dp-h1024dp-mdpi")
    public void largeScreensScaleConfiguredSizes() throws Exception {
        MainActivity main = channel();
        // The web label scales, 16 × 1.8 = 28.8 pixels, which is 28.8 sp at mdpi, while the
        // Instagram label stays at 12, so the factor applies to some labels only.
        assertEquals(16f * 1.8f, size(main, R.id.web_label), 0.01f);
        assertEquals(12f, size(main, R.id.instagram_label), 0.01f);
    }
}
