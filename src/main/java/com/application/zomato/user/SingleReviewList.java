/*
 * List that starts with only the first element of the given list, cast to a photo; the source list
 * must not be empty.
 */
package com.application.zomato.user;

import com.zomato.model.Photo2;

import java.util.ArrayList;

@SuppressWarnings("serial")
class SingleReviewList extends ArrayList<Photo2> {

	final FeedAdapter2 owner;
	final ArrayList reviews;

	SingleReviewList(FeedAdapter2 owner, ArrayList reviews) {
		this.owner = owner;
		this.reviews = reviews;
		add((Photo2) reviews.get(0));
	}
}
