/*
 * Opens the expert story details for the stored post, passing the user of the feed entry's first
 * actor, so the entry must hold at least one actor.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

class PhotoDeleteClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final PostDetails holder;
	final NewsfeedEntry restaurant;

	PhotoDeleteClickListener(FeedAdapter2 owner, PostDetails holder, NewsfeedEntry restaurant) {
		this.owner = owner;
		this.holder = holder;
		this.restaurant = restaurant;
	}

	@Override
	public void onClick(View v) {
		owner.openExpertStoryDetails(holder, restaurant.getActors().get(0).getUser());
	}
}
