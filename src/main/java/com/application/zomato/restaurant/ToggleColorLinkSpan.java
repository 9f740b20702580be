/*
 * Span that removes the underline and picks the text color from a flag: false gives
 * ZTextView.blackColor and true gives z_grey_dark_color. Typeface and size keep the surrounding
 * text's values.
 */
package com.application.zomato.restaurant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;

class ToggleColorLinkSpan extends ClickableSpan {
    final RestaurantPageFragment fragment;
    /**
     * Fixed at construction, so a span's color does not change after it is created.
     */
    final boolean darkText;

    ToggleColorLinkSpan(final RestaurantPageFragment fragment, final boolean darkText) {
        super();
        this.fragment = fragment;
        this.darkText = darkText;
    }

    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        if (!darkText) {
            ds.setColor(fragment.activity.getResources().getColor(ZTextView.blackColor));
        } else {
            ds.setColor(fragment.activity.getResources().getColor(R.color.z_grey_dark_color));
        }
    }
}
