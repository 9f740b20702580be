/*
 * Gson-mapped search-filter response whose filters arrive wrapped in SearchFilterWrapper objects;
 * getFilters unwraps them into a new list.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FilterResponse implements Serializable{
	int version = 1;

	@Expose
	@SerializedName("search_filters")
	ArrayList<SearchFilterWrapper> searchFilters = new ArrayList<SearchFilterWrapper>();

	@Expose
	@SerializedName("meal_timings")
	ArrayList<Object> mealTimings = new ArrayList<Object>();
	
	@Expose
	@SerializedName("hero_image")
	String heroImage = "";
	
	public void setVersion(int version){
		this.version = version;
	}
	
	public ArrayList<SearchFilter> getFilters(){
		ArrayList<SearchFilter> filters = new ArrayList<SearchFilter>();
		// A null list, such as an explicit JSON null, yields an empty result instead of null.
		if(searchFilters != null){
			for(SearchFilterWrapper sf: searchFilters){
				filters.add(sf.getSearchFilter());
			}
		}
		return filters;
	}
}
