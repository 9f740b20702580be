/*
 * Extends the platform date picker with two behaviours. It stops scrolling ancestors from taking
 * over its touch gestures. On Lollipop and later it also reports the current date to
 * dateChangedListener every 200 ms while attached, using a DatePickerUpdater that posts itself
 * again after each run.
 */
package com.zomato.android.book.CustomUI;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class DatePicker extends android.widget.DatePicker {
    private Runnable pendingUpdate;
    /**
     * DatePickerUpdater calls this on each tick with the current year, month and day, which is why
     * it has package visibility.
     */
    android.widget.DatePicker.OnDateChangedListener dateChangedListener;

    public DatePicker(Context context) {
        super(context);
        // Every constructor creates the updater, so pendingUpdate is never null.
        pendingUpdate = new DatePickerUpdater(this);
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        pendingUpdate = new DatePickerUpdater(this);
    }

    public DatePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pendingUpdate = new DatePickerUpdater(this);
    }

    final void scheduleUpdate() {
        // Each run of the updater calls this again, so one post starts a loop that only
        // removeCallbacks in onDetachedFromWindow ends.
        postDelayed(pendingUpdate, 200);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Keep scrolling parents from stealing the picker's gestures
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
        }
        // Returning false leaves the events with the child views; only the parent's interception
        // is blocked.
        return false;
    }

    @Override
    public void onAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scheduleUpdate();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removing the queued post stops the 200 ms loop so no tick runs after detach.
            removeCallbacks(pendingUpdate);
        }
        super.onDetachedFromWindow();
    }



}
