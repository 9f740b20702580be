/*
 * Callback interface reporting a changed point list with an index and point, or a changed index.
 */
package com.application.zomato.app.location;

import android.graphics.Point;

import java.util.ArrayList;

public interface PointsListener {

    void onPointsChanged(ArrayList<Point> points, int index, Point point);
    void onIndexChanged(int index);
}
