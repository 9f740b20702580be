/*
 * Click handler that marks the check-in's restaurant as having a wishlist change in progress. It
 * sends the flipped state (0 if already wishlisted, otherwise 1) with the check-in id and the
 * source "checkin".
 */
package com.application.zomato.upload;

import android.view.View;

import com.zomato.listeners.ClickListener;

class WishlistClickListener implements ClickListener {
    final CheckinDetails details;

    WishlistClickListener(CheckinDetails checkinDetails) {
        details = checkinDetails;
    }

    @Override
    public void onClick(View v) {
        details.checkin.getRestaurant().setWishlistRunning(true);
        UploadManager2.setWishlist(details.checkin.getRestaurant().getId(), details.checkin.getRestaurant().isUserWishlist() ? 0 : 1, Integer.toString(details.checkinId), "checkin");
    }
}
