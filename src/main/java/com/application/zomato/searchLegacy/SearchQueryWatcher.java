/*
 * Reacts to finished edits in the location search field. With fewer than two characters, it
 * rebuilds the suggestion list adapter from the fragment's existing suggestions. With two or more,
 * it starts a LocationSuggestionTask. While loadingMore is set, it instead queues a
 * DelayedQueryTask in one of two alternating slots of pendingItems, cancelling the older task held
 * in that slot.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.application.zomato.R;

import java.util.concurrent.RejectedExecutionException;

class SearchQueryWatcher implements TextWatcher {
    final SearchResultsFragment fragment;

    SearchQueryWatcher(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(final Editable s) {
        final String newText = s.toString();
        if (newText.length() >= 0) {
            if (newText.length() >= 2) {
                if (!this.fragment.loadingMore) {
                    new LocationSuggestionTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, newText, "false");
                } else {
                    // A task in the current slot is cancelled unless finished, then removed so the
                    // new task takes its index. A slot index past the list end is first pulled
                    // back to the list size.
                    if (this.fragment.emptyCount < this.fragment.pendingItems.size()
                            && this.fragment.pendingItems.get(this.fragment.emptyCount) != null) {
                        if (this.fragment.pendingItems.get(this.fragment.emptyCount).getStatus() != AsyncTask.Status.FINISHED) {
                            this.fragment.pendingItems.get(this.fragment.emptyCount).cancel(true);
                        }
                        this.fragment.pendingItems.remove(this.fragment.emptyCount);
                    } else if (this.fragment.emptyCount > this.fragment.pendingItems.size()) {
                        this.fragment.emptyCount = this.fragment.pendingItems.size();
                    }
                    final DelayedQueryTask queryTask = new DelayedQueryTask(this.fragment, newText, this.fragment.emptyCount);
                    // Trace from an empty list: slot 0 is added at index 0, then slot 1 at index
                    // 1. The third query replaces index 0, so this code keeps pendingItems at two
                    // entries.
                    this.fragment.pendingItems.add(this.fragment.emptyCount, queryTask);
                    try {
                        queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } catch (RejectedExecutionException ignored) {
                    }
                    // Alternate between the two task slots
                    this.fragment.emptyCount = ++this.fragment.emptyCount % 2;
                }
            } else {
                final ListView locationList = (ListView) this.fragment.rootView.findViewById(R.id.map_loc_list);
                this.fragment.locationAdapter = new LocationAdapter(this.fragment, this.fragment.activity, R.layout.location_list_snippet, this.fragment.locationSuggestions);
                locationList.setItemsCanFocus(true);
                locationList.setAdapter(this.fragment.locationAdapter);
            }
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
