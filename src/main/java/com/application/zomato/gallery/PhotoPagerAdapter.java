/*
 * ViewPager adapter that builds one zoomable ZMenuImageView page per URL. A page is filled
 * straight from the app-wide imageCache when the bitmap is there. Otherwise an ImageLoadTask3
 * downloads it in the background while a progress container shows. Fields are package-visible
 * because ImageLoadTask3 reads the activity, target size, cache and resId from the adapter.
 */
package com.application.zomato.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.AppPreferences;

import java.util.concurrent.RejectedExecutionException;

/**
 * Adapter for paging of images in gallery
 */
public class PhotoPagerAdapter extends PagerAdapter {
    Activity activity;
    private String[] urls;
    /**
     * Target page size in pixels; it fixes the image view's layout size and is the decode target
     * for ImageLoadTask3's sample size.
     */
    int imageWidth, imageHeight;
    ZomatoApp app;
    /**
     * resId decides the call button: the button is shown only when this string has more than three
     * characters and calls are enabled app-wide.
     */
    String resId;
    int sourceType;
    private SharedPreferences preferences;

    PhotoPagerAdapter(final Activity context, final String[] urls, final String resId,
                      final int sourceType, final int imageWidth, final int imageHeight) {

        this.activity = context;
        this.urls = urls;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.resId = resId;
        this.sourceType = sourceType;
        this.app = (ZomatoApp) context.getApplication();
        preferences = AppPreferences.getPrefs();
    }

    @Override
    public int getCount() {
        return this.urls.length;
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == (View) object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout;
        layout = inflater.inflate(R.layout.menu_layout, null);
        final ZMenuImageView menuImage = (ZMenuImageView) layout.findViewById(R.id.menu_image);
        menuImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The layout params are overwritten, so every page gets the same fixed size whatever the
        // layout file sets.
        menuImage.getLayoutParams().height = imageHeight;
        menuImage.getLayoutParams().width = imageWidth;
        final LinearLayout progressContainer = (LinearLayout) layout.findViewById(R.id.progress_container);
        progressContainer.setVisibility(View.VISIBLE);
        // Cache hit: the bitmap is shown at once, the zoom is reset to 1, and a call button that
        // is shown gets hidden after 7000 ms by CallButtonHider.
        if (app.imageCache.get(urls[position]) != null) {
            progressContainer.setVisibility(View.GONE);
            menuImage.setVisibility(View.VISIBLE);
            menuImage.setImageBitmap(app.imageCache.get(urls[position]));
            menuImage.setZoom(1f);
            if (resId.length() > 3 && AppUtils.callEnabled) {
                menuImage.setCallEnabled(true);
                menuImage.setCallButtonShown(true);
                final Handler handler = new Handler();
                handler.postDelayed(new CallButtonHider(this, menuImage), 7000);
            } else {
                menuImage.setCallEnabled(false);
                menuImage.setCallButtonShown(false);
            }
        } else {

            try {
                // Cache miss: the page's views are passed to the task in the order loadBitmap
                // expects, and the task shows or hides them when it finishes.
                new ImageLoadTask3(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, progressContainer, menuImage, urls[position]);

            } catch (RejectedExecutionException e) {
                // If the thread pool rejects the task, the shared pendingBitmaps collection is
                // cleared and the page stays on its progress indicator.
                AppUtils.pendingBitmaps.clear();
            }
        }
        ((ViewPager) container).addView(layout, 0);
        // destroyItem later receives this same view object and removes it from the pager.
        return layout;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
