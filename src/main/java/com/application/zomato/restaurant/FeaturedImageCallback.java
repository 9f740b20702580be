/*
 * Bitmap-loading task that puts each decoded image into the featured_image_default view of the
 * fragment's root layout.
 */
package com.application.zomato.restaurant;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.application.zomato.R;
import com.zomato.ui.android.image.BitmapLoadTask;

class FeaturedImageCallback extends BitmapLoadTask {
    final RestaurantPageFragment fragment;

    FeaturedImageCallback(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected void onBitmapReady(final Bitmap bitmap, final int position) {
        // The view may be missing from the layout. In that case the bitmap is dropped and nothing
        // is drawn.
        if (fragment.rootView.findViewById(R.id.featured_image_default) != null) {
            ((ImageView) fragment.rootView.findViewById(R.id.featured_image_default))
                    .setImageBitmap(bitmap);
        }
    }

    /**
     * When decoding fails, the view keeps whatever image it already had.
     */
    @Override
    protected void onDecodeFailed(final int position) {
    }
}
