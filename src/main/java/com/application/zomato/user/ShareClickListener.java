/*
 * Click handler that opens the review's external URL through the intent launcher, using the owner
 * adapter's activity as the context.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.activities.IntentLauncher;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ShareClickListener implements ClickListener {

	final FeedAdapter2 owner;
	final Review item;

	ShareClickListener(FeedAdapter2 owner, Review item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		IntentLauncher.openUrl(item.getExternalUrl(), owner.activity);
	}
}
