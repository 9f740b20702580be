/*
 * Wraps an Android View as a target and reports the view's centre in window coordinates and its
 * locally visible rectangle. The view is fixed at construction, either passed in directly or
 * looked up by id in an activity.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

public class ViewTarget implements Target {

    /**
     * Can be null when the id lookup finds no view. getPoint handles that case, but getRect does
     * not check for it.
     */
    private final View mView;

    public ViewTarget(View view) {
        mView = view;
    }

    public ViewTarget(int viewId, Activity activity) {
        mView = activity.findViewById(viewId);
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public Point getPoint() {
        // The centre is the window location of the view's top-left corner plus half its size. For
        // example, a view at (100, 200) that is 50×30 gives (125, 215). A null view gives (0, 0).
        Point point;
        int[] location = new int[2];
        if (mView != null) {
            mView.getLocationInWindow(location);
            point = new Point(location[0] + mView.getWidth() / 2, location[1]
                    + mView.getHeight() / 2);
        } else {
            point = new Point(0, 0);
        }
        return point;
    }

    public View getView() {
        return mView;
    }

    public Rect getRect() {
        Rect rect = new Rect();
        // Fills the rectangle with the view's visible part in the view's own coordinates, not in
        // window coordinates.
        mView.getLocalVisibleRect(rect);
        return rect;
    }
}
