/*
 * Wraps one Review under the JSON key review; the field stays null until set or deserialized.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReviewHolder implements Serializable
{

	@Expose
	@SerializedName("review")
	Review review;

	public Review getReview() {
		return review;
	}

	public void setReview(Review review) {
		this.review = review;
	}

}
