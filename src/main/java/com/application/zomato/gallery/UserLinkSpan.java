/*
 * Bold white link span for a user's name. A click goes back with RESULT_OK if the gallery came
 * from a user page, or if it came from this same user's page through navigateTarget. Otherwise it
 * opens UserPage for userId and logs a profile visit.
 */
package com.application.zomato.gallery;

import android.app.Activity;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.user.UserPage;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class UserLinkSpan extends ClickableSpan {
    final ZGallery gallery;
    final int userId;

    UserLinkSpan(ZGallery zGallery, int userId) {
        this.gallery = zGallery;
        this.userId = userId;

    }
    @Override
    public void onClick(View clickedView)
    {
        // Already came from this user's page: just go back
        if ((this.gallery.source.equals("user_page")) || ((this.gallery.navigateTarget != null) && (this.gallery.navigateTarget.equals("user_page")) && (this.gallery.navUserId == this.userId)))
        {
            // Interception is turned off so the back press really closes the
            // gallery.
            this.gallery.setResult(Activity.RESULT_OK);
            this.gallery.interceptBackPress = false;
            this.gallery.onBackPressed();
            return;
        }
        // Example: with source user_page any user id goes back. With navigateTarget user_page and
        // navUserId 12, userId 12 goes back and userId 15 opens a new page.
        Intent intent = new Intent(this.gallery, UserPage.class);
        // UserPage receives the id in the USERID extra.
        intent.putExtra("USERID", this.userId);
        this.gallery.startActivity(intent);
        // Profile visits are logged with an empty detail, while restaurant visits carry a
        // position.
        this.gallery.trackPhotoEvent("visited_user_profile", "");
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(FontCache.getTypeface(this.gallery.getApplicationContext(), FontStyle.Bold));
        textPaint.setColor(this.gallery.getResources().getColor(R.color.color_white));
    }
}
