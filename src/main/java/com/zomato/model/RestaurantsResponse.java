/*
 * Gson-mapped response holding a list of wrapped restaurants. getRestaurants builds a new list of
 * the inner Restaurant2 objects in the same order, holding the same instances the wrappers hold
 * rather than copies.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class RestaurantsResponse implements Serializable {
    @Expose
    @SerializedName("restaurants")
    ArrayList<RestaurantWrapper> restaurants = new ArrayList<RestaurantWrapper>(0);

    /**
     * Gives null only when the restaurants field is null; an empty wrapper list gives an empty
     * result.
     */
    public ArrayList<Restaurant2> getRestaurants() {
        ArrayList<Restaurant2> restaurant2s = null;
        if (restaurants != null) {
            restaurant2s = new ArrayList<>();
            for(RestaurantWrapper wrapper : restaurants) {
                new Restaurant2();
                restaurant2s.add(wrapper.getRestaurant());
            }
        }
        return restaurant2s;
    }
}
