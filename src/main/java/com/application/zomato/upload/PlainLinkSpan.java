/*
 * Draws a clickable span's text in the grey colour at the size14 dimension with no underline,
 * using the activity's resources.
 */
package com.application.zomato.upload;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class PlainLinkSpan extends ClickableSpan {
    final CheckInActivity activity;

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base ClickableSpan styling is not applied, so the explicit grey stands in for the
        // link colour.
        ds.setUnderlineText(false);
        ds.setColor(activity.getResources().getColor(ZTextView.greyColor));
        ds.setTextSize(activity.getResources().getDimension(R.dimen.size14));
    }

    PlainLinkSpan(CheckInActivity activity) {
        super();
        this.activity = activity;
    }
}
