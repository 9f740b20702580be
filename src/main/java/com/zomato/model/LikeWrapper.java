/*
 * Matches the JSON shape {"like": {...}} so Gson can fill a LikeInfo. Photo2 wraps and unwraps
 * lists of these.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Like object
 */
public class LikeWrapper implements Serializable {
	@Expose
	@SerializedName("like")
	LikeInfo like;

	public LikeInfo getLike() {
		return like;
	}

	public void setLike(LikeInfo like) {
		this.like = like;
	}
}
