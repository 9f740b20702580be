/*
 * Holds two lists of keyed texts parsed from the available and unavailable JSON arrays.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Availability implements Serializable
{
	@Expose
	@SerializedName("available")
	ArrayList<KeyedText> available = new ArrayList<KeyedText>();
	
	@Expose
	@SerializedName("unavailable")
	ArrayList<KeyedText> unavailable = new ArrayList<KeyedText>();
	
	/**
	 * Sums both list sizes, so two available and one unavailable entry give 3.
	 */
	public int getTotalCount()
	{
		return available.size() + unavailable.size();
	}
	
	public ArrayList<KeyedText> getAvailable()
	{
		return available;
	}
	
	public ArrayList<KeyedText> getUnavailable()
	{
		return unavailable;
	}
}
