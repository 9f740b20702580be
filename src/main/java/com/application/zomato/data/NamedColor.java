/*
 * Pair of a name and a color string that Gson can serialize. Both are set only through the
 * constructor, and there are no getters.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NamedColor implements Serializable {
	
	@Expose
	@SerializedName("name")
	String name;
	
	@Expose
	@SerializedName("color")
	String color;

	public NamedColor(String name, String color){
		this.name = name;
		this.color = color;
	}
}
