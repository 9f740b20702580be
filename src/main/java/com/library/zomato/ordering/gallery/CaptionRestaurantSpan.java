/*
 * Opens a restaurant from caption text. Unlike RestaurantSpan, it is bound to a photo position
 * fixed when the span is made, not to the page showing at click time.
 */
package com.library.zomato.ordering.gallery;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * The restaurant of an "at" caption of the photo at a position: opens the restaurant.
 */
class CaptionRestaurantSpan extends ClickableSpan {

    final ZGallery gallery;
    final int position;

    CaptionRestaurantSpan(ZGallery gallery, int position) {
        this.gallery = gallery;
        this.position = position;
    }

    @Override
    public void onClick(View widget) {
        // Checks that the list exists, the position is in range and the photo has a restaurant;
        // otherwise the click does nothing.
        if (gallery.zPhotoDetails != null && position < gallery.zPhotoDetails.size()
                && gallery.zPhotoDetails.get(position).getRestaurant() != null) {
            ZUtil.navigateToConsumerApp(gallery, "r", "" + gallery.zPhotoDetails.get(position).getRestaurant().getId());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces the default blue, underlined link look with white, fake-bold text.
        ds.setUnderlineText(false);
        ds.setColor(gallery.getResources().getColor(R.color.color_white));
        ds.setFakeBoldText(true);
    }
}
