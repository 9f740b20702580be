/*
 * A TextView that applies the regular typeface from FontCache, the textview_bigtext dimension as
 * its text size and the grey text colour when it is created. Every constructor repeats the same
 * three calls after super, so these values replace any typeface, size or colour given in XML
 * attributes.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

public class ZEmptyMessage extends TextView{

    public ZEmptyMessage(Context context) {
        super(context);

        setTypeface(com.zomato.ui.android.common.FontCache.getTypeface(getContext(), FontStyle.Regular));
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time, as it would be with the default sp unit.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textview_bigtext));
        setTextColor(context.getResources().getColor(R.color.color_text_grey));
    }

    public ZEmptyMessage(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTypeface(com.zomato.ui.android.common.FontCache.getTypeface(getContext(), FontStyle.Regular));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textview_bigtext));
        setTextColor(context.getResources().getColor(R.color.color_text_grey));
    }

    public ZEmptyMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setTypeface(FontCache.getTypeface(getContext(), FontStyle.Regular));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.textview_bigtext));
        setTextColor(context.getResources().getColor(R.color.color_text_grey));
    }
}
