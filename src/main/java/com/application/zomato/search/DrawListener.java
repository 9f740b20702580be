/*
 * Turns a shape drawn on the overlay into map coordinates and starts a search inside it. On each
 * change of points it clears the map and clusters. It converts every screen point through the
 * map's current projection into the fragment's drawnPoints and animates the camera to fit them.
 * For a non-empty list it then picks polygon or polyline, searches, draws the shape and hides the
 * overlay.
 */
package com.application.zomato.search;

import android.graphics.Point;

import com.application.zomato.app.location.PointsListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;

class DrawListener implements PointsListener {
    final SearchMapFragment searchMap;

    DrawListener(SearchMapFragment searchMapFragment) {
        this.searchMap = searchMapFragment;
    }

    @Override
    public void onPointsChanged(ArrayList<Point> pointList, int drawShape, Point startPoint) {
        if (searchMap.googleMap != null) {
            searchMap.googleMap.clear();

            if (searchMap.clusterManager != null) {
                searchMap.clusterManager.clearItems();
            }

            // A new list is assigned to the fragment's shared field, which computeDrawnArea also
            // writes and which searches and drawShapes read.
            searchMap.drawnPoints = new ArrayList<LatLng>();

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

            Projection proj = searchMap.googleMap.getProjection();
            for (Point p : pointList) {
                LatLng lp = proj.fromScreenLocation(p);

                searchMap.drawnPoints.add(lp);
                boundsBuilder.include(lp);
            }

            searchMap.animateToBounds(boundsBuilder.build());

            if (searchMap.drawnPoints == null || searchMap.drawnPoints.isEmpty()) {

            } else {
                // Shape code 0 gives a closed polygon and 1 an open polyline; any other code keeps
                // the previous usePolygon value.
                if (drawShape == 0) {
                    searchMap.usePolygon = true;
                } else if (drawShape == 1) {
                    searchMap.usePolygon = false;
                }

                // Searching and drawing both read drawnPoints and usePolygon, so they run only
                // after both are set above.
                searchMap.searchInDrawnArea();
                searchMap.refreshDrawShape();
                searchMap.hideDrawOverlay();
            }

        }
    }

    @Override
    public void onIndexChanged(int index) {

    }

}
