/*
 * Styles a clickable text span on the expert story screen.
 */
package com.application.zomato.activities;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;

class UserLinkSpan extends ClickableSpan {
    final ExpertStoryActivity activity;

    UserLinkSpan(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
    }

    /**
     * Keeps the default link styling but removes the underline and paints the text in the verified
     * blue colour from resources.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setColor(activity.activity.getResources().getColor(R.color.color_zomato_verified_blue));
    }
}
