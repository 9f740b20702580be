/*
 * On click, opens the profile of the reviewer behind the review bound at construction.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ItemDeleteListener implements ClickListener {

  final RestaurantPageFragment fragment;
  /**
   * The review this listener acts on; it stays the same for the listener's lifetime.
   */
  final Review item;

  ItemDeleteListener(RestaurantPageFragment fragment, Review item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override public void onClick(@Nullable View view) {
    fragment.openReviewerProfile(item);
  }

}
