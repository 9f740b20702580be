/*
 * Keeps the banner pager's previous and next buttons and its photo counter in step with the
 * selected page; scrolling and scroll-state events are ignored.
 */
package com.application.zomato.restaurant;

import android.support.v4.view.ViewPager;
import android.view.View;

class BannerPageChangeListener implements ViewPager.OnPageChangeListener {

  final RestaurantPageFragment fragment;
  /**
   * Total number of pages, fixed at construction; used to find the last page and as the counter's
   * total.
   */
  final int pageCount;

  BannerPageChangeListener(RestaurantPageFragment fragment, int pageCount) {
    this.fragment = fragment;
    this.pageCount = pageCount;
  }

  @Override
  public void onPageScrolled(int currentPage, float positionOffset, int positionOffsetPixels) {}

  @Override public void onPageSelected(int selectedPage) {
    if (selectedPage == 0)
      fragment.pageViews.previousButton.setVisibility(View.GONE);
    else
      fragment.pageViews.previousButton.setVisibility(View.VISIBLE);

    if (selectedPage == pageCount - 1)
      fragment.pageViews.nextButton.setVisibility(View.GONE);
    else
      fragment.pageViews.nextButton.setVisibility(View.VISIBLE);

    // The counter is one-based: selecting page 0 of 5 passes (1, 5) to formatPhotoCount.
    fragment.setPhotoCountText(fragment.formatPhotoCount(selectedPage + 1, pageCount));
  }

  @Override public void onPageScrollStateChanged(int state) {}

}
