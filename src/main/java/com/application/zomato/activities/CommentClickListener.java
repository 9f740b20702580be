/*
 * Opens IndividualReview with comments shown for the review at the adapter position fixed when the
 * listener was made. It reads the adapter's items, reviewType and sortString, copies a window of
 * at most ten reviews around the clicked one, and stores the current tab's scroll row in the
 * shared RestaurantReviews. It then starts the screen for a result with request code 21 and sends
 * an analytics event.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.review.individual.IndividualReview;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

import java.util.ArrayList;

class CommentClickListener implements ClickListener {
    final ReviewsAdapter host;
    final int position;

    CommentClickListener(ReviewsAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Only real reviews have positive ids, so the -1 progress row and the -2 retry row do
        // nothing when clicked.
        if (host.items.get(position).getIdValue() > 0) {
            String type = host.reviewType;
            // reviewType is matched to the tab strings by reference, not by equals. Any other
            // value, including the blogs tab, falls back to the blog-post count.
            int total_review_count = host.reviewType == host.reviews.tabEveryone ?
                    host.reviews.restaurant.getAllReviewsCount() : (host.reviewType == host.reviews.tabTop) ?
                    host.reviews.restaurant.getTopReviewsCount() : (host.reviewType == host.reviews.tabNetwork)?
                    host.reviews.restaurant.getNetworkReviewsCount() : host.reviews.restaurant.getBlogPostsCount();

            ArrayList sublist;
            int subPosition;
            ArrayList largeList = host.items;
            int listSize = largeList.size();

            // With 30 items and position 20, items 15 to 24 are copied and the clicked review sits
            // at index 5. With 23 items, only items 15 to 20 are copied, so the clicked review is
            // last. At position 6 or less, the first ten items (or all of them, if fewer) are
            // copied and the index is unchanged.
            if (position > 6) {
                if (listSize - position > 5) {
                    sublist = new ArrayList<>(
                            largeList.subList(position - 5, position + 5));
                } else {
                    sublist = new ArrayList<>(
                            largeList.subList(position - 5, position + 1));
                }
                subPosition = 5;
            } else {
                sublist = new ArrayList<>(largeList.subList(0, Math.min(10, listSize)));

                subPosition = position;
            }

            // Keeps the first visible row of the current tab's list in tabIndex. A reviewType that
            // matches no tab leaves tabIndex as it was.
            if (host.reviewType.equals(host.reviews.tabTop)) {
                host.reviews.tabIndex = host.reviews.topReviewsList.getFirstVisiblePosition();
            } else if (host.reviewType.equals(host.reviews.tabNetwork)) {
                host.reviews.tabIndex = host.reviews.networkReviewsList.getFirstVisiblePosition();
            } else if (host.reviewType.equals(host.reviews.tabEveryone)) {
                host.reviews.tabIndex = host.reviews.everyoneReviewsList.getFirstVisiblePosition();
            } else if (host.reviewType.equals(host.reviews.tabBlogs)) {
                host.reviews.tabIndex = host.reviews.blogsReviewsList.getFirstVisiblePosition();
            }

            // For the top tab only, the first -1 placeholder is dropped from the copied window, so
            // at most one entry is removed.
            if (host.reviewType == host.reviews.tabTop) {
                for (int index = 0; index < sublist.size(); index++) {
                    if (((Review) sublist.get(index)).getIdValue() == -1) {
                        sublist.remove(index);
                        break;
                    }
                }
            }

            Intent intent = new Intent(host.reviews,
                    IndividualReview.class);
            intent.putExtra("source", "respage");
            intent.putExtra("restaurant_name", host.reviews.restaurant.getName());
            intent.putExtra("restaurant_id", host.reviews.restaurant.getId());
            intent.putExtra("restaurant_rating", host.reviews.restaurant.getRatingEditorOverall());
            intent.putExtra("restaurant_rating_color",
                    host.reviews.restaurant.getRatingColor());
            intent.putExtra("restaurant_address", host.reviews.restaurant.getAddress());
            intent.putExtra("restaurant_locality", host.reviews.restaurant.getLocality());
            intent.putExtra("restaurant_city", host.reviews.restaurant.getCity());
            intent.putExtra("wishlisted", host.reviews.restaurant.isUserWishlist());
            intent.putExtra("restaurant_thumb", host.reviews.restaurant.getThumbimage());
            intent.putExtra("show_comments", true);
            intent.putExtra("reviews", sublist);
            intent.putExtra("total_review_count", total_review_count);
            intent.putExtra("position", subPosition);
            // The adapter position of the window's first review, e.g. 20 - 5 = 15.
            intent.putExtra("start_index", position - subPosition);
            intent.putExtra("reviews_type", type);
            intent.putExtra("sort_string", host.sortString);

            host.reviews.startActivityForResult(intent, 21);

            host.reviews.trackEvent("start_review_comment", "");
        }
    }
}
