/*
 * Pairs a row's ReviewSnippetForList with the ExpertReviewAdapter that owns the row.
 */
package com.application.zomato.activities;

import com.zomato.ui.android.Snippets.ReviewSnippetForList;

/**
 * Holder for the review snippet of one expert review row, kept in the row's tag.
 */
class ReviewSnippetHolder {

    /**
     * Left null by the constructor and assigned afterwards.
     */
    ReviewSnippetForList snippet;

    final ExpertReviewAdapter adapter;

    ReviewSnippetHolder(ExpertReviewAdapter adapter) {
        this.adapter = adapter;
    }
}
