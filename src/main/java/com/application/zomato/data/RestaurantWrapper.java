/*
 * Wraps one RestaurantDetails under the JSON key restaurant and returns it unchanged from the
 * getter.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantWrapper implements Serializable
{
	@Expose
	@SerializedName("restaurant")
	RestaurantDetails restaurant;
	
	public RestaurantDetails getRestaurant()
	{
		return restaurant;
	}
}
