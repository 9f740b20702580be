/*
 * Opens the review writer for logged-in users and records AddReviewBottom; everyone else is sent
 * to login.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.app.AppUtils;

class WriteReviewListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  WriteReviewListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (AppUtils.isLoggedIn(fragment.activityContext)) {
      fragment.writeReview(fragment.restaurant, "shopfront");
      fragment.trackPageEvent("AddReviewBottom");
    } else {
      AppUtils.openLogin(false, fragment.activity);
    }
    // This tap is tracked in both branches, while AddReviewBottom is tracked only for logged-in
    // users.
    fragment.trackButtonTap("started_write_review_flow", fragment.triggerIdentifier);
  }

}
