/*
 * Holds a tab's title, description, integer price and subtabs wrapped as SubtabWrapper. The price
 * is read and written as a string, and the subtab accessors convert between the wrapped JSON form
 * and plain RestaurantTimings lists.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Tab implements Serializable
{
	@Expose
	@SerializedName("title")
	String title;
	
	@Expose
	@SerializedName("description")
	String description;
	
	@Expose
	@SerializedName("price")
	int price;
	
	@Expose
	@SerializedName("subtabs")
	ArrayList<SubtabWrapper> subtabs;
	
	public String getTitle()
	{
		return title;
	}
	
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}

	
	public String getPrice()
	{
		return String.valueOf(price);
	}
	
	public void setPrice(String price)
	{
		// Parses the text as a base-ten integer, so "250" stores 250 and a non-numeric string
		// throws NumberFormatException.
		this.price = Integer.valueOf(price);
	}
	
	public ArrayList<RestaurantTimings> getSubtabs()
	{
		ArrayList<RestaurantTimings> timings = new ArrayList<RestaurantTimings>();
		if(subtabs!=null){
		for (SubtabWrapper wrap : subtabs)
		{
			timings.add(wrap.getSubtab());
		}
		}
		return timings;
	}
	
	public void setSubtabs(ArrayList<RestaurantTimings> timings)
	{
		// Creates the list when absent, then clears it, so a null or empty argument leaves an
		// empty list.
		if(subtabs==null)
			subtabs = new ArrayList<SubtabWrapper>();
		subtabs.clear();
		if(timings!=null && !timings.isEmpty()){
		for(RestaurantTimings time: timings){
			SubtabWrapper timingWrapper = new SubtabWrapper();
			timingWrapper.setSubtab(time);
			subtabs.add(timingWrapper);
		}
		}
	}
}
