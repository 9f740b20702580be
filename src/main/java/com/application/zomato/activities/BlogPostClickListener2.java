/*
 * Opens the external address of a blog-post review when its snippet is clicked, passing that URL
 * and the host's RestaurantReviews to IntentLauncher.openUrl.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

class BlogPostClickListener2 implements ClickListener {
    final ReviewsAdapter host;
    final Review review;

    BlogPostClickListener2(ReviewsAdapter host, Review review) {
        this.host = host;
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        IntentLauncher.openUrl(review.getExternalUrl(), host.reviews);
    }
}
