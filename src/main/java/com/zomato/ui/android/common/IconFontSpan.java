/*
 * A clickable span whose click does nothing; it draws its text in the icon font. updateDrawState
 * first applies ClickableSpan's link styling. It then removes the underline and sets the icon
 * typeface and color, plus the size and baseline shift when those are given.
 */
package com.zomato.ui.android.common;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Renders text in the icon font
 */
final class IconFontSpan extends ClickableSpan {

    final Context context;

    final int textSize;

    final int color;

    final float shiftFactor;

    IconFontSpan(final Context context, final int textSize, final int color, final float shiftFactor) {
        this.context = context;
        this.textSize = textSize;
        this.color = color;
        this.shiftFactor = shiftFactor;
    }

    @Override
    public void onClick(final View widget) {
        // nothing to do here
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        super.updateDrawState(tp);

        tp.setUnderlineText(false);

        tp.setTypeface(FontCache.getTypeface(context.getApplicationContext(), FontStyle.IconFont));

        // A textSize of zero or less keeps the size the paint already has.
        if (textSize > 0) {
            tp.setTextSize(textSize);
        }

        tp.setColor(color);

        if (shiftFactor > 0) {
            // Example: descent 10px with shiftFactor 0.5 adds 5 to baselineShift, lowering the
            // glyph.
            tp.baselineShift += (int) (tp.descent() * shiftFactor);
        }
    }

}
