/*
 * Tag callbacks for a photo: an index opens that user's page with source "Tagging", and a value
 * opens the list of users tagged in the photo.
 */
package com.application.zomato.user;

import android.content.Intent;

import com.application.zomato.activities.RecommendationsPage;
import com.zomato.listeners.IndexValueListener;

class TaggedPhotoNavigator implements IndexValueListener {

	final FeedAdapter2 owner;

	TaggedPhotoNavigator(FeedAdapter2 owner) {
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
		// The value must be a String photo id; any other type fails the cast.
		intent.putExtra("photoId", (String) value);
		owner.activity.startActivity(intent);
	}

}
