/*
 * Shows one image full screen on a black container that closes the screen on a tap. It reads the
 * "URL" and "localImage" values from the "Init" bundle extra. A local file is decoded right away
 * on the UI thread, while a web image is loaded by LargeImageLoadTask. A spinner fills the
 * container until the loaded image takes its place.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;

/**
 * Shows one picture full screen: the "URL" in the "Init" extras, a web address, or a file on the
 * device when "localImage" is set. A loader stands in its place until it is decoded; a tap closes
 * the screen.
 */
public class LargeImage extends ZBaseAppCompactActivity {

    /**
     * Stays "" unless the extras give a URL; with localImage unset, an empty URL loads nothing and
     * only the spinner shows.
     */
    String imageUrl = "";
    boolean localImage = false;
    Bitmap bitmap;
    FrameLayout container;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle init = getIntent().getBundleExtra("Init");
        if (init != null) {
            // A null URL keeps the default "", so the length check below never sees null.
            if (init.getString("URL") != null)
                imageUrl = init.getString("URL");
            localImage = init.getBoolean("localImage", false);
        }

        container = new FrameLayout(this);
        container.setBackgroundColor(0xff000000);
        // The listener is on the container, so a tap anywhere on the screen closes it.
        container.setOnClickListener(new LargeImageCloseListener(this));
        ProgressBar loader = new ProgressBar(this);
        container.addView(loader, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        setContentView(container);

        // Built now but added only when there is a bitmap, replacing the spinner.
        imageView = new ImageView(this);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (localImage) {
            // A file that cannot be decoded gives null, and the spinner stays.
            bitmap = BitmapFactory.decodeFile(imageUrl);
            if (bitmap != null) {
                container.removeAllViews();
                container.addView(imageView);
                imageView.setImageBitmap(bitmap);
            }
        } else if (imageUrl.length() > 0) {
            // Web images are loaded off the UI thread.
            new LargeImageLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the view's reference to the bitmap when the screen goes away.
        imageView.setImageBitmap(null);
    }
}
