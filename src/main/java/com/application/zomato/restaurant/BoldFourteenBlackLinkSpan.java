/*
 * Clickable span with the same bold, size14, no-underline styling as the other bold span, but
 * painted in color_black. The resources come from the fragment's activity on every draw.
 */
package com.application.zomato.restaurant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class BoldFourteenBlackLinkSpan extends ClickableSpan {
    final RestaurantPageFragment fragment;

    BoldFourteenBlackLinkSpan(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // super sets the default link color and underline, so the overrides below must come after
        // it.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(),
                FontStyle.Bold));
        ds.setTextSize(fragment.activity.getResources().getDimension(R.dimen.size14));
        ds.setColor(fragment.activity.getResources().getColor(R.color.color_black));
    }
}
