/*
 * Holds a user id fixed at construction, so a tap opens that profile whatever photo is showing.
 * Its styling matches the other caption spans: white and bold without an underline.
 */
package com.library.zomato.ordering.gallery;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;

/**
 * A user named in a caption: opens the profile.
 */
class UserSpan extends ClickableSpan {

    final ZGallery gallery;
    final int userId;

    UserSpan(ZGallery gallery, int userId) {
        this.gallery = gallery;
        this.userId = userId;
    }

    @Override
    public void onClick(View widget) {
        // The id goes to navigateToConsumerApp as a string, with kind u.
        ZUtil.navigateToConsumerApp(gallery, "u", "" + userId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setColor(gallery.getResources().getColor(R.color.color_white));
        ds.setFakeBoldText(true);
    }
}
