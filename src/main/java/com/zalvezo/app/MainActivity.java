/*
 * Shows the channel's home screen. onCreate reads the colors, link targets, host label and font
 * sizes that SplashActivity sends as String extras, paints the panels and labels with them, and
 * enlarges label text on large screens. The values are kept in fields because the handlers taking
 * a View read them later. getPlayer builds a player intent from sourceUrl, and the go… handlers
 * open each link, trying a dedicated app first where the code names one and falling back to a web
 * URL.
 */
package com.zalvezo.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvezo.app.exoplayer.PlayerActivity;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.UUID;

public class MainActivity extends AppCompatActivity {
    /**
     * Player settings that buildIntent copies into the launch intent; while drmSchemeUuid is null,
     * the DRM extras are skipped.
     */
    public final String name="";
    public final boolean preferExtensionDecoders=false;
    public final UUID drmSchemeUuid=null;
    public final String drmLicenseUrl="";
    public final String[] drmKeyRequestProperties = new String[]{};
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

    /**
     * Default sizes. A label gets a size only when its extra is non-empty, so when a size is
     * absent these defaults are never applied and the layout's own text size stays.
     */
    float web_fontSize=12;
    float twitter_fontSize=12;
    float instagram_fontSize=12;
    float hosted_fontSize=12;
    float facebook_fontSize=12;
    float youtube_fontSize=12;
    float email_fontSize=12;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // getExtras returns null when the activity is started without extras, so this screen
        // depends on being launched with SplashActivity's intent. Any key that is missing leaves
        // its field null.
        Bundle extras=getIntent().getExtras();
        sourceUrl=extras.getString("sourceUrl");
        play_button_color=extras.getString("play_button_color");
        play_layout_background_color=extras.getString("play_layout_background_color");
        social_icons_background_color=extras.getString("social_icons_background_color");
        string_color=extras.getString("string_color");
        layout_color=extras.getString("layout_color");
        hosted_by=extras.getString("hosted_by");
        instagram_page=extras.getString("instagram_page");
        web_page=extras.getString("web_page");
        youtube_page=extras.getString("youtube_page");
        email_page=extras.getString("email_page");
        facebook_page_id=extras.getString("facebook_page_id");
        facebook_page_name=extras.getString("facebook_page_name");
        twitter_page=extras.getString("twitter_page");

        web_font_size=extras.getString("web_font_size");
        youtube_font_size=extras.getString("youtube_font_size");
        email_font_size=extras.getString("email_font_size");
        facebook_font_size=extras.getString("facebook_font_size");
        twitter_font_size=extras.getString("twitter_font_size");
        instagram_font_size=extras.getString("instagram_font_size");
        hosted_font_size=extras.getString("hosted_font_size");



        ImageView img_play = (ImageView) findViewById(R.id.imageView2);
        Picasso.with(this).load(R.drawable.icon_play).fit().centerInside().into(img_play);

        LinearLayout background_color_layout = (LinearLayout) findViewById(R.id.firstPanel);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so every
        // color extra must be in a form it accepts, such as #RRGGBB.
        background_color_layout.setBackgroundColor(Color.parseColor(layout_color));
        findViewById(R.id.play_panel).setBackgroundColor(Color.parseColor(play_layout_background_color));
        findViewById(R.id.social_panel).setBackgroundColor(Color.parseColor(social_icons_background_color));
        img_play.setColorFilter(Color.parseColor(play_button_color));

        TextView web_label=(TextView) findViewById(R.id.web_label);
        TextView youtube_label=(TextView) findViewById(R.id.youtube_label);
        TextView email_label=(TextView) findViewById(R.id.email_label);
        TextView facebook_label=(TextView) findViewById(R.id.facebook_label);
        TextView twitter_label=(TextView) findViewById(R.id.twitter_label);
        TextView instagram_label=(TextView) findViewById(R.id.instagram_label);
        TextView hosted_label=(TextView) findViewById(R.id.hosted_label);
        // Only the hosted label gets its text from the configuration; the other labels keep their
        // layout text and only take the configured color and size.
        hosted_label.setText(hosted_by);
        for (TextView label : new TextView[]{web_label, youtube_label, email_label, facebook_label,
                twitter_label, instagram_label, hosted_label}) {
            label.setTextColor(Color.parseColor(string_color));
        }


        ImageView channel_logo=(ImageView) findViewById(R.id.channel_logo);
        Picasso.with(this).load(R.drawable.main_logo).fit().centerInside().into(channel_logo);

        // The display metrics are used only to estimate the physical screen diagonal for text
        // scaling below.
        DisplayMetrics metrics=new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Float.parseFloat throws NumberFormatException for text such as "14sp", so each size
        // string must be a plain number.
        if(web_font_size!=null && !web_font_size.isEmpty()){
            web_fontSize=Float.parseFloat(web_font_size);
        }
        if(youtube_font_size!=null && !youtube_font_size.isEmpty()){
            youtube_fontSize=Float.parseFloat(youtube_font_size);
        }
        if(email_font_size!=null && !email_font_size.isEmpty()){
            email_fontSize=Float.parseFloat(email_font_size);
        }
        if(facebook_font_size!=null && !facebook_font_size.isEmpty()){
            facebook_fontSize=Float.parseFloat(facebook_font_size);
        }
        if(twitter_font_size!=null && !twitter_font_size.isEmpty()){
            twitter_fontSize=Float.parseFloat(twitter_font_size);
        }
        if(instagram_font_size!=null && !instagram_font_size.isEmpty()){
            instagram_fontSize=Float.parseFloat(instagram_font_size);
        }
        if(hosted_font_size!=null && !hosted_font_size.isEmpty()){
            hosted_fontSize=Float.parseFloat(hosted_font_size);
        }

