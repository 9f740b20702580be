/*
 * Keeps the review screen in step with the pager: it records the selected position, closes comment
 * keyboards, rebinds the snippet listeners for a fully loaded page and refreshes the toolbar
 * icons. Scroll and scroll-state events are ignored.
 */
package com.application.zomato.review.individual;

import android.support.v4.view.ViewPager;

/**
 * On each page change: binds the snippet listeners of the newly shown review (when it is loaded),
 * refreshes the edit and delete icons and closes any open comment keyboard.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final IndividualReview review;

    PageChangeListener(IndividualReview review) {
        this.review = review;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored first so the helpers called below act on the new page.
        review.position = position;
        review.hideCommentKeyboards();
        // Listeners are bound only when the index fits both reviews and pageLoaded, the review is
        // non-null with an id above 0, and its pageLoaded entry is a non-null true.
        if (position < review.reviews.size() && review.reviews.get(position) != null
                && review.reviews.get(position).getIdValue() > 0
                && position < review.pageLoaded.length && review.pageLoaded[position] != null && review.pageLoaded[position]) {
            if (review.reviews.get(position).getUser() != null) {
                review.setSnippetListeners(position);
            }
            // The restaurant snippet also needs reviewSnippet to exist, on top of the review
            // having a restaurant.
            if (review.reviews.get(position).getRestaurant() != null && review.reviewSnippet != null) {
                review.setRestaurantSnippetListeners(position);
            }
        }
        // Icons are refreshed on every page change, even when the page is not loaded yet.
        review.updateIconsVisibility();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
