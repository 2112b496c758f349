/*
 * Tests SplashActivity's handoff to MainActivity. Each configured value must arrive as a string
 * extra under its own key, with the nested font_size entries flattened and source_url renamed
 * sourceUrl. A load that fails must start nothing and show exactly one toast.
 */
package com.zalvezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void handsEveryConfiguredValueToMainActivity() throws Exception {
        Intent intent = Launch.splash();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());

        // The expected values come from the same file that the local server hands to
        // SplashActivity.
        JsonObject config = new JsonParser().parse(new FileReader("stubs/app/android_config.json")).getAsJsonObject();
        // The nested font_size object is flattened into top-level keys, because each size travels
        // as its own extra.
        for (Map.Entry<String, JsonElement> size : config.remove("font_size").getAsJsonObject().entrySet()) {
            config.add(size.getKey(), size.getValue());
        }
        // source_url is removed after this check, so the loop below does not look for it under its
        // original key.
        assertEquals(config.remove("source_url").getAsString(), intent.getStringExtra("sourceUrl"));
        for (Map.Entry<String, JsonElement> field : config.entrySet()) {
            // The key is passed as the failure message, which names the field whose extra differs.
            assertEquals(field.getKey(), field.getValue().getAsString(), intent.getStringExtra(field.getKey()));
        }
    }

    @Test
    public void failedLoadShowsTheErrorAndFinishes() throws Exception {
        // No stubs/app/missing.json exists, so the server answers 404 and no activity is started.
        assertNull(Launch.splash("/app/missing.json"));
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
