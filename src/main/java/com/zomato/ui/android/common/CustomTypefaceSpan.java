/*
 * Applies one fixed typeface, color and pixel text size to the text it covers. As a
 * MetricAffectingSpan, it is called through updateMeasureState while text is measured and
 * updateDrawState while it is drawn. Both set the same typeface and size, so measured and drawn
 * widths agree, and both add subpixel positioning.
 */
package com.zomato.ui.android.common;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class CustomTypefaceSpan extends MetricAffectingSpan {
    public static String boldFontFilename = "BOLD_FONT_FILENAME";
    public static String regularFontFilename = "REGULAR_FONT_FILENAME";

    private Typeface typeface;
    private int color;
    private float textSize;

    public CustomTypefaceSpan(Typeface typeface, int color, float textSize) {
        this.typeface = typeface;
        this.color = color;
        this.textSize = textSize;
    }

    /**
     * Typeface and text size affect measuring, so both are applied here; color is applied in
     * updateDrawState alone.
     */
    @Override
    public void updateMeasureState(final TextPaint paint) {
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);

        // OR-ing onto getFlags keeps every flag already on the paint and only adds subpixel text
        // positioning.
        paint.setFlags(paint.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(final TextPaint tp) {
        tp.setTypeface(typeface);
        tp.setColor(color);
        tp.setTextSize(textSize);

        tp.setFlags(tp.getFlags() | TextPaint.SUBPIXEL_TEXT_FLAG);
    }
}
