/*
 * Groups the views of one review row with its snippet and the ReviewsAdapter that created it, so a
 * row's parts can be reached together.
 */
package com.application.zomato.activities;

import android.view.View;

import com.zomato.ui.android.Snippets.ReviewSnippetForList;

class ReviewItemViews {

    View footerView;
    View actionView;
    View headerView;
    ReviewSnippetForList snippet;
    View bodyView;

    final ReviewsAdapter adapter;

    ReviewItemViews(ReviewsAdapter adapterIn) {
        adapter = adapterIn;
    }

}
