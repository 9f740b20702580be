/*
 * Gives the window-relative centre of a target view: its top-left from getLocationInWindow plus
 * half its width and height, so a view at (100, 200) sized 50 by 30 yields (125, 215); a null view
 * yields (0, 0).
 */
package com.application.zomato.firstRunOverlay;

import android.graphics.Point;
import android.view.View;

public class ViewPointProvider implements PointProvider {
    private View targetView;

    public ViewPointProvider(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public Point getPoint() {
        int[] location = new int[2];
        Point p;
        if (targetView != null) {

            targetView.getLocationInWindow(location);
            int x = location[0] + (targetView.getWidth() / 2);
            int y = location[1] + (targetView.getHeight() / 2);
            p = new Point(x, y);
        } else {
            p = new Point(0, 0);
        }
        return p;
    }
}
