package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.application.zomato.R;

/**
 * Starts a suggestion lookup once the query has two or more characters, and shows the full
 * location list for shorter text.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchResultsFragment fragment;

    SearchTextWatcher(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void afterTextChanged(Editable s) {
        String search = s.toString();
        // Always true, because a length is never negative.
        if (search.length() >= 0) {
            if (search.length() >= 2) {
                if (!this.fragment.useDelayedLoad) {
                    new LocationSuggestionTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{search, "false"});
                } else {
                    // Two task slots are used in turn; a task still in the slot is cancelled and replaced
                    if (this.fragment.pendingIndex < this.fragment.pendingTasks.size() && this.fragment.pendingTasks.get(this.fragment.pendingIndex) != null) {
                        if (((DelayedLoadTask) this.fragment.pendingTasks.get(this.fragment.pendingIndex)).getStatus() != AsyncTask.Status.FINISHED) {
                            ((DelayedLoadTask) this.fragment.pendingTasks.get(this.fragment.pendingIndex)).cancel(true);
                        }
                        // The old task is removed before a new one is added at the same index, so
                        // each slot holds at most one task.
                        this.fragment.pendingTasks.remove(this.fragment.pendingIndex);
                    } else if (this.fragment.pendingIndex > this.fragment.pendingTasks.size()) {
                        this.fragment.pendingIndex = this.fragment.pendingTasks.size();
                    }
                    DelayedLoadTask task = new DelayedLoadTask(this.fragment, search, this.fragment.pendingIndex);
                    this.fragment.pendingTasks.add(this.fragment.pendingIndex, task);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    // Alternates between slots 0 and 1.
                    this.fragment.pendingIndex = (this.fragment.pendingIndex + 1) % 2;
                }
            } else {
                ListView listView = (ListView) this.fragment.locationPanel.findViewById(R.id.map_loc_list);
                this.fragment.locationAdapter = new LocationAdapter(this.fragment, this.fragment.activity, R.layout.location_list_snippet, this.fragment.locationList);
                listView.setItemsCanFocus(true);
                listView.setAdapter(this.fragment.locationAdapter);
            }
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }
}
