/*
 * A Target fixed at one screen point, built either from a Point, whose reference is kept as given,
 * or from x and y values.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.graphics.Point;

public class PointTarget implements Target {

    private final Point mPoint;

    public PointTarget(final Point point) {
        mPoint = point;
    }

    public PointTarget(int x, int y) {
        mPoint = new Point(x, y);
    }

    @Override
    public Point getPoint() {
        return mPoint;
    }

}
