/*
 * Thin wrapper that picks Scroller or OverScroller by platform level and passes fling, stop,
 * progress and position calls to whichever one it created. Only one of the two fields is ever set,
 * and useLegacyScroller, fixed in the constructor, tells each method which one to use. Callers
 * such as FlingAnimation therefore never deal with the platform difference.
 */
package com.application.zomato.gallery;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
class FlingScroller2 {

    boolean useLegacyScroller;
    Scroller scroller;
    OverScroller overScroller;
    final ZMenuImageView view;

    public FlingScroller2(final ZMenuImageView view, final Context context) {
        this.view = view;
        // OverScroller does not exist below Gingerbread, so the older Scroller is used there;
        // overScroller stays null in that case, and scroller stays null otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            useLegacyScroller = true;
            scroller = new Scroller(context);

        } else {
            useLegacyScroller = false;
            overScroller = new OverScroller(context);
        }
    }

    public void fling(final int startX, final int startY, final int velocityX, final int velocityY, final int minX,
                      final int maxX, final int minY, final int maxY) {
        if (useLegacyScroller) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        } else {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }
    }

    public void forceFinished(final boolean finished) {
        if (useLegacyScroller) {
            scroller.forceFinished(finished);
        } else {
            overScroller.forceFinished(finished);
        }
    }

    /**
     * Becomes true once a fling has run its course or after forceFinished(true); FlingAnimation
     * checks it before computing each frame.
     */
    public boolean isFinished() {
        return (useLegacyScroller ? scroller.isFinished() : overScroller.isFinished());
    }

    /**
     * Returns true while the fling is still in progress; FlingAnimation posts the next frame only
     * when this is true.
     */
    public boolean computeScrollOffset() {
        if (useLegacyScroller) {
            return scroller.computeScrollOffset();
        } else {
            overScroller.computeScrollOffset();
            return overScroller.computeScrollOffset();
        }
    }

    public int getCurrX() {
        return (useLegacyScroller ? scroller.getCurrX() : overScroller.getCurrX());
    }

    public int getCurrY() {
        return (useLegacyScroller ? scroller.getCurrY() : overScroller.getCurrY());
    }
}
