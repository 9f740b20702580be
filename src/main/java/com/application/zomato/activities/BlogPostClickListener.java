package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.model.Review;

/**
 * Helper class to handle onClick interactions on all blog posts.
 */
class BlogPostClickListener implements ClickListener {
    final ExpertReviewAdapter adapter;
    final Review review;

    BlogPostClickListener(ExpertReviewAdapter adapter, Review review) {
        this.adapter = adapter;
        this.review = review;
    }

    @Override
    public void onClick(View v) {
        // Open the blog post url
        IntentLauncher.openUrl(review.getExternalUrl(), adapter.details);
    }

}
