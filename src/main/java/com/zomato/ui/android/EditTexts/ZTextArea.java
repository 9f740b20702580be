/*
 * Multi-line EditText that starts text at the top-left, wraps lines instead of scrolling sideways,
 * shows a vertical scroll bar and drops the default background.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;

import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Contains a multi-line textArea template
 * Its default gravity is top-left - We can change it later using the default TextView attribute of gravity
 */
public class ZTextArea extends EditText{

    private FontStyle typeface = FontStyle.Regular;

    /**
     * This constructor does not call applyDefaults, so instances built from code alone keep plain
     * EditText styling unless applyDefaults is called.
     */
    public ZTextArea(Context context) {
        super(context);
    }

    public ZTextArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaults();
    }

    public ZTextArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyDefaults();
    }

    /**
     * The four-argument EditText constructor exists only from API level 21.
     */
    public ZTextArea(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        applyDefaults();
    }

    public void applyDefaults() {

        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.edittexts_edittext_standard_size));
        try {
            setTypeface(FontCache.getTypeface(getContext(), typeface));
        } catch (Exception e) {
            e.printStackTrace();
        }

        setGravity(Gravity.TOP | Gravity.LEFT);
        // With horizontal scrolling off, long lines wrap onto new lines.
        setHorizontallyScrolling(false);
        setSingleLine(false);
        setVerticalScrollBarEnabled(true); // add scroll functionality
        setBackgroundResource(0); // remove default border and background
    }
}
