/*
 * Click handler that opens the detail screen of the stored review, identified by its id value, at
 * the given feed position, passing true as the flag.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class PhotoActionClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final Review item;
	final int position;

	PhotoActionClickListener(FeedAdapter2 owner, Review item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openReviewDetail(item.getIdValue(), position, true);
	}
}
