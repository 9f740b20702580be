/*
 * A rating summary from JSON: message, aggregate value as text, vote count, colour, status, rating
 * text and the user's rating colour. The constructor sets votes and status to 0 and message to "",
 * and Gson keeps these for missing keys. Aggregate and the colour and text fields stay null unless
 * the JSON sets them.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Rating implements Serializable {
	@Expose
	@SerializedName("message")
	String message;

	@Expose
	@SerializedName("aggregate")
	String aggregate;

	@Expose
	@SerializedName("votes")
	int votes;

	@Expose
	@SerializedName("rating_color")
	String ratingColor;

	@Expose
	@SerializedName("status")
	int status;

	@Expose
	@SerializedName("rating_text")
	String ratingText;
	
	@Expose
	@SerializedName("user_rating_color")
	String userRatingColor;
	
	public Rating() {
		super();
		this.votes = 0;
		this.status = 0;
		this.message = "";
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public String getAggregate() {
		return aggregate;
	}

	public int getVotes() {
		return votes;
	}

	public String getRatingColor() {
		return ratingColor;
	}

	public String getRatingText() {
		return ratingText;
	}

	public String getUserRatingColor() {
		return userRatingColor;
	}

	
}
