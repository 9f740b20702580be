/*
 * Draws a clickable span's text in bold at the size14 dimension with no underline, taking the
 * typeface and the size from the activity it is built with.
 */
package com.application.zomato.upload;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class BoldLinkSpan extends ClickableSpan {
    final CheckInActivity activity;

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The base ClickableSpan styling is not applied here, so the text keeps the paint's
        // current colour instead of the link colour.
        ds.setUnderlineText(false);
        ds.setTypeface(FontCache.getTypeface(activity.getApplicationContext(),
                FontStyle.Bold));
        ds.setTextSize(activity.getResources().getDimension(R.dimen.size14));
    }

    BoldLinkSpan(CheckInActivity activity) {
        super();
        this.activity = activity;
    }
}
