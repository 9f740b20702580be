package com.application.zomato.activities;

import android.view.View;

/**
 * Always opens the gallery at position 3.
 */
class ThirdSectionClickListener implements View.OnClickListener {
	final ExpertStoryDetails details;

	/**
	 * Constructor to make a strong reference to
	 * {@link ExpertStoryDetails}.
	 * 
	 * @param details {@link ExpertStoryDetails}.
	 */
	ThirdSectionClickListener(ExpertStoryDetails details) {
		this.details = details;
	}

	@Override
	public void onClick(View v) {
		details.openGallery(3);
	}
}
