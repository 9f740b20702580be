/*
 * Moves the banner pager back one page unless it is already on the first page.
 */
package com.application.zomato.restaurant;

import android.view.View;

class PreviousPageClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  PreviousPageClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    if (fragment.pageViews.viewPager != null) {
      int searchCount = fragment.pageViews.viewPager.getCurrentItem();
      // On index 0 the click is ignored; on index 3 it goes to index 2.
      if (searchCount > 0)
        fragment.pageViews.viewPager.setCurrentItem(--searchCount);
    }
  }

}
