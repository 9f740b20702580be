/*
 * Reacts to each change in the location search text. Text of two or more characters starts a
 * lookup. When hasPendingRefresh is false, that is a LocationSuggestionTask at once. Otherwise it
 * is a DelayedLoadTask kept in one of two slots of pendingLoads, chosen by currentPage. Shorter
 * text rebuilds the location list's adapter from the current locationSuggestions.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

import com.application.zomato.R;

class SearchTextWatcher implements TextWatcher {
    final SearchResultsFragment fragment;

    SearchTextWatcher(SearchResultsFragment searchResultsFragment) {
        this.fragment = searchResultsFragment;
    }

    public void afterTextChanged(Editable s) {
        String search = s.toString();
        if (search.length() >= 0) {
            if (search.length() >= 2) {
                if (!this.fragment.hasPendingRefresh) {
                    // The task gets the text and the string "false" as its two arguments.
                    new LocationSuggestionTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{search, "false"});
                } else {
                    // Two task slots are used in turn; a task still in the slot is cancelled and replaced
                    if (this.fragment.currentPage < this.fragment.pendingLoads.size() && this.fragment.pendingLoads.get(this.fragment.currentPage) != null) {
                        if (this.fragment.pendingLoads.get(this.fragment.currentPage).getStatus() != AsyncTask.Status.FINISHED) {
                            this.fragment.pendingLoads.get(this.fragment.currentPage).cancel(true);
                        }
                        // remove(int) drops the old task, so the add below puts the new one at the
                        // same index.
                        this.fragment.pendingLoads.remove(this.fragment.currentPage);
                    } else if (this.fragment.currentPage > this.fragment.pendingLoads.size()) {
                        this.fragment.currentPage = this.fragment.pendingLoads.size();
                    }
                    DelayedLoadTask task = new DelayedLoadTask(this.fragment, search, this.fragment.currentPage);
                    this.fragment.pendingLoads.add(this.fragment.currentPage, task);
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                    // currentPage alternates between 0 and 1; after a load in slot 1, the next one
                    // goes to slot 0.
                    this.fragment.currentPage = (this.fragment.currentPage + 1) % 2;
                }
            } else {
                // With fewer than two characters no request is made; the list shows a new adapter
                // over the suggestions already held, with item focus enabled.
                ListView listView = (ListView) this.fragment.rootView.findViewById(R.id.map_loc_list);
                this.fragment.locationAdapter = new LocationAdapter(this.fragment, this.fragment.activity, R.layout.location_list_snippet, this.fragment.locationSuggestions);
                listView.setItemsCanFocus(true);
                listView.setAdapter(this.fragment.locationAdapter);
            }
        }
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
