/*
 * Clickable span that draws its text bold, at the size14 dimension and in ZTextView.greyColor,
 * with no underline. It reads these resources from the fragment's activity each time it paints.
 */
package com.application.zomato.restaurant;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.application.zomato.R;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class BoldFourteenAccentLinkSpan extends ClickableSpan {
    final RestaurantPageFragment fragment;

    BoldFourteenAccentLinkSpan(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View widget) {
    }

    @Override
    public void updateDrawState(final TextPaint ds) {
        // super applies the default link paint first. The lines after it override the underline,
        // typeface, size and color in turn.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTypeface(FontCache.getTypeface(fragment.activity.getApplicationContext(),
                FontStyle.Bold));
        ds.setTextSize(fragment.activity.getResources().getDimension(R.dimen.size14));
        ds.setColor(fragment.activity.getResources().getColor(ZTextView.greyColor));
    }
}
