package com.application.zomato.activities;

import android.view.View;

class UserNameClickListener implements View.OnClickListener {
	final ExpertStoryDetails details;

	/**
	 * Constructor to make a strong reference to
	 * {@link ExpertStoryDetails}.
	 * 
	 * @param details {@link ExpertStoryDetails}
	 */
	UserNameClickListener(ExpertStoryDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		// On click of the user name, trigger the
		// navigation to user page
		if (details.userId > 0)
			details.navigateToUser(details.userId);

	}
}
