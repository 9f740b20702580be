/*
 * Stand-in for the Hotline chat SDK's full-picture screen (not served by Maven Central): shows
 * the picture named by the PICTURE_URL extra through the app's image loader.
 */
package com.ralrolor.hotline.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

import com.demach.konotor.asynctask.image.ImageFetcher;

public class PictureAttachmentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView picture = new ImageView(this);
        setContentView(picture);
        String url = getIntent().getStringExtra("PICTURE_URL");
        if (url != null) {
            new ImageFetcher(this, 0).loadImage(url, picture);
        }
    }
}
