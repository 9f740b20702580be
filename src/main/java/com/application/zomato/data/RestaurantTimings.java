/*
 * Gson-mapped restaurant timings: a subtitle plus a nested Timing object that callers see only as
 * plain text.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RestaurantTimings implements Serializable {

	@Expose
	@SerializedName("subtitle")
	String subtitle;

	@Expose
	@SerializedName("timings")
	Timing timings;

	/**
	 * Returns an empty string instead of null when no timings object was parsed.
	 */
	public String getTimingsText() {
		return timings != null ? timings.getTiming() : "";
	}

	/**
	 * Replaces any parsed Timing with a new one that holds only this text.
	 */
	public void setTimingsText(String timingsText) {
		timings = new Timing();
		timings.setTiming(timingsText);
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
}
