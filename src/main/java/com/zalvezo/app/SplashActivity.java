/*
 * The JSON is parsed into fields only to be copied straight into MainActivity's launch intent, so
 * the extra keys written here have to match the keys MainActivity reads.
 */
package com.zalvezo.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

/**
 * Loads the channel configuration JSON when the activity is created, forwards every field to
 * MainActivity as String extras, and then finishes itself. A failed load shows its error and
 * finishes too.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Fixed location of the configuration JSON that is fetched on every creation of this activity.
     */
    String configUrl="https://config.example/app/android_config.json";
    String sourceUrl;

    String play_button_color;
    String play_layout_background_color;
    String social_icons_background_color;
    String string_color;
    String layout_color;
    String facebook_page_id;
    String instagram_page;

    String twitter_page;
    String facebook_page_name;
    String web_page;
    String youtube_page;
    String email_page;
    String hosted_by;

    String web_font_size;
    String facebook_font_size;
    String instagram_font_size;
    String email_font_size;
    String twitter_font_size;
    String youtube_font_size;
    String hosted_font_size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The load is asynchronous, so onCreate returns at once and the splash layout stays
        // visible until the callback runs.
        getChannelDetail();
    }

    public void getChannelDetail(){
        Ion.with(this).load(configUrl)
                .asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // Ion reports a failure through e with a null result, so returning here keeps
                // result from being dereferenced.
                if (e != null) {
                    Toast.makeText(SplashActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    finish();
                    return;
                }

                // Every key must be present. JsonObject.get returns null for a missing key, and
                // the chained getAsString then throws, ending the callback before MainActivity is
                // started. Colors and URLs are all read as strings.
                sourceUrl = result.getAsJsonObject().get("source_url").getAsString();
                layout_color = result.getAsJsonObject().get("layout_color").getAsString();
                play_button_color = result.getAsJsonObject().get("play_button_color").getAsString();
                social_icons_background_color = result.getAsJsonObject().get("social_icons_background_color").getAsString();
                play_layout_background_color = result.getAsJsonObject().get("play_layout_background_color").getAsString();
                string_color = result.getAsJsonObject().get("string_color").getAsString();
                web_page = result.getAsJsonObject().get("web_page").getAsString();
                facebook_page_id = result.getAsJsonObject().get("facebook_page_id").getAsString();
                facebook_page_name = result.getAsJsonObject().get("facebook_page_name").getAsString();
                email_page = result.getAsJsonObject().get("email_page").getAsString();
                youtube_page = result.getAsJsonObject().get("youtube_page").getAsString();
                twitter_page = result.getAsJsonObject().get("twitter_page").getAsString();
                hosted_by = result.getAsJsonObject().get("hosted_by").getAsString();
                instagram_page = result.getAsJsonObject().get("instagram_page").getAsString();

                // Font sizes come from a nested font_size object and stay strings. MainActivity
                // parses them itself and treats an empty string as keeping the layout size.
                web_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("web_font_size").getAsString();
                email_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("email_font_size").getAsString();
                facebook_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("facebook_font_size").getAsString();
                instagram_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("web_font_size").getAsString();
                twitter_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("twitter_font_size").getAsString();
                youtube_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("youtube_font_size").getAsString();
                instagram_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("instagram_font_size").getAsString();
                hosted_font_size=result.getAsJsonObject().get("font_size").getAsJsonObject().get("hosted_font_size").getAsString();
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putExtra("sourceUrl", sourceUrl);
                intent.putExtra("layout_color", layout_color);
                intent.putExtra("string_color", string_color);
                intent.putExtra("social_icons_background_color", social_icons_background_color);
                intent.putExtra("play_layout_background_color", play_layout_background_color);
                intent.putExtra("play_button_color", play_button_color);
                intent.putExtra("web_page", web_page);
                intent.putExtra("facebook_page_id", facebook_page_id);
                intent.putExtra("facebook_page_name", facebook_page_name);
                intent.putExtra("twitter_page", twitter_page);
                intent.putExtra("youtube_page", youtube_page);
                intent.putExtra("email_page", email_page);
                intent.putExtra("instagram_page", instagram_page);
                intent.putExtra("hosted_by", hosted_by);

                intent.putExtra("web_font_size", web_font_size);
                intent.putExtra("facebook_font_size", facebook_font_size);
                intent.putExtra("youtube_font_size", youtube_font_size);
                intent.putExtra("twitter_font_size", twitter_font_size);
                intent.putExtra("instagram_font_size", instagram_font_size);
                intent.putExtra("email_font_size", email_font_size);
                intent.putExtra("hosted_font_size", hosted_font_size);
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing MainActivity in the
                // task instead of stacking a second one. finish then removes the splash, so Back
                // does not return to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }


}
