package com.application.zomato.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/** Customized Scroller Class for CustomDuration ViewPager */
public class DurationScroller extends Scroller {
    /**
     * Scroller whose startScroll duration is multiplied by scrollFactor.
     */
    final ViewPagerCustomDuration owner;
    private double scrollFactor = 1;


    /** initialize values for CustomDurationScroller */
    public DurationScroller(ViewPagerCustomDuration viewPager, Context context, Interpolator interpolator) {
        super(context, interpolator);
        owner = viewPager;
    }

    /** function for setting speed factor for Custom Duration Scroller */
    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    /** starts scrolling from a starting point to a finish point */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // For example, 250 ms with a factor of 2 gives a 500 ms scroll. The cast truncates the
        // result.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scrollFactor));
    }
}
