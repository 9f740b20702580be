/*
 * Click handler for one row of ExpertReviewAdapter. For a signed-in user it toggles the row
 * restaurant's bookmark through UploadManager2 and logs the tap; otherwise it opens login.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;

/**
 * Bookmarks the restaurant of the review in the given row, or removes its bookmark; asks the user
 * to log in first.
 */
class BookmarkClickListener implements ClickListener {
    final ExpertReviewAdapter adapter;
    final int position;

    BookmarkClickListener(ExpertReviewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (AppUtils.isLoggedIn(adapter.details)) {
            Restaurant2 restaurant = adapter.reviews.get(position).getRestaurant();
            // Sends 0 to remove an existing bookmark and 1 to add one.
            UploadManager2.setBookmark(restaurant.getId(), restaurant.isUserWishlist() ? 0 : 1);
            // The event name follows the same isUserWishlist flag as the request. The row is
            // reported 1-based, so index 0 is sent as "1".
            adapter.details.trackButtonTap(restaurant.isUserWishlist() ? "unbookmark_restaurant" : "bookmarked_restaurant", "", "" + (position + 1));
        } else {
            AppUtils.openLogin(false, adapter.details);
        }
    }
}
