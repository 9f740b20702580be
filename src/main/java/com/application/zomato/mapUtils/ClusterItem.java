/*
 * Wraps a RestaurantDetails for the map. Its position is rebuilt from the restaurant's coordinates
 * on every call, so the restaurant must be set before the item is grouped or drawn.
 */
package com.application.zomato.mapUtils;

import com.application.zomato.data.RestaurantDetails;
import com.google.android.gms.maps.model.LatLng;

/**
 * One restaurant on the results map; it stands at the restaurant's location.
 */
public class ClusterItem {
    private RestaurantDetails restaurant;

    public void setRestaurant(RestaurantDetails restaurant) {
        this.restaurant = restaurant;
    }

    public RestaurantDetails getRestaurant() {
        return restaurant;
    }

    public LatLng getPosition() {
        return new LatLng(restaurant.getLatitude(), restaurant.getLongitude());
    }
}
