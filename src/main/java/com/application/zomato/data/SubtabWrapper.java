/*
 * Wraps one RestaurantTimings under the JSON key subtab; Tab builds these in setSubtabs and
 * unwraps them in getSubtabs.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubtabWrapper implements Serializable
{
	@Expose
	@SerializedName("subtab")
	RestaurantTimings subtab;
	
	public void setSubtab(RestaurantTimings tab)
	{
		subtab = tab;
	}
	
	public RestaurantTimings getSubtab()
	{
		return subtab;
	}
}
