package com.application.zomato.activities;

import com.zomato.model.Photo2;

import java.util.ArrayList;

/**
 * A list that starts with the first photo only; details.photos must not be empty or get(0) throws.
 */
class FirstItemList2 extends ArrayList<Photo2> {
	final ExpertStoryDetails details;

	/**
     * Constructor to make a strong reference to
     * {@link ExpertStoryDetails}.
     *
     * @param details {@link ExpertStoryDetails}
     */
    FirstItemList2(ExpertStoryDetails details) {
		super();
		this.details = details;
		add(details.photos.get(0));
	}
}
