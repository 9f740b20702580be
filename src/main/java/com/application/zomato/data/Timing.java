/*
 * Exposes one timing string backed by a JSON string array.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Timing implements Serializable
{
	@Expose
	@SerializedName("timing")
	ArrayList<String> timing;

	public String getTiming() {
		// The first element is returned, or an empty string for a null or empty list; setTiming
		// replaces the list with a single entry.
		return (timing != null && !timing.isEmpty()) ? timing.get(0) : "";
	}

	public void setTiming(String timing) {
		this.timing = new ArrayList<>();
		this.timing.add(timing);
	}
}
