/*
 * Span that draws one character in the icon font, at subtext size, in black and without underline.
 * The fragment puts it on the leading glyph of the does-not-deliver text.
 */
package com.library.zomato.ordering.order;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

class DeliveryAreaSelectionFragment$IconSpan extends ClickableSpan {
    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$IconSpan(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View textView) {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The superclass sets link color and underline first, so the overrides below must follow
        // it to replace them.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
        ds.setTypeface(FontCache.getTypeface(this.fragment.mActivity, FontStyle.IconFont));
        ds.setTextSize(this.fragment.mActivity.getResources().getDimension(R.dimen.textview_subtext));
        ds.setColor(this.fragment.mActivity.getResources().getColor(R.color.color_black));
    }
}
