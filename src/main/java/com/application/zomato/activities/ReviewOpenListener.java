/*
 * Opens the detail view for a tapped review row. A row built for the user's own review header goes
 * straight to openReviewDetail. Other rows send that tab's total count, a slice of up to ten
 * neighbouring reviews from the adapter, and the clicked index within that slice. These go with
 * restaurant details to IndividualReview for result 21. The tab's first visible list position is
 * saved on the activity before launching.
 */
package com.application.zomato.activities;

import android.content.Intent;
import android.view.View;

import com.application.zomato.review.individual.IndividualReview;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

import java.util.ArrayList;

class ReviewOpenListener implements ClickListener {

    final Review review;
    final int position;
    final ReviewsAdapter adapter;

    ReviewOpenListener(ReviewsAdapter adapterInput, Review rev, int pos) {
        adapter = adapterInput;
        review = rev;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        String reviewType = "";
        int totalReviewCount = 0;
        // Rows whose review id is 0 or negative do nothing, not even tracking.
        if (review.getIdValue() > 0) {
            reviewType = adapter.reviewType;
            // The tab is found by comparing reviewType with the activity's tab names. If none
            // match, totalReviewCount stays 0 and no shortcut applies.
            if (adapter.reviewType.equals(adapter.reviews.tabEveryone)) {
                // The shortcut applies only to an adapter built with "myreview" while that tab's
                // list has a header, which is the one-item header adapter made by the pager.
                if (!(adapter.reviews.everyoneReviewsList != null && adapter.reviews.everyoneReviewsList.getHeaderViewsCount() > 0 && adapter.sortString.equals("myreview"))) {
                    totalReviewCount = adapter.reviews.restaurant.getAllReviewsCount();
                } else {
                    adapter.reviews.openReviewDetail(review.getIdValue());
                    return;
                }
            } else if (adapter.reviewType.equals(adapter.reviews.tabTop)) {
                if (!(adapter.reviews.topReviewsList != null && adapter.reviews.topReviewsList.getHeaderViewsCount() > 0 && adapter.sortString.equals("myreview"))) {
                    totalReviewCount = adapter.reviews.restaurant.getTopReviewsCount();
                } else {
                    adapter.reviews.openReviewDetail(review.getIdValue());
                    return;
                }

            } else if (adapter.reviewType.equals(adapter.reviews.tabNetwork)) {
                if (!(adapter.reviews.networkReviewsList != null && adapter.reviews.networkReviewsList.getHeaderViewsCount() > 0 && adapter.sortString.equals("myreview"))) {
                    totalReviewCount = adapter.reviews.restaurant.getNetworkReviewsCount();
                } else {
                    adapter.reviews.openReviewDetail(review.getIdValue());
                    return;
                }

            } else if (adapter.reviewType.equals(adapter.reviews.tabBlogs)) {
                if (!(adapter.reviews.blogsReviewsList != null && adapter.reviews.blogsReviewsList.getHeaderViewsCount() > 0 && adapter.sortString.equals("myreview"))) {
                    totalReviewCount = adapter.reviews.restaurant.getBlogPostsCount();
                } else {
                    adapter.reviews.openReviewDetail(review.getIdValue());
                    return;
                }

            }
            // The clicked review's index inside the slice: 5 when the slice starts five before it,
            // otherwise the position itself.
            int selectedPos = 5;
            ArrayList<Review> reviews;
            ArrayList<Review> tempReviews = adapter.items;
            int size = tempReviews.size();
            // hand over a slice of up to ten reviews around the clicked one
            if (position > 6) {
                // With position 12 and 30 items, the slice is indexes 7 to 16, ten reviews with
                // the clicked one at 5. With 15 items only three follow, so the slice is 7 to 12
                // and ends on the clicked one. For position 4, it is the first min(10, size) items
                // with the clicked one at 4.
                if (size - position > 5) {
                    reviews = new ArrayList<>(tempReviews.subList(position - 5, position + 5));
                } else {
                    reviews = new ArrayList<>(tempReviews.subList(position - 5, position + 1));
                }
            } else {
                reviews = new ArrayList<>(tempReviews.subList(0, Math.min(10, size)));
                selectedPos = position;
            }
            if (adapter.reviewType.equals(adapter.reviews.tabTop)) {
                // The tab's list is read directly here, so that tab's page must already have been
                // instantiated.
                adapter.reviews.tabIndex = adapter.reviews.topReviewsList.getFirstVisiblePosition();
            } else if (adapter.reviewType.equals(adapter.reviews.tabNetwork)) {
                adapter.reviews.tabIndex = adapter.reviews.networkReviewsList.getFirstVisiblePosition();
            } else if (adapter.reviewType.equals(adapter.reviews.tabEveryone)) {
                adapter.reviews.tabIndex = adapter.reviews.everyoneReviewsList.getFirstVisiblePosition();
            } else if (adapter.reviewType.equals(adapter.reviews.tabBlogs)) {
                adapter.reviews.tabIndex = adapter.reviews.blogsReviewsList.getFirstVisiblePosition();
            }
            // drop the first entry with id -1 from the top reviews slice
            if (adapter.reviewType == adapter.reviews.tabTop) {
                for (int i = 0; i < reviews.size(); i++) {
                    if (reviews.get(i)
                            .getIdValue() == -1) {
                        reviews.remove(i);
                        // The break stops after one removal, which also keeps the loop from
                        // skipping the element shifted into index i.
                        break;
                    }

                }
            }
            Intent intent = new Intent(adapter.reviews, IndividualReview.class);
            intent.putExtra("source", "respage");
            intent.putExtra("restaurant_name", adapter.reviews.restaurant.getName());
            intent.putExtra("restaurant_id", adapter.reviews.restaurant.getId());
            intent.putExtra("restaurant_rating", adapter.reviews.restaurant.getRatingEditorOverall());
            intent.putExtra("restaurant_rating_color", adapter.reviews.restaurant.getRatingColor());
            intent.putExtra("restaurant_address", adapter.reviews.restaurant.getAddress());
            intent.putExtra("restaurant_locality", adapter.reviews.restaurant.getLocality());
            intent.putExtra("restaurant_city", adapter.reviews.restaurant.getCity());
            intent.putExtra("wishlisted", adapter.reviews.restaurant.isUserWishlist());
            intent.putExtra("restaurant_thumb", adapter.reviews.restaurant.getThumbimage());
            intent.putExtra("show_comments", false);
            // The slice is passed as a Serializable ArrayList, so each Review in it must be
            // serializable.
            intent.putExtra("reviews", reviews);
            intent.putExtra("total_review_count", totalReviewCount);
            intent.putExtra("position", selectedPos);
            // Maps the slice back to the adapter: position minus selectedPos, for example 12 - 5 =
            // 7, the slice's first index.
            intent.putExtra("start_index", position - selectedPos);
            intent.putExtra("reviews_type", reviewType);
            intent.putExtra("sort_string", adapter.sortString);

            // A failing launch is caught, Errors included, and only logged; the tracking call
            // below still runs.
            try {
                adapter.reviews.startActivityForResult(intent, 21);
            } catch (Exception | Error e) {
                e.printStackTrace();
            }
            adapter.reviews.trackEvent("opened_review_detail_page", "");
        }
    }
}
