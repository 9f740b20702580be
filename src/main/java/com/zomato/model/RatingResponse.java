/*
 * Wraps the "response" object as a Rating, starting from an empty Rating built in the constructor.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RatingResponse implements Serializable {
	@Expose
	@SerializedName("response")
	Rating response;

	public RatingResponse() {
		super();
		this.response = new Rating();
	}

	/**
	 * Each slot of the initial array is overwritten: index 0 gets the status as a boxed Integer,
	 * index 1 the message and index 2 the Rating itself. Callers must cast each slot by its
	 * position.
	 */
	public Object[] getSummary() {
		Object[] nums = { "failed", "could not connect", new Object() };
		nums[0] = response.getStatus();
		nums[1] = response.getMessage();
		nums[2] = response;
		return nums;
	}
}
