/*
 * Returns a new Point at (1000000, 1000000) on every call; it backs PointProvider.OFFSCREEN.
 */
package com.application.zomato.firstRunOverlay;

import android.graphics.Point;

final class OffscreenPointProvider implements PointProvider {
    @Override
    public Point getPoint() {
        return new Point(1000000, 1000000);
    }
}
