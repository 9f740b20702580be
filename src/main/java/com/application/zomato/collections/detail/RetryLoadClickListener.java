/*
 * CollectionLoader.onLoadFailed installs this on the empty view when nothing has loaded. A tap
 * swaps the empty view for the progress view and calls loadCollection again, and another failure
 * installs a new instance.
 */
package com.application.zomato.collections.detail;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

/**
 * Retry on the empty view: shows the progress again and loads the first page.
 */
class RetryLoadClickListener implements ClickListener {
    final CollectionDetailsActivity activity;

    RetryLoadClickListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(@Nullable View view) {
        activity.views.noContentView.setVisibility(View.GONE);
        activity.views.loadingView.setVisibility(View.VISIBLE);
        activity.loadCollection();
    }
}
