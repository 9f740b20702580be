package com.zomato.ui.android.RecyclerView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that, once it handles a touch event, stops its parent
 * from intercepting the following touch events.
 */
public class ZTouchInterceptRecyclerView extends RecyclerView {
    public ZTouchInterceptRecyclerView(Context context) {
        super(context);
    }

    public ZTouchInterceptRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ZTouchInterceptRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true here means the RecyclerView has started a drag, so the parent is told to
        // stop intercepting for the rest of this gesture; otherwise an enclosing scroll view could
        // take over mid-drag.
        boolean handled = super.onInterceptTouchEvent(event);
        if(handled) {
            //this will stop parent from intercepting scroll(when inside a scrollview)
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a handled event locks out the parent; unhandled events leave the parent free to
        // intercept and scroll.
        boolean handled = super.onTouchEvent(event);
        if(handled) {
            //this will stop parent from intercepting scroll (when inside a scrollview)
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled;
    }
}
