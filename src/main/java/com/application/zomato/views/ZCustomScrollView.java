/*
 * Reports each change of scroll position to one optional OnScrollChangedListener, passing the view
 * itself with the new and old offsets, after the superclass has handled the change.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ZCustomScrollView extends ScrollView {
    private OnScrollChangedListener scrollListener = null;

    public ZCustomScrollView(Context context) {
        super(context);
    }

    public ZCustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling works exactly as in a plain ScrollView.
        if(scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(OnScrollChangedListener scrollViewListener){
        this.scrollListener = scrollViewListener;
    }
}
