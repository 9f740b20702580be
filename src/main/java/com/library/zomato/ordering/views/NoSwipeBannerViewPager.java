/*
 * Works out its own height from its width whenever the layout leaves the height open. Both setters
 * request a new layout, so the next onMeasure uses the changed value.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;

/**
 * Pager of banner tiles, each page a fixed share of the pager's width so that the next tile peeks
 * in. Swiping is off until setSwipeable(true), as in NoSwipeViewPager.
 */
public class NoSwipeBannerViewPager extends NoSwipeViewPager {

    /**
     * Share of the pager's inner width one page takes; tiles are as tall as they are wide.
     */
    private float pageWidthRatio = 1f;

    /**
     * Whether a lone tile may take the whole width instead of its share.
     */
    private boolean fullWidthAllowed = true;

    public NoSwipeBannerViewPager(Context context) {
        super(context);
    }

    public NoSwipeBannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageWidthRatio(float pageWidthRatio) {
        this.pageWidthRatio = pageWidthRatio;
        requestLayout();
    }

    public void canHaveFullWidth(boolean fullWidthAllowed) {
        this.fullWidthAllowed = fullWidthAllowed;
        requestLayout();
    }

    /**
     * A height the layout leaves open (wrap_content or a bound) is taken from the tile width; an
     * exact height from the layout or the caller stays as given.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Horizontal padding is removed before the ratio is applied and vertical padding is
            // added after, so padding is never scaled.
            int innerWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // A null adapter does not count as a single page, so the share still applies.
            boolean lonePage = getAdapter() != null && getAdapter().getCount() == 1;
            // Example: inner width 1000 and ratio 0.8 give 800 plus padding. With one page and
            // full width allowed, they give 1000 plus padding.
            float ratio = (lonePage && fullWidthAllowed) ? 1f : pageWidthRatio;
            int height = (int) (innerWidth * ratio) + getPaddingTop() + getPaddingBottom();
            // Under AT_MOST the height is capped at the bound. Under UNSPECIFIED it stays as
            // worked out.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
