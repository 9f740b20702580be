/*
 * Styles clickable text spans. The underline is removed, and the color is ZTextView.blackColor on
 * light themes or z_grey_dark_color when darkTheme is set.
 */
package com.application.zomato.app;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

final class LinkSpan extends ClickableSpan {

    final boolean darkTheme;
    final Context context;

    LinkSpan(boolean darkTheme, Context context) {
        super();
        this.darkTheme = darkTheme;
        this.context = context;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super first applies the link color and underline from the paint, so the two settings
        // below override them.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        if (!darkTheme) {
            ds.setColor(context.getResources().getColor(ZTextView.blackColor));
        } else {
            ds.setColor(context.getResources().getColor(R.color.z_grey_dark_color));
        }
    }
}
