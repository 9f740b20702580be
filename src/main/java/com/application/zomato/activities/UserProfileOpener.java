package com.application.zomato.activities;

import android.content.Intent;

import com.application.zomato.user.UserPage;
import com.zomato.listeners.IndexValueListener;

/**
 * Listener to open {@link UserPage} .
 */
class UserProfileOpener implements IndexValueListener {

	final ExpertStoryDetails details;

	/**
	 * Constructor to make a strong reference to
	 * {@link ExpertStoryDetails}.
	 * 
	 * @param details {@link ExpertStoryDetails}
	 */
	UserProfileOpener(ExpertStoryDetails details) {
		this.details = details;
	}

	@Override
	public void onIndexChanged(int id) {
		// The id from the index callback is passed as the user id. The "Tagging" source marks this
		// as opened from a tag.
		Intent intent = new Intent(details,
				UserPage.class);
		intent.putExtra("Source", "Tagging");
		intent.putExtra("USERID", id);
		details.startActivity(intent);
		details.trackButtonTap("visited_user_profile", "", "");
	}

	@Override
	public void onValueChanged(Object o) {
		//No Implementation Required		
	}

}
