/*
 * Opens the detail page of the bound review on click, keyed by its id value.
 */
package com.application.zomato.restaurant;

import android.view.View;

import com.zomato.model.Review;

class ItemTapListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;
  final Review item;

  ItemTapListener(RestaurantPageFragment fragment, Review item) {
    this.fragment = fragment;
    this.item = item;
  }

  @Override public void onClick(View view) {
    fragment.openReviewDetail(item.getIdValue());
  }

}
