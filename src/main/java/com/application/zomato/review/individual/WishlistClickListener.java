/*
 * Handles taps on a restaurant's wishlist button: logged-out users are sent to login, taps during
 * a pending request are dropped, and otherwise the opposite of the current wishlist state is
 * requested.
 */
package com.application.zomato.review.individual;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;

/**
 * The wishlist button on the restaurant: adds or removes it through UploadManager2 (600 / 601),
 * one request at a time; logged-out users get the login prompt.
 */
class WishlistClickListener implements ClickListener {
    final IndividualReview review;
    final Restaurant2 restaurant;

    WishlistClickListener(IndividualReview review, Restaurant2 restaurant) {
        this.review = review;
        this.restaurant = restaurant;
    }

    @Override
    public void onClick(@Nullable View view) {
        if (!AppUtils.isLoggedIn(review)) {
            AppUtils.openLogin(false, review);
            return;
        }
        // Ignored while a request is pending; the flag is set right before the request so a second
        // fast tap returns here.
        if (restaurant.isWishlistRunning()) {
            return;
        }
        restaurant.setWishlistRunning(true);
        // The value is the opposite of the current state; e.g. isUserWishlist true sends 0, false
        // sends 1.
        UploadManager2.setWishlist(restaurant.getId(), restaurant.isUserWishlist() ? 0 : 1, "individual_review", "");
    }
}
