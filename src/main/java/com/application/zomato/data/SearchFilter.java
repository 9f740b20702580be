/*
 * Holds a search filter's title, key and icon from JSON; title and icon pass through
 * StringUtils.clean on each read, while the key is returned exactly as stored.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.commons.utils.StringUtils;

import java.io.Serializable;

public class SearchFilter implements Serializable
{
	@Expose
	@SerializedName("title")
	String title = "";
	
	@Expose
	@SerializedName("key")
	String key = "";
	
	@Expose
	@SerializedName("icon")
	String icon = "";
	
	public String getTitle()
	{
		return StringUtils.clean(title);
	}
	
	public String getKey()
	{
		return key;
	}
	
	public String getIcon()
	{
		return StringUtils.clean(icon);
	}
}
