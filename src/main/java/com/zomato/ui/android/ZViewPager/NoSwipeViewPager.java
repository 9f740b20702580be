/*
 * A ViewPager whose page swiping stays off until setSwipeable(true) is called. It reports every
 * intercepted touch to an optional MenuTouchListener and lets nested ViewPagers take horizontal
 * drags. Exceptions from the base touch handling are logged to Crashlytics and not propagated.
 */
package com.zomato.ui.android.ZViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.crashlytics.android.Crashlytics;

public class NoSwipeViewPager extends ViewPager {
    boolean swipeable = false;
    private MenuTouchListener menuTouchedListener;

    public NoSwipeViewPager(Context context) {
        super(context);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeable(boolean enable) {
        swipeable = enable;
    }

    public void setMenuTouchedListener(MenuTouchListener listener) {
        menuTouchedListener = listener;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Reporting any nested ViewPager as scrollable makes the base class leave drags over it to
        // that child.
        if (v != this && v instanceof ViewPager) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (menuTouchedListener != null) {
            menuTouchedListener.onMenuTouch(event);
        }
        try {
            // While not swipeable, the base call is skipped by short-circuit and false is
            // returned, so children keep the gesture. On an exception, the current swipeable flag
            // is returned instead.
            return swipeable && super.onInterceptTouchEvent(event);
        } catch (Exception ignored) {
            ignored.printStackTrace();
            Crashlytics.logException(ignored);
        }
        return swipeable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return swipeable && super.onTouchEvent(ev);
        } catch (Exception e) {

            Crashlytics.logException(e);
        }
        return swipeable;
    }

}
