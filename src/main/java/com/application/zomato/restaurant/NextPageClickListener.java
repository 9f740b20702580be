/*
 * Advances the banner pager one page when the current index is below the adapter's page count.
 */
package com.application.zomato.restaurant;

import android.view.View;

class NextPageClickListener implements View.OnClickListener {

  final RestaurantPageFragment fragment;

  NextPageClickListener(RestaurantPageFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View view) {
    // A null pager or adapter makes the click do nothing.
    if (fragment.pageViews.viewPager != null) {
      int searchCount = fragment.pageViews.viewPager.getCurrentItem();
      // For example, on index 2 of a 5-page adapter this moves to index 3.
      if (fragment.pageViews.viewPager.getAdapter() != null && searchCount < fragment.pageViews.viewPager.getAdapter().getCount())
        fragment.pageViews.viewPager.setCurrentItem(++searchCount);
    }
  }

}
