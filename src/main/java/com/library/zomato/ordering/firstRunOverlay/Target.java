/*
 * Gives the overlay the single point it centres its highlight on.
 */
package com.library.zomato.ordering.firstRunOverlay;

import android.graphics.Point;

/**
 * What a first-run overlay points at: a point in window coordinates.
 */
public interface Target {

    Point getPoint();
}
