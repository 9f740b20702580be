/*
 * Matches the JSON shape {"activity": {...}} so Gson can place the nested object into an
 * Activity2; the field stays null if the key is missing.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Activity object wrapper
 */
public class ActivityWrapper implements Serializable {
	@Expose
	@SerializedName("activity")
	Activity2 activity;

	public Activity2 getActivity() {
		return activity;
	}

	public void setActivity(Activity2 activity) {
		this.activity = activity;
	}
}
