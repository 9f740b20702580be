/*
 * Top-level Gson reply listing location suggestions; the list starts empty, so a reply without the
 * key gives an empty list rather than null.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationSuggestionsResponse implements Serializable {
	@Expose
	@SerializedName("location_suggestions")
	ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<LocationSuggestion>(
			0);

	public ArrayList<LocationSuggestion> getLocationSuggestions() {
		return this.locationSuggestions;
	}
}
