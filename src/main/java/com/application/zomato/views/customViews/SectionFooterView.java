/*
 * A centred LinearLayout holding one code-built TextView, padded 12dp on every side; setFooterText
 * is the only way to change its text.
 */
package com.application.zomato.views.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The "see all" line closing a section of a list: one centred text the section sets.
 */
public class SectionFooterView extends LinearLayout {

    private final TextView footerText;

    public SectionFooterView(Context context) {
        // Code construction takes the same path with null attributes.
        this(context, null);
    }

    public SectionFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Pixels from dp, cut down by the int cast: density 1.5 gives 18px, 2.75 gives 33px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        footerText = new TextView(context);
        addView(footerText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setFooterText(CharSequence text) {
        footerText.setText(text);
    }
}
