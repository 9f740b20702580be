/*
 * Reads the pager's current position at click time, so one span stays correct as the user pages.
 * The click does nothing when the list is missing, the position is past its end or the photo has
 * no user.
 */
package com.library.zomato.ordering.gallery;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * The name of the user who added the photo shown: opens the profile.
 */
class OwnerSpan extends ClickableSpan {

    final ZGallery gallery;

    OwnerSpan(ZGallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onClick(View widget) {
        int position = gallery.pager.getCurrentItem();
        if (gallery.zPhotoDetails != null && position < gallery.zPhotoDetails.size()
                && gallery.zPhotoDetails.get(position).getUser() != null) {
            ZUtil.navigateToConsumerApp(gallery, "u", "" + gallery.zPhotoDetails.get(position).getUser().getId());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // White, fake-bold and not underlined, overriding the default link style.
        ds.setUnderlineText(false);
        ds.setColor(gallery.getResources().getColor(R.color.color_white));
        ds.setFakeBoldText(true);
    }
}
