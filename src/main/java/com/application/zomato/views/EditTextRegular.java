/*
 * EditText that applies the regular font from FontCache in each of its three constructors.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

public class EditTextRegular extends EditText {

    public EditTextRegular(Context context) {
        super(context);
        // This runs after super, so it replaces any typeface set through XML attributes. FontCache
        // receives the application context rather than the view's own context.
        setTypeface(FontCache.getTypeface(context.getApplicationContext(),
                FontStyle.Regular));
    }

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(FontCache.getTypeface(context.getApplicationContext(),
                FontStyle.Regular));
    }

    public EditTextRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTypeface(FontCache.getTypeface(context.getApplicationContext(),
                FontStyle.Regular));
    }
}
