/*
 * Opens review detail for the stored review's id value and feed position, passing false as the
 * flag where the other review openers pass true.
 */
package com.application.zomato.user;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class PhotoDismissClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final Review item;
	final int position;

	PhotoDismissClickListener(FeedAdapter2 owner, Review item, int position) {
		this.owner = owner;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.openReviewDetail(item.getIdValue(), position, false);
	}
}
