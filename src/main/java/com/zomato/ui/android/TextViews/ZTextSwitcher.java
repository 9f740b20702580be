/*
 * A TextSwitcher subclass whose two constructors pass the context and attributes straight to the
 * platform TextSwitcher.
 */
package com.zomato.ui.android.TextViews;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

public class ZTextSwitcher extends TextSwitcher {

    public ZTextSwitcher(Context context){
        super(context);

    }

    public ZTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
