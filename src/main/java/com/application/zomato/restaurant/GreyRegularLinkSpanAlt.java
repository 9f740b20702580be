/*
 * Clickable span that paints text regular weight at the internal_textview_fourteen dimension in
 * ZTextView.blackColor, with the underline removed. Its resources come from the fragment's
 * activity on each draw.
 */
package com.application.zomato.restaurant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class GreyRegularLinkSpanAlt extends ClickableSpan {
    final RestaurantPageFragment fragment;

    GreyRegularLinkSpanAlt(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // The overrides only take effect because they run after super has set the default link
        // paint.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(),
                FontStyle.Regular));
        ds.setTextSize(fragment.activity.getResources().getDimension(R.dimen.internal_textview_fourteen));
        ds.setColor(fragment.activity.getResources().getColor(ZTextView.blackColor));
    }
}
