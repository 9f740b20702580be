/*
 * Reacts after each edit of the area field by storing the text on the fragment and refiltering the
 * adapter locally. It then either starts a search task directly when none is running, or queues a
 * timed search task. Timed tasks sit in the fragment's searchLocationTasks list, which is used as
 * a ring of two slots indexed by mSearchLocationTaskCount.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing in the area field filters the listed areas at once and, from two characters on, searches
 * the server for the text (once the user pauses, while a search is running).
 */
class DeliveryAreaSelectionFragment$LocationSearchTextWatcher implements TextWatcher {

    /**
     * Number of slots in the ring; mSearchLocationTaskCount wraps modulo this value.
     */
    private static final int SEARCH_LOCATION_TASKS_MAXIMUM_CAPACITY = 2;

    final DeliveryAreaSelectionFragment fragment;

    DeliveryAreaSelectionFragment$LocationSearchTextWatcher(DeliveryAreaSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        fragment.mSearchLocationQuery = text;
        if (fragment.locationSuggestionAdapter != null) {
            fragment.locationSuggestionAdapter.getFilter().filter(text);
        }
        // Under two characters the local filter still applies, but the server is not asked.
        if (text.length() < 2) {
            return;
        }
        if (!fragment.mSearchLocationSuggestionAsyncRunning) {
            // Passes "false", so the task still gives up if another search claims the flag before
            // it starts.
            new DeliveryAreaSelectionFragment$GetSearchLocationSuggestions(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text, "false");
            return;
        }
        // Trace: with an empty list and count 0 the task is added at slot 0 and the count moves to
        // 1; the next edit adds at slot 1 and the count goes back to 0; the third edit cancels the
        // unfinished task in slot 0, removes it and puts the new task there, so at most two timed
        // tasks are kept.
        if (fragment.mSearchLocationTaskCount < fragment.searchLocationTasks.size()) {
            DeliveryAreaSelectionFragment$SearchLocationSuggestionsTimings previous = fragment.searchLocationTasks.get(fragment.mSearchLocationTaskCount);
            if (previous != null && previous.getStatus() != AsyncTask.Status.FINISHED) {
                previous.cancel(true);
            }
            fragment.searchLocationTasks.remove(fragment.mSearchLocationTaskCount);
        } else if (fragment.mSearchLocationTaskCount > fragment.searchLocationTasks.size()) {
            fragment.mSearchLocationTaskCount = fragment.searchLocationTasks.size();
        }
        DeliveryAreaSelectionFragment$SearchLocationSuggestionsTimings task = new DeliveryAreaSelectionFragment$SearchLocationSuggestionsTimings(fragment, text);
        fragment.searchLocationTasks.add(fragment.mSearchLocationTaskCount, task);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        fragment.mSearchLocationTaskCount = (fragment.mSearchLocationTaskCount + 1) % SEARCH_LOCATION_TASKS_MAXIMUM_CAPACITY;
    }
}
