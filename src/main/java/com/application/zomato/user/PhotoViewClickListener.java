/*
 * Plain view click handler that opens the expert story for the post with the user of the entry's
 * first actor; the entry needs at least one actor.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.data.NewsfeedEntry;
import com.zomato.model2.PostDetails;

class PhotoViewClickListener implements View.OnClickListener {

	final FeedAdapter2 owner;
	final PostDetails holder;
	final NewsfeedEntry restaurant;

	PhotoViewClickListener(FeedAdapter2 owner, PostDetails holder, NewsfeedEntry restaurant) {
		this.owner = owner;
		this.holder = holder;
		this.restaurant = restaurant;
	}

	@Override
	public void onClick(View v) {
		owner.openExpertStory(holder, restaurant.getActors().get(0).getUser());
	}
}
