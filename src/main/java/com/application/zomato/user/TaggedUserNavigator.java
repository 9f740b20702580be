/*
 * Tag callbacks that open a user page for an index and the photo's tagged users list for a value;
 * unlike the review navigator, they log no event.
 */
package com.application.zomato.user;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.zomato.listeners.IndexValueListener;

class TaggedUserNavigator implements IndexValueListener {

	final FeedAdapter2 owner;

	TaggedUserNavigator(FeedAdapter2 owner) {
		this.owner = owner;
	}

	@Override
	public void onIndexChanged(int index) {
		Intent intent = new Intent(owner.activity, UserPage.class);
		intent.putExtra("Source", "Tagging");
		intent.putExtra("USERID", index);
		owner.activity.startActivity(intent);
	}

	@Override
	public void onValueChanged(Object value) {
		Intent intent = new Intent(owner.activity,RecommendationsPage.class);
		intent.putExtra("type", "tagged_users");
		intent.putExtra("source", "photo");
		// Expects the value to be the photo id as a String, or the cast throws.
		intent.putExtra("photoId", (String) value);
		owner.activity.startActivity(intent);
	}

}
