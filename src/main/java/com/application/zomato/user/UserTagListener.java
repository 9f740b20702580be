/*
 * Handles taps on a review's photo strip. A tap likes or unlikes the photo at that position in the
 * review's photo list. A long press opens the gallery on the list given to the constructor at the
 * same position.
 */
package com.application.zomato.user;

import android.view.View;

import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.PositionViewListener;
import com.zomato.model.Review;

import java.util.ArrayList;

class UserTagListener implements PositionViewListener {
	final ReviewsAdapter page;
	final Review review;
	final ArrayList items;

	UserTagListener(ReviewsAdapter reviewsAdapter, Review review, ArrayList photos) {
		page = reviewsAdapter;
		this.review = review;
		items = photos;
	}

	@Override
	public void onItemSelected(int position, View view) {
		int requestType;
		// 204 is sent when the photo is already liked and 203 when it is not; position indexes
		// review.getPhotos(), not items.
		if (review.getPhotos().get(position).isLiked())
			requestType = 204;
		else
			requestType = 203;
		UploadManager2.likePhoto(review.getPhotos().get(position).getId(), requestType, "");
	}

	@Override
	public void onItemLongPressed(int position, View view) {
		// The gallery opens on the list passed in at construction, starting at the pressed
		// position.
		page.openGallery(items, position);
	}
}
