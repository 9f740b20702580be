/*
 * Reacts to each edit of the search box: it stores the text as searchQuery and shows the clear
 * icon for non-blank text. A search starts once the trimmed text has at least two characters.
 * While a suggestion load runs (loadingMore), the search is queued as a SearchDelayTask in one of
 * two slots; otherwise a SuggestionsTask starts at once. Blank text only sets clearRequested,
 * which makes a running load drop its result.
 */
package com.application.zomato.collections;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.concurrent.RejectedExecutionException;

class SearchTextWatcher implements TextWatcher {
    final AddRestaurants activity;

    SearchTextWatcher(final AddRestaurants addRestaurants) {
        activity = addRestaurants;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String sString = s.toString();
        activity.searchQuery = sString;
        if (sString.trim().length() > 0) {
            activity.cancelIcon.setVisibility(View.VISIBLE);
        } else {
            activity.cancelIcon.setVisibility(View.GONE);
        }

        if (sString.trim().length() > 0) {
            if (sString.trim().length() > 0) {
                // A single trimmed character stops here: "a" is skipped, "ab" searches.
                if (sString.trim().length() < 2) {
                    return;
                }
            }

            if (activity.loadingMore) {
                // Example with pageIndex 0 and both slots filled: the task at index 0 is cancelled
                // if unfinished and removed, the new task takes index 0, and pageIndex becomes 1.
                if (activity.pageIndex < activity.pendingSearches.size()
                        && activity.pendingSearches.get(activity.pageIndex) != null) {

                    if (activity.pendingSearches.get(activity.pageIndex).getStatus()
                            != AsyncTask.Status.FINISHED) {
                        activity.pendingSearches.get(activity.pageIndex).cancel(true);
                    }
                    activity.pendingSearches.remove(activity.pageIndex);
                } else if (activity.pageIndex > activity.pendingSearches.size()) {
                    activity.pageIndex = activity.pendingSearches.size();
                }

                SearchDelayTask task = new SearchDelayTask(activity, s.toString(), activity.pageIndex);
                activity.pendingSearches.add(activity.pageIndex, task);
                try {
                    // A task the pool rejects never runs but keeps its slot until a later edit
                    // replaces it.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } catch (RejectedExecutionException e) {
                }

                // alternates between two search slots
                activity.pageIndex = (activity.pageIndex + 1) % 2;
            } else {
                activity.clearRequested = false;
                new SuggestionsTask(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{s.toString(), "false"});
            }
        } else {
            activity.clearRequested = true;
        }
    }
}
