/*
 * On click, opens the detail page of the review it was built with, passing that review's id value
 * to the fragment.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class ItemDetailListener implements ClickListener {

  final RestaurantPageFragment fragment;
  /**
   * Captured at construction, so the listener always refers to the same review.
   */
  final Review item;

  ItemDetailListener(RestaurantPageFragment fragment, Review item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override public void onClick(@Nullable View view) {
    fragment.openReviewDetail(item.getIdValue());
  }

}
