/*
 * Opens the recommendations page for logged-in users and starts the login flow otherwise, so
 * recommendations are only reached with a session.
 */
package com.application.zomato.review.individual;

import android.view.View;

import com.application.zomato.app.AppUtils;
import com.zomato.listeners.ClickListener;

class LoginRequiredClickListener implements ClickListener {
    final IndividualReview review;

    LoginRequiredClickListener(IndividualReview review) {

        this.review = review;
    }

    @Override
    public void onClick(View v) {

        // Login state is read fresh on every tap.
        boolean isLoggedIn = AppUtils.isLoggedIn(review.activity);
        if (isLoggedIn) {
            review.openRecommendations();
        } else {

            AppUtils.openLogin(false, review.activity);
        }
    }

}
