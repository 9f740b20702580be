/*
 * Reads mRestaurantId from the gallery at click time. A positive id is passed as a string, with
 * type "r", to ZUtil.navigateToConsumerApp; 0 or below does nothing.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;

import com.library.zomato.ordering.utils.ZUtil;

/**
 * Opens the restaurant of a photo the app itself added.
 */
class ZomatoImageClickListener implements View.OnClickListener {

    final ZGallery gallery;

    ZomatoImageClickListener(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View v) {
        if (gallery.mRestaurantId > 0) {
            ZUtil.navigateToConsumerApp(gallery, "r", "" + gallery.mRestaurantId);
        }
    }
}
