/*
 * Loads more reviews when the list is scrolled to its end. onScroll checks that no load is pending
 * and that more reviews remain, then starts an ExpertStoryLoadTask at the current offset. It also
 * appends the details' reviewFeed item, marked with type -1, as a trailing row. details.hasData
 * serves as the in-flight flag that this method sets.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.AbsListView;

/**
 * A listener that enables infinite scroll on a list
 */
class InfiniteScrollListener implements AbsListView.OnScrollListener {
    final ExpertStoryDetails details;

    /**
     * Constructor to make a strong reference to
     * {@link ExpertStoryDetails}.
     *
     * @param details {@link ExpertStoryDetails}
     */
    InfiniteScrollListener(ExpertStoryDetails details) {
        this.details = details;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // All six must hold: no load in flight, the last visible row reaches the total, an adapter
        // exists, no footer is attached, at least one review is loaded, and fewer rows are loaded
        // than subzoneReviews. For example, 21 rows with subzoneReviews 40 loads from offset 20.
        if (!details.hasData
                && (firstVisibleItem + visibleItemCount >= totalItemCount)
                && details.adapter != null
                && details.restaurantList.findViewWithTag("footer") == null
                && !(details.reviews.isEmpty())
                && (totalItemCount - 1 < details.subzoneReviews)) {
            // Set before the task starts so the burst of scroll callbacks that follows cannot
            // start a second load.
            details.hasData = true;
            Integer[] args = {totalItemCount - 1};
            new ExpertStoryLoadTask(details).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, args);
            details.reviewFeed.setType(-1);
            details.adapter
                    .add(details.reviewFeed);
        }
    }
}
