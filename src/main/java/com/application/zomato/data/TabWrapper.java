/*
 * Wraps one Tab under the JSON key tab, with a getter and setter that pass it through unchanged.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TabWrapper implements Serializable
{
	@Expose
	@SerializedName("tab")
	Tab tab;
	
	public void setTab(Tab tab)
	{
		this.tab = tab;
	}
	
	public Tab getTab()
	{
		return tab;
	}
}
