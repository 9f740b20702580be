/*
 * Handles a click on the search control. In doneMode, text longer than two characters starts a
 * SuggestionsTask, while shorter text clears the search and reloads recent restaurants. Outside
 * doneMode, recent restaurants are reloaded. Tasks go to the thread-pool executor, so several can
 * run at once.
 */
package com.application.zomato.collections;

import android.os.AsyncTask;
import android.view.View;

import com.zomato.listeners.ClickListener;

class SearchClickListener implements ClickListener {
    final AddRestaurants activity;

    SearchClickListener(AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void onClick(final View v) {
        if (activity.doneMode) {
            // The length is not trimmed: "ab " with a trailing space counts as three and searches.
            if (activity.searchBox.getText().length() > 2) {
                new SuggestionsTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{activity.searchBox.getText().toString(), "false"});
            } else {
                activity.clearSearch(null);
                new RecentlyViewedTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
            }
        } else {
            new RecentlyViewedTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{0});
        }
    }
}
