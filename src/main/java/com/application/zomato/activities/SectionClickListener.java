package com.application.zomato.activities;

import android.view.View;

/**
 * Opens the gallery at the section position fixed when the listener was made.
 */
class SectionClickListener implements View.OnClickListener {

	final ExpertStoryDetails details;
	final int position;

	/**
	 * Constructor to make a strong reference to {@link ExpertStoryDetails}.
	 * 
	 * @param details {@link ExpertStoryDetails}
	 * @param position Position of the section
	 */
	SectionClickListener(ExpertStoryDetails details, int position) {
		this.details = details;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		details.openGallery(position);
	}

}
