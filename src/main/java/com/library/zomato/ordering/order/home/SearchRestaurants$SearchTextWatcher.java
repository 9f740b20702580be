package com.library.zomato.ordering.order.home;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.common.UiUtils;

/**
 * Drives live search as the query text changes.
 */
class SearchRestaurants$SearchTextWatcher implements TextWatcher {
    final SearchRestaurants this$0;

    SearchRestaurants$SearchTextWatcher(SearchRestaurants this$0) {
        this.this$0 = this$0;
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
        this.this$0.mSearchQuery = text.toString();
        // The clear button shows only for a non-blank query; whitespace-only text counts as empty.
        if (queryStr.trim().length() > 0) {
            this.this$0.searchTabLayout.findViewById(R.id.clear_button).setVisibility(0);
        } else {
            this.this$0.searchTabLayout.findViewById(R.id.clear_button).setVisibility(8);
            this.this$0.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(0);
        }
        // Blank text cancels searching and clears results. The hint card, shown just above, is
        // hidden again here along with the keyboard.
        if (queryStr.trim().length() <= 0) {
            this.this$0.cancelSearch = true;
            this.this$0.clearSearch(this.this$0.searchedRestaurants == null || this.this$0.searchedRestaurants.size() != 0);
            UiUtils.hideKeyboard(this.this$0.mActivity);
            this.this$0.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(8);
        } else if (queryStr.trim().length() <= 0 || queryStr.trim().length() >= 2) {
            // With no suggestion task running a direct search starts; otherwise a timed suggestion
            // task goes into one of two rotating slots.
            if (!this.this$0.mSearchSuggestionAsyncRunning) {
                this.this$0.cancelSearch = false;
                new GetRestaurants(this.this$0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, text.toString(), "false");
            } else {
                // at most two suggestion tasks are kept; the slot being reused is cancelled first
                if (this.this$0.mSearchTaskCount < this.this$0.searchTasks.size() && this.this$0.searchTasks.get(this.this$0.mSearchTaskCount) != null) {
                    if (this.this$0.searchTasks.get(this.this$0.mSearchTaskCount).getStatus() != AsyncTask.Status.FINISHED) {
                        this.this$0.searchTasks.get(this.this$0.mSearchTaskCount).cancel(true);
                    }
                    this.this$0.searchTasks.remove(this.this$0.mSearchTaskCount);
                } else if (this.this$0.mSearchTaskCount > this.this$0.searchTasks.size()) {
                    this.this$0.mSearchTaskCount = this.this$0.searchTasks.size();
                }
                SearchRestaurants$SearchSuggestionsTimings task = new SearchRestaurants$SearchSuggestionsTimings(this.this$0, text.toString(), this.this$0.mSearchTaskCount);
                this.this$0.searchTasks.add(this.this$0.mSearchTaskCount, task);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                // Alternates the slot between 0 and 1.
                this.this$0.mSearchTaskCount = (this.this$0.mSearchTaskCount + 1) % 2;
            }
        }
    }
}
