/*
 * Built like the section footer: a centred LinearLayout with one code-built TextView and 8dp
 * padding, changed only through setBrandingText.
 */
package com.application.zomato.views.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The sponsor line shown under a sponsored section ("Powered by ...").
 */
public class ZBrandingView extends LinearLayout {

    private final TextView brandingText;

    public ZBrandingView(Context context) {
        // Code construction takes the same path with null attributes.
        this(context, null);
    }

    public ZBrandingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // At density 1.5 this is 12px; fractions are cut by the int cast, so 2.75 gives 22px.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        brandingText = new TextView(context);
        addView(brandingText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setBrandingText(CharSequence text) {
        brandingText.setText(text);
    }
}
