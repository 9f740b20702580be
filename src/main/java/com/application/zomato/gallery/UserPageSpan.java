/*
 * Bold white link span for a user. It uses the same go-back rule as the other user span, but a
 * click that does not go back calls the gallery's openUserPage with this span's userId.
 */
package com.application.zomato.gallery;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class UserPageSpan extends ClickableSpan {
    final ZGallery gallery;
    final int userId;

    UserPageSpan(ZGallery zGallery, int userId) {
        this.gallery = zGallery;
        this.userId = userId;

    }
    @Override
    public void onClick(View clickedView)
    {
        // Already came from this user's page: just go back
        if ((this.gallery.source.equals("user_page")) || ((this.gallery.navigateTarget != null) && (this.gallery.navigateTarget.equals("user_page")) && (this.gallery.navUserId == this.userId)))
        {
            // RESULT_OK is set before the back press so it is the result returned when the gallery
            // closes.
            this.gallery.setResult(Activity.RESULT_OK);
            this.gallery.interceptBackPress = false;
            this.gallery.onBackPressed();
            return;
        }
        this.gallery.openUserPage(this.userId);
    }

    @Override
    public void updateDrawState(TextPaint textPaint)
    {
        // The default link look is replaced by no underline, a bold typeface and white.
        super.updateDrawState(textPaint);
        textPaint.setUnderlineText(false);
        textPaint.setTypeface(FontCache.getTypeface(this.gallery.getApplicationContext(), FontStyle.Bold));
        textPaint.setColor(this.gallery.getResources().getColor(R.color.color_white));
    }
}
