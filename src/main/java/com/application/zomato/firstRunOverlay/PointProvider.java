/*
 * Supplies a target point on demand; OFFSCREEN is a shared fixed-point instance.
 */
package com.application.zomato.firstRunOverlay;

import android.graphics.Point;

public interface PointProvider {

    PointProvider OFFSCREEN = new OffscreenPointProvider();

    Point getPoint();
}
