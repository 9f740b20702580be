/*
 * Base class for the restaurant spans in this package. A click checks the list, the range and the
 * restaurant, then opens the restaurant with kind r and its id. The span is drawn white and bold
 * without an underline.
 */
package com.library.zomato.ordering.gallery;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * The restaurant named in the caption of the photo shown: opens the restaurant.
 */
class RestaurantSpan extends ClickableSpan {

    final ZGallery gallery;

    RestaurantSpan(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View widget) {
        // Read at click time rather than stored, so the span follows paging.
        int position = gallery.pager.getCurrentItem();
        if (gallery.zPhotoDetails != null && position < gallery.zPhotoDetails.size()
                && gallery.zPhotoDetails.get(position).getRestaurant() != null) {
            ZUtil.navigateToConsumerApp(gallery, "r", "" + gallery.zPhotoDetails.get(position).getRestaurant().getId());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(gallery.getResources().getColor(R.color.color_white));
        ds.setFakeBoldText(true);
    }
}
