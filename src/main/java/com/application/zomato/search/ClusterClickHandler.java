/*
 * Handles a tap on a cluster of restaurant markers by collecting every restaurant in it for the
 * activity's list and joining the ids of the non-featured ones for logging. It also schedules a
 * camera pan through ClusterCameraAnimator, which reaches the map back through this handler's
 * fragment.
 */
package com.application.zomato.search;

import android.graphics.Point;
import android.os.Handler;

import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.mapUtils.Cluster;
import com.application.zomato.mapUtils.OnClusterClickListener;
import com.application.zomato.mapUtils.ClusterItem;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collection;

class ClusterClickHandler implements OnClusterClickListener<ClusterItem> {
    final SearchMapFragment fragment;

    ClusterClickHandler(SearchMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onClusterClick(Cluster<ClusterItem> cluster) {
        Collection<ClusterItem> item = cluster.getItems();
        ArrayList<RestaurantDetails> list = new ArrayList();
        int count = 0;
        // ids gets a comma only once it already holds an id, so non-featured ids 5, 9 and 12 give
        // "5,9,12" with count 3.
        String ids = "";
        for (ClusterItem clusterItem : item) {
            list.add(clusterItem.getRestaurant());
            if (!clusterItem.getRestaurant().isFeatured()) {
                count++;
                if (!ids.equals("")) {
                    ids = ids + ",";
                }
                ids = ids + clusterItem.getRestaurant().getId();
            }
        }
        LatLng clusterLocation = cluster.getPosition();
        Projection projection = this.fragment.googleMap.getProjection();
        Point point = projection.toScreenLocation(clusterLocation);
        // Move the camera target down by a quarter of the screen height
        point.y += this.fragment.screenHeight / 4;
        // Centring on this shifted point leaves the cluster a quarter of the screen above centre,
        // e.g. 400 pixels up on a 1600-pixel-high screen.
        final LatLng newlatlng = projection.fromScreenLocation(point);
        // The pan runs 20 milliseconds later on this thread's looper, not inline.
        new Handler().postDelayed(new ClusterCameraAnimator(this, newlatlng), 20);
        this.fragment.activity.showRestaurantList(list);
        // Nothing is logged when every restaurant in the cluster is featured.
        if (!ids.equals("")) {
            this.fragment.activity.logShownRestaurants(ids, Integer.toString(count));
        }
        return true;
    }
}
