/*
 * Opens review detail for the stored review's id value and feed position with the flag set to
 * true, the same call the action click listener makes.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class PhotoActivateClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final Review item;
	final int position;

	PhotoActivateClickListener(FeedAdapter2 owner, Review item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openReviewDetail(item.getIdValue(), position, true);
	}
}
