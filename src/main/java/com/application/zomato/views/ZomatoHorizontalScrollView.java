/*
 * A HorizontalScrollView with both fading edges turned off, whose touch handling depends on a
 * state and a width that callers set. The width is only stored and is never measured here. In the
 * idle and locked states the superclass still gets each touch and scrolls, but the touch is
 * reported as consumed only left of a bound based on the width. In the scroll state touches are
 * never consumed, and only touches near the left edge are intercepted.
 */
package com.application.zomato.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

@SuppressWarnings("ALL")
public class ZomatoHorizontalScrollView extends HorizontalScrollView {
    final int stateIdle = 0;
    final int stateLocked = 10;
    final int stateScroll = 20;
    int width;
    /**
     * Starts at 0, the idle state. The width starts at 0, so every bound is 0 and nothing is
     * consumed until setWidth is called.
     */
    private int state = 0;
    private boolean blnScroll = false;

    public ZomatoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        disableFadingEdges(context);
    }

    public ZomatoHorizontalScrollView(Context context) {
        super(context);

        disableFadingEdges(context);
    }

    public ZomatoHorizontalScrollView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);

        disableFadingEdges(context);
    }

    public int get_width() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setScroll(boolean blnScroll) {
        this.blnScroll = blnScroll;
    }

    public boolean getScroll() {
        return blnScroll;
    }

    void disableFadingEdges(Context context) {
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean consumed;
        // With a width of 500, the locked state consumes touches where x < 100 and the idle state
        // where x < 400. Any state value other than the three constants skips the superclass
        // entirely, so the view does not scroll.
        if (this.state == stateLocked) {
            try {
                // Exceptions thrown by the superclass's touch handling are swallowed, and the
                // result below is still computed.
                super.onTouchEvent(motionEvent);
            } catch (Exception e) {
            }
            consumed = motionEvent.getX() < (this.width / 5);
        } else if (this.state == stateIdle) {
            try {
                super.onTouchEvent(motionEvent);
            } catch (Exception e) {
            }
            consumed = motionEvent.getX() < (this.width * 4 / 5);
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean consumed;
        if (this.state == stateLocked) {
            // With a width of 500, the locked state intercepts touches where x < 100 and the
            // scroll state where x < 50. No other state intercepts anything.
            consumed = motionEvent.getX() < (this.width / 5);
        } else if (this.state == stateScroll) {
            consumed = motionEvent.getX() < (this.width / 10);
        } else if (this.state == stateIdle && motionEvent.getY() < (this.width / 5) && motionEvent.getX() < (this.width * 4 / 5) && motionEvent.getX() > (this.width / 5)) {
            consumed = false;
        } else {
            consumed = false;
        }
        return consumed;
    }
}