        // Inches on each axis are pixels divided by dots per inch. For example, a 3 in by 6 in
        // screen gives sqrt(9 + 36) ≈ 6.7 in, which is past the 6.5 threshold.
        float yInches= metrics.heightPixels/metrics.ydpi;
        float xInches= metrics.widthPixels/metrics.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        // Scaling happens before setTextSize, so a configured 14 becomes 25.2 on such a screen.
        // setTextSize(float) takes scaled pixels, so the user's font scale still applies on top.
        if (diagonalInches>=6.5){
            // 6.5inch device or bigger
            web_fontSize=(float) (web_fontSize*1.8);
            twitter_fontSize=(float) (twitter_fontSize*1.8);
            instagram_fontSize=(float) (instagram_fontSize*1.8);
            email_fontSize=(float) (email_fontSize*1.8);
            youtube_fontSize=(float) (youtube_fontSize*1.8);
            facebook_fontSize=(float) (facebook_fontSize*1.8);
            hosted_fontSize=(float) (hosted_fontSize*1.8);

        }
        // The same null and empty checks gate each setTextSize call, so only sizes that came from
        // the configuration are written to labels.
        if(web_font_size!=null && !web_font_size.isEmpty()){
            web_label.setTextSize(web_fontSize);
        }

        if (youtube_font_size!=null && !youtube_font_size.isEmpty()){
            youtube_label.setTextSize(youtube_fontSize);
        }

        if (email_font_size!=null && !email_font_size.isEmpty()){
            email_label.setTextSize(email_fontSize);
        }

        if (facebook_font_size!=null && !facebook_font_size.isEmpty()){
            facebook_label.setTextSize(facebook_fontSize);
        }
        if(twitter_font_size!=null && !twitter_font_size.isEmpty()){
            twitter_label.setTextSize(twitter_fontSize);
        }
        if (instagram_font_size!=null && !instagram_font_size.isEmpty()){
            instagram_label.setTextSize(instagram_fontSize);
        }
        if(hosted_font_size!=null && !hosted_font_size.isEmpty()){
            hosted_label.setTextSize(hosted_fontSize);
        }
    }

    /**
     * Starts the player screen for the stream URL received from SplashActivity.
     */
    public void getPlayer(View v){
        startActivity(buildIntent(this));
    }

    /**
     * The stream travels as the intent's data URI together with a fixed action string. Uri.parse
     * throws on a null sourceUrl, so this needs the sourceUrl extra to have been set.
     */
    public Intent buildIntent(Context c) {
        Intent intent = new Intent(c, PlayerActivity.class);

        intent.putExtra("prefer_extension_decoders", preferExtensionDecoders);
        // The DRM extras are added only when a scheme UUID is set; otherwise PlayerActivity
        // receives just the decoder flag.
        if (drmSchemeUuid != null) {
            intent.putExtra("drm_scheme_uuid", drmSchemeUuid.toString());
            intent.putExtra("drm_license_url", drmLicenseUrl);
            intent.putExtra("drm_key_request_properties", drmKeyRequestProperties);
        }

        return intent
                .setData(Uri.parse(sourceUrl))
                .setAction("com.google.android.exoplayer.demo.action.VIEW");
    }


    public void goWebPage(View v) {
        // ACTION_VIEW on the configured URL lets the system pick a browser or another handling
        // app.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(web_page));
        startActivity(i);
    }

    public void goFacebookPage(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + facebook_page_id));
            startActivity(intent);
        }catch (Exception e){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://www.facebook.com/"+this.facebook_page_name)));
        }
    }

    public void goTwitterPage(View v) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + twitter_page));
            startActivity(intent);
        }catch (Exception e){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://twitter.com/"+twitter_page)));
        }
    }
    public void goeMailPage(View v){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The subject and body parameters are left empty, so the mail app opens a blank message
        // addressed to email_page.
        Uri data = Uri.parse("mailto:"+email_page
                + "?subject=" + "" + "&body=" + "");
        intent.setData(data);
        startActivity(intent);
    }
    public void goYoutubePage(View v){

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Binding the intent to one package makes startActivity throw when that app is absent.
            // The catch resends the same URI without a package, so any viewer can take it.
            intent.setPackage("com.google.android.youtube");
            intent.setData(Uri.parse(youtube_page));
            startActivity(intent);
        }catch (Exception e){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(youtube_page));
            startActivity(intent);
        }

    }

    public void goInstagramPage(View v){
        try {
            Uri uri = Uri.parse("http://instagram.com/_u/" + instagram_page);
            Intent insta = new Intent(Intent.ACTION_VIEW, uri);
            insta.setPackage("com.instagram.android");

            // Here the app's presence is checked before starting, so the choice of web fallback
            // does not depend on an exception. The catch covers other failures and uses https,
            // while the else branch uses http.
            if (isIntentAvailable(this, insta)) {
                startActivity(insta);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://instagram.com/"+instagram_page)));
            }
        }catch (Exception e){
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://instagram.com/"+instagram_page)));
        }

    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which implicit
     * startActivity calls require. A non-empty list therefore means startActivity has a target.
     */
    private boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }


}
