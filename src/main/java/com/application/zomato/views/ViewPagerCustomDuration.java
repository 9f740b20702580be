/*
 * Swaps ViewPager's private mScroller field, through reflection, for a DurationScroller built with
 * ViewPager's static sInterpolator. Each constructor does this right after the superclass
 * constructor has run. setScrollDurationFactor passes its factor on to that scroller.
 */
package com.application.zomato.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import java.lang.reflect.Field;

// ViewPager whose scroller uses an adjustable scroll duration
public class ViewPagerCustomDuration extends ViewPager {

    private DurationScroller scroller = null;

    public ViewPagerCustomDuration(Context context) {
        super(context);
        postInitViewPager();
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * If either field is missing or cannot be accessed, the exception is swallowed, this.scroller
     * stays null and the pager keeps its default scroller.
     */
    private void postInitViewPager() {
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // The local variable scroller is the reflected Field, and this.scroller is the new
            // DurationScroller that the Field writes into this pager.
            this.scroller = new DurationScroller(this, getContext(), (Interpolator)interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (Exception e) {
        }
    }

    /**
     * Set the factor by which the duration will change
     */
    public void setScrollDurationFactor(double scrollFactor) {
        scroller.setScrollFactor(scrollFactor);
    }
}
