package com.zomato.ui.android.customViewGroups;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that reports its bounds after every layout pass.
 */
public class MeasurableLinearLayout extends LinearLayout {

    MeasurableLayoutCallback callback;

    /**
     * Creates a MeasurableLinearLayout
     *
     * @param context
     */
    public MeasurableLinearLayout(Context context) {
        super(context);
    }

    /**
     * Creates a MeasurableLinearLayout
     *
     * @param context
     * @param attrs
     */
    public MeasurableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Creates a MeasurableLinearLayout with a style
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public MeasurableLinearLayout(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if(null != callback) {
            // Called after super.onLayout so the children are already placed; l, t, r and b are
            // relative to the parent.
            callback.onLayoutBounds(l, t, r, b);
        }
    }

    /**
     * Sets the listener
     */
    public void setMeasurableLinearLayoutCallBack(MeasurableLayoutCallback callBack) {
        this.callback = callBack;
    }
}
