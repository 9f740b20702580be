/*
 * Runs on every edit of the search field and keeps the fragment's search state in step with the
 * text. It stores the raw text in mSearchQuery and shows or hides the clear button. For blank text
 * it cancels and clears the search; otherwise it starts searching. A search goes straight to a
 * GetRestaurants task unless mSearchSuggestionAsyncRunning is set. In that case a suggestion
 * timing task is placed in searchTasks at the slot that mSearchTaskCount names.
 */
package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.common.UiUtils;

/**
 * Drives live search as the query text changes.
 */
class SearchRestaurants$SearchTextWatcher implements TextWatcher {
    final SearchRestaurants fragment;

    SearchRestaurants$SearchTextWatcher(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
        String queryStr = text.toString();
        // mSearchQuery keeps the untrimmed text, while every check below uses the trimmed length.
        this.fragment.mSearchQuery = text.toString();
        // The clear button shows only for a non-blank query; whitespace-only text counts as empty.
        if (queryStr.trim().length() > 0) {
            this.fragment.searchTabLayout.findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
        } else {
            this.fragment.searchTabLayout.findViewById(R.id.clear_button).setVisibility(View.GONE);
            this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.VISIBLE);
        }
        // Blank text cancels searching and clears results. The hint card, shown just above, is
        // hidden again here along with the keyboard.
        if (queryStr.trim().length() <= 0) {
            this.fragment.cancelSearch = true;
            // The flag passed is true when there is no result list or the list is non-empty; it is
            // false only for an existing empty list.
            this.fragment.clearSearch(this.fragment.searchedRestaurants == null || this.fragment.searchedRestaurants.size() != 0);
            UiUtils.hideKeyboard(this.fragment.mActivity);
            this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);
        } else if (queryStr.trim().length() <= 0 || queryStr.trim().length() >= 2) {
            // With no suggestion task running a direct search starts; otherwise a timed suggestion
            // task goes into one of two rotating slots.
            if (!this.fragment.mSearchSuggestionAsyncRunning) {
                // Example: typing "pi" gives a trimmed length of 2, so a search starts. A lone "p"
                // passes neither branch and starts nothing.
                this.fragment.cancelSearch = false;
                new GetRestaurants(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text.toString(), "false");
            } else {
                // at most two suggestion tasks are kept; the slot being reused is cancelled first
                if (this.fragment.mSearchTaskCount < this.fragment.searchTasks.size() && this.fragment.searchTasks.get(this.fragment.mSearchTaskCount) != null) {
                    if (this.fragment.searchTasks.get(this.fragment.mSearchTaskCount).getStatus() != AsyncTask.Status.FINISHED) {
                        // cancel(true) may interrupt the running task's thread; a finished task is
                        // not cancelled, only removed.
                        this.fragment.searchTasks.get(this.fragment.mSearchTaskCount).cancel(true);
                    }
                    // After removal the later entries shift down, and the add below puts the new
                    // task back at the same index.
                    this.fragment.searchTasks.remove(this.fragment.mSearchTaskCount);
                } else if (this.fragment.mSearchTaskCount > this.fragment.searchTasks.size()) {
                    // An index past the end is pulled back to the list size, so the add below
                    // cannot throw IndexOutOfBoundsException.
                    this.fragment.mSearchTaskCount = this.fragment.searchTasks.size();
                }
                SearchRestaurants$SearchSuggestionsTimings task = new SearchRestaurants$SearchSuggestionsTimings(this.fragment, text.toString(), this.fragment.mSearchTaskCount);
                this.fragment.searchTasks.add(this.fragment.mSearchTaskCount, task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                // Alternates the slot between 0 and 1.
                this.fragment.mSearchTaskCount = (this.fragment.mSearchTaskCount + 1) % 2;
            }
        }
    }
}
