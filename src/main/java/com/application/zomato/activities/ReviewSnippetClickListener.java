/*
 * Click handler that passes its row position and the row's snippet view on to
 * ExpertReviewAdapter.shareReview, so sharing works from the snippet that was tapped.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;

/**
 * Shares the review in the given row.
 */
class ReviewSnippetClickListener implements ClickListener {
    final ExpertReviewAdapter adapter;
    final int position;
    final ReviewSnippetForList snippet;

    ReviewSnippetClickListener(ExpertReviewAdapter adapter, int position, ReviewSnippetForList snippet) {
        this.adapter = adapter;
        this.position = position;
        this.snippet = snippet;
    }

    @Override
    public void onClick(View v) {
        adapter.shareReview(position, snippet);
    }
}
