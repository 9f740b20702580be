/*
 * Opens the review editor for logged-in users and the login screen for everyone else.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.application.zomato.app.AppUtils;

class EditReviewListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  EditReviewListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    if (AppUtils.isLoggedIn(fragment.activityContext)) {
      // "shopfront" is passed along as the source of the edit.
      fragment.openEditReview(fragment.restaurant, "shopfront");
    } else {
      AppUtils.openLogin(false, fragment.activity);
    }
    // Tracked on every tap, whether or not the user was logged in.
    fragment.trackButtonTap("started_edit_review_flow", fragment.triggerIdentifier);
  }

}
