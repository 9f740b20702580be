package com.zomato.ui.android.ZViewPager;

import android.view.MotionEvent;

/**
 * Callback for every touch event intercepted by the pager.
 */

public interface MenuTouchListener {
    /**
     * Called for every event the pager intercepts, whether or not swiping is enabled.
     */
    void onMenuTouch(MotionEvent event);
}
