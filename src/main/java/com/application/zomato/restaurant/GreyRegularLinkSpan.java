/*
 * Span that draws its text in the regular typeface at the internal_textview_fourteen size and in
 * ZTextView.blackColor, without an underline.
 */
package com.application.zomato.restaurant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class GreyRegularLinkSpan extends ClickableSpan {
    final RestaurantPageFragment fragment;

    GreyRegularLinkSpan(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // super applies the default link paint, and the calls that follow override it one property
        // at a time.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(),
                FontStyle.Regular));
        ds.setTextSize(fragment.activity.getResources().getDimension(R.dimen.internal_textview_fourteen));
        ds.setColor(fragment.activity.getResources().getColor(ZTextView.blackColor));
    }
}
