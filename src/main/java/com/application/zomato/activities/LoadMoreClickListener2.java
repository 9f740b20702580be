/*
 * Handles a tap on the retry row at the end of a review list. It starts a FilteredReviewsLoadTask
 * on the shared thread pool, then sets the current tab's load state to -1 and notifies that tab's
 * adapter so the list redraws.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

class LoadMoreClickListener2 implements View.OnClickListener {
    final ReviewsAdapter host;

    LoadMoreClickListener2(ReviewsAdapter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The first value is the index of the list's last item, e.g. 20 for 21 items; the second
        // is always 0.
        Integer[] offset = new Integer[] {host.items.size() - 1, 0};
        FilteredReviewsLoadTask task = new FilteredReviewsLoadTask(host.reviews);
        // The task starts before any state change. A reviewType that matches none of the four tabs
        // starts the task without changing any state.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, offset);
        // change the state of list
        if (host.reviewType.equals(host.reviews.tabTop)) {
            host.reviews.topLoadState.setState(-1);
            if (host.reviews.topReviewsAdapter != null) host.reviews.topReviewsAdapter.notifyDataSetChanged();
        } else if (host.reviewType.equals(host.reviews.tabNetwork)) {
            host.reviews.networkLoadState.setState(-1);
            if (host.reviews.networkReviewsAdapter != null)  host.reviews.networkReviewsAdapter.notifyDataSetChanged();
        } else if (host.reviewType.equals(host.reviews.tabEveryone)) {
            host.reviews.everyoneLoadState.setState(-1);
            if (host.reviews.everyoneReviewsAdapter != null)  host.reviews.everyoneReviewsAdapter.notifyDataSetChanged();
        } else if (host.reviewType.equals(host.reviews.tabBlogs)) {
            host.reviews.blogsLoadState.setState(-1);
            if (host.reviews.blogsReviewsAdapter != null)  host.reviews.blogsReviewsAdapter.notifyDataSetChanged();
        }
    }
}
