/*
 * Opens the expert story for the stored post on a click, handing over the user of the entry's
 * first actor; the entry must hold at least one actor.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.PostDetails;

class ReviewPhotoClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final PostDetails holder;
	final NewsfeedEntry restaurant;

	ReviewPhotoClickListener(FeedAdapter2 owner, PostDetails holder, NewsfeedEntry restaurant) {
		this.owner = owner;
		this.holder = holder;
		this.restaurant = restaurant;
	}

	@Override
	public void onClick(View v) {
		owner.openExpertStory(holder, restaurant.getActors().get(0).getUser());
	}
}
