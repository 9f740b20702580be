/*
 * Pairs a display text with a key, both read from JSON and both starting as empty strings.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class KeyedText implements Serializable
{
	@Expose
	@SerializedName("text")
	String text = "";
	
	@Expose
	@SerializedName("key")
	String key = "";
	
	public String getText()
	{
		return text;
	}
	
	public String getKey()
	{
		return key;
	}
}
