/*
 * Holds one activity entry read from JSON by Gson, with an id, name, type, thumbnail, template
 * text, rating and its colour, review id and a verified flag. Each String field starts as "", so a
 * key missing from the payload still reads back as text rather than null. getName and
 * getTemplateText pass their stored values through StringUtils.clean before returning them.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.library.utils.StringUtils;

import java.io.Serializable;

/**
 * Activity object
 */
public class Activity2 implements Serializable {
	@Expose
	@SerializedName("id")
	String id = "";
	@Expose
	@SerializedName("name")
	String name = "";
	@Expose
	@SerializedName("type")
	String type = "";
	@Expose
	@SerializedName("thumb")
	String thumb = "";
	@Expose
	@SerializedName("template_text")
	String templateText = "";
	@Expose
	@SerializedName("rating")
	double rating = 0d;
	@Expose
	@SerializedName("rating_color")
	String ratingColor = "";
	@Expose
	@SerializedName("review_id")
	int reviewId = 0;
	/**
	 * Unlike the fields above, this one has no initializer and starts at 0. The JSON carries it as
	 * an int rather than a boolean.
	 */
	@Expose
	@SerializedName("is_verified")
	int isVerified;

	public String getRatingColor() {
		return ratingColor;
	}

	public void setRatingColor(String ratingColor) {
		this.ratingColor = ratingColor;
	}

	public int getReviewId() {
		return reviewId;
	}

	public void setReviewId(int reviewId) {
		this.reviewId = reviewId;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

	public double getRating() {
		return rating;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return StringUtils.clean(name);
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getTemplateText() {
		return StringUtils.clean(templateText);
	}

	public void setTemplateText(String templateText) {
		this.templateText = templateText;
	}

	/**
	 * Only the exact value 1 counts as verified; 0, 2 or any other number returns false.
	 */
	public boolean isVerified() {
		return isVerified == 1;
	}
}
