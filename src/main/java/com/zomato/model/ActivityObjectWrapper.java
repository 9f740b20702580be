/*
 * Unwraps the JSON key "object" into an Activity2; getObject returns null when that key is absent.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Activity Object wrapper
 */
public class ActivityObjectWrapper implements Serializable {
	@Expose
	@SerializedName("object")
	Activity2 object;

	public Activity2 getObject() {
		return object;
	}
}
