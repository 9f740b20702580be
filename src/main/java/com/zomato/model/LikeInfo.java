/*
 * One like read from JSON: when it happened, where it came from and which user gave it. Only the
 * user has a getter here; timestamp and source can be set but not read back, and start at 0 and
 * null.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.UserDetails;

import java.io.Serializable;

/**
 * Like object
 */
public class LikeInfo implements Serializable {
	@Expose
	@SerializedName("timestamp")
	long timestamp;
	@Expose
	@SerializedName("source")
	String source;
	@Expose
	@SerializedName("user")
	UserDetails user;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public UserDetails getUser() {
		return user;
	}

	public void setUser(UserDetails user) {
		this.user = user;
	}
}
