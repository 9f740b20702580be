/*
 * Span that styles text in the regular typeface at the internal_textview_twelve size and in
 * ZTextView.greyColor, with no underline. It reads resources from the fragment's activity on every
 * draw.
 */
package com.application.zomato.restaurant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class RegularTwelveLinkSpan extends ClickableSpan {
    final RestaurantPageFragment fragment;

    RegularTwelveLinkSpan(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // super runs first so that the size, typeface and color set below replace the default link
        // paint.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTextSize(fragment.activity.getResources().getDimension(
                R.dimen.internal_textview_twelve));
        ds.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(),
                FontStyle.Regular));
        ds.setColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
    }
}
