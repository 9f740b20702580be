/*
 * Gson envelope for one Restaurant2. getRestaurant runs the name through StringUtils.cleanText and
 * stores the result back before returning the same object.
 */
package com.zomato.model2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.library.utils.StringUtils;

import java.io.Serializable;

public class RestaurantResponse implements Serializable
{
	@Expose
	@SerializedName ("restaurant")
	Restaurant2 restaurant;

	public Restaurant2 getRestaurant()
	{
		String name = StringUtils.cleanText(restaurant.getName());
		restaurant.name = name;
		return restaurant;
	}

	/**
	 * Replaces the held restaurant; its name is cleaned on the next getRestaurant call.
	 */
	public void setRestaurant(Restaurant2 res)
	{
		this.restaurant = res;
	}
}
