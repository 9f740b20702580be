/*
 * Retries a failed collection load.
 */
package com.application.zomato.collections;

import android.view.View;

import com.zomato.listeners.ClickListener;

class RetryClickListener implements ClickListener {
    final CollectionLoader loader;

    RetryClickListener(CollectionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onClick(View clickedView) {
        // The list is shown again before loading so that progress and results appear there. A new
        // loader is built because a finished task cannot run again, and it reloads the same offset
        // with a page of 10.
        loader.fragment.views.scrollView.setVisibility(View.GONE);
        loader.fragment.views.recyclerView.setVisibility(View.VISIBLE);
        loader.fragment.createLoader().load(loader.fragment.offset, 10, loader.fragment.collectionType, loader.fragment.userId);
    }
}
