/*
 * Gson reads the "location_suggestions" array into this list. The list starts empty, so a missing
 * key gives an empty list, and the getter hands out the live list itself, not a copy.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Location suggestions object of list of location suggestions
 */
public class LocationSuggestionsResponse implements Serializable {

	@Expose
	@SerializedName("location_suggestions")
	ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<LocationSuggestion>();
	
	public ArrayList<LocationSuggestion> getLocationSuggestions() {
		return locationSuggestions;
	}

}
