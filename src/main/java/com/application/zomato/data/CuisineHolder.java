/*
 * Wraps one Cuisine2 under the JSON key "cuisine"; getCuisine returns null if that key was absent.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CuisineHolder implements Serializable {
	@Expose
	@SerializedName("cuisine")
	Cuisine2 cuisine;
	
	public Cuisine2 getCuisine(){
		return cuisine;
	}
}
