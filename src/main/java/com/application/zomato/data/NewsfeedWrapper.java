/*
 * Gson wrapper for one element of the newsfeed array, with the entry nested under the feed key.
 * NewsfeedPage unwraps and rewraps these.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewsfeedWrapper implements Serializable {
	@Expose
	@SerializedName("feed")
	NewsfeedEntry feed;

	public NewsfeedEntry getFeed() {
		return feed;
	}

	public void setFeed(NewsfeedEntry feed) {
		this.feed = feed;
	}
}
