/*
 * Opens IndividualReview with comments visible when a review's like and comment summary is
 * clicked. It builds the same extras as CommentClickListener but sends no analytics event. It
 * copies up to ten reviews around the clicked position from the adapter's list and saves the
 * current tab's scroll row into the shared RestaurantReviews. It then starts the screen for a
 * result under request code 21.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.review.individual.IndividualReview;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

import java.util.ArrayList;

class LikeCommentClickListener implements ClickListener {
    final ReviewsAdapter host;
    final int position;

    LikeCommentClickListener(ReviewsAdapter host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Rows with an id of 0 or below are placeholders (the -1 progress row and the -2 retry
        // row) and are not opened.
        if (host.items.get(position).getIdValue() > 0) {
            String type = host.reviewType;
            // reviewType is compared with ==, so only the same String objects select the all, top
            // or network counts. Anything else uses the blog-post count.
            int total_review_count = host.reviewType == host.reviews.tabEveryone ?
                    host.reviews.restaurant.getAllReviewsCount() : (host.reviewType == host.reviews.tabTop) ?
                    host.reviews.restaurant.getTopReviewsCount() : (host.reviewType == host.reviews.tabNetwork)?
                    host.reviews.restaurant.getNetworkReviewsCount() : host.reviews.restaurant.getBlogPostsCount();

            ArrayList sublist;
            int subPosition;
            ArrayList largeList = host.items;
            int listSize = largeList.size();

            // Above position 6, the clicked review lands at index 5 of the window. Position 12 in
            // a 40-item list copies items 7 to 16, while position 12 in a 15-item list copies
            // items 7 to 12. Smaller positions copy from the start: position 3 copies items 0 to 9
            // and keeps index 3.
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

            // tabIndex gets the first visible row of the list that belongs to the current tab.
            // equals() is used here, unlike the reference checks above and below.
            if (host.reviewType.equals(host.reviews.tabTop)) {
                host.reviews.tabIndex = host.reviews.topReviewsList.getFirstVisiblePosition();
            } else if (host.reviewType.equals(host.reviews.tabNetwork)) {
                host.reviews.tabIndex = host.reviews.networkReviewsList.getFirstVisiblePosition();
            } else if (host.reviewType.equals(host.reviews.tabEveryone)) {
                host.reviews.tabIndex = host.reviews.everyoneReviewsList.getFirstVisiblePosition();
            } else if (host.reviewType.equals(host.reviews.tabBlogs)) {
                host.reviews.tabIndex = host.reviews.blogsReviewsList.getFirstVisiblePosition();
            }

            // Only the first -1 placeholder is removed from the window, and only for the top tab.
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
            // The adapter position of the window's first review: 12 - 5 = 7 in the example above.
            intent.putExtra("start_index", position - subPosition);
            intent.putExtra("reviews_type", type);
            intent.putExtra("sort_string", host.sortString);

            host.reviews.startActivityForResult(intent, 21);
        }
    }
}
