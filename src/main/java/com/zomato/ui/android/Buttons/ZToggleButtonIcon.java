/*
 * Provides a toggle button that draws its text in the cached icon font at 15dp.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

public class ZToggleButtonIcon extends ToggleButton {

    private FontStyle textStyle = FontStyle.IconFont;

    public ZToggleButtonIcon(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setTypeface(FontCache.getTypeface(getContext(), textStyle));
        // Pins the current color as a single color, so the text no longer follows a state-based
        // color list from the theme or XML.
        setTextColor(getCurrentTextColor());
    }

    public ZToggleButtonIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        setTypeface(FontCache.getTypeface(getContext(), textStyle));
        setTextColor(getCurrentTextColor());
    }
}
