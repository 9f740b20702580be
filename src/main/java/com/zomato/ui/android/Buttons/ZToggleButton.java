/*
 * Provides a toggle button whose text uses a regular or bold cached typeface at a fixed 14dp size.
 * The XML constructor reads the weight from a styled attribute before applying both.
 */
package com.zomato.ui.android.Buttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ToggleButton;

import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

public class ZToggleButton extends ToggleButton {

    private FontStyle textStyle = FontStyle.Regular;

    public ZToggleButton(Context context) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTypeface(FontCache.getTypeface(getContext(), textStyle));
    }

    public ZToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
        // Set after super, so it replaces any text size given in XML.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setTypeface(FontCache.getTypeface(getContext(), textStyle));
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray arr = context.obtainStyledAttributes(attrs, StyleableAttrs.ZToggleButton);
        // 0 gives regular and 1 bold; other values keep the regular default.
        int typeRes = arr.getInt(StyleableAttrs.ZToggleButton_ztogglebutton_type, 0);
        switch (typeRes) {
            case 0:
                textStyle = FontStyle.Regular;
                break;

            case 1:
                textStyle = FontStyle.Bold;
                break;
        }
        arr.recycle();
    }
}
