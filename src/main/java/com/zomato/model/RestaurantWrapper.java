/*
 * Gson-mapped envelope holding one restaurant under the JSON key "restaurant"; RestaurantsResponse
 * unwraps a list of these into bare Restaurant2 objects.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantWrapper implements Serializable {
    @Expose
    @SerializedName("restaurant")
    Restaurant2 restaurant = new Restaurant2();

    public Restaurant2 getRestaurant() { return restaurant;  }
}
