/*
 * Holds the collection screen's progress bar, no-content view, no-content scroll container and
 * list. Each is looked up once from the fragment's layout, and the loader and click listeners
 * switch their visibility directly.
 */
package com.application.zomato.collections;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;

import com.application.zomato.R;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.ProgressView.ZProgressView;

class CollectionViews {
    final CollectionFragment fragment;
    ZProgressView progressBar;

    NoContentView noContentView;
    ScrollView scrollView;
    RecyclerView recyclerView;

    public CollectionViews(CollectionFragment fragment, View view) {
        this.fragment = fragment;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.collection_recyclerview);
        this.progressBar = (ZProgressView) view.findViewById(R.id.collection_progress_bar);
        this.noContentView = (NoContentView) view.findViewById(R.id.collection_no_content_view);
        this.scrollView = (ScrollView) view.findViewById(R.id.no_content_scrollview);
    }
}
