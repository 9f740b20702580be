/*
 * Holds the full-size and thumbnail URLs of one page image, mapped from the JSON keys url and
 * thumb_url, with plain getters and setters.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PageImage implements Serializable
{
	@Expose
	@SerializedName("url")
	String url;
	
	@Expose
	@SerializedName("thumb_url")
	String thumbUrl;
	
	public String getUrl()
	{
		return url;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public String getThumbUrl()
	{
		return thumbUrl;
	}
	
	public void setThumbUrl(String thumbUrl)
	{
		this.thumbUrl = thumbUrl;
	}
}
