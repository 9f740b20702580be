/*
 * Handles a tap on a single restaurant marker by showing that restaurant alone in the activity's
 * list and logging its id unless it is featured. It also pans the map through MarkerCameraAnimator
 * so the marker sits above the screen centre. A null item or restaurant does nothing, yet the tap
 * is still reported as handled.
 */
package com.application.zomato.search;

import android.graphics.Point;
import android.os.Handler;

import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.mapUtils.ClusterItem;
import com.application.zomato.mapUtils.MarkerClickListener;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.zomato.core.model.DeviceUtils;

import java.util.ArrayList;

class MarkerClickHandler implements MarkerClickListener<ClusterItem> {
    final SearchMapFragment fragment;

    MarkerClickHandler(SearchMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        ArrayList<RestaurantDetails> list = new ArrayList();
        if (!(item == null || item.getRestaurant() == null)) {
            list.add(item.getRestaurant());
            // vote is still empty at the comma check, so it ends as the bare id and the logged
            // count is 1.
            String vote = "";
            if (!item.getRestaurant().isFeatured()) {
                if (!vote.equals("")) {
                    vote = vote + ",";
                }
                vote = vote + item.getRestaurant().getId();
            }
            LatLng clusterLocation = item.getPosition();
            Projection projection = this.fragment.googleMap.getProjection();
            Point point = projection.toScreenLocation(clusterLocation);
            // Move the camera target down by a quarter of the screen height
            point.y += this.fragment.screenHeight / 4;
            // Centring on this converted point leaves the marker a quarter of the screen height
            // above centre.
            final LatLng newlatlng = projection.fromScreenLocation(point);
            new Handler().postDelayed(new MarkerCameraAnimator(this, newlatlng), 20);
            // The list is shown only while the activity is alive and the fragment is attached; the
            // logging below has no such check.
            if (!(DeviceUtils.isActivityDead(this.fragment.activity) || !this.fragment.isAdded())) {
                this.fragment.activity.showRestaurantList(list);
            }
            // Featured restaurants leave vote empty and are not logged.
            if (!vote.equals("")) {
                this.fragment.activity.logShownRestaurants(vote, Integer.toString(1));
            }
        }
        return true;
    }
}
