/*
 * Watches the search box. onTextChanged toggles the clear button, and afterTextChanged stores the
 * query on the fragment, switches between the recent and live lists and starts lookups. With no
 * fetch running, a SuggestionsFetchTask starts at once. While one is running, the lookup goes to a
 * SuggestionsDelayTask in one of two slots.
 */
package com.application.zomato.search.suggestion;

import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.concurrent.RejectedExecutionException;

class SearchTextWatcher implements TextWatcher {

    final SearchSuggestionsFragment fragment;

    SearchTextWatcher(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Whitespace-only text counts as empty here, although afterTextChanged goes by raw length.
        if (!s.toString().trim().equals("")) {
            fragment.views.closeButton.setVisibility(View.VISIBLE);
        } else {
            fragment.views.closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String query = s.toString();
        fragment.query = query;
        // A single character matches neither branch, so the lists keep their current visibility.
        if (query.length() == 0) {
            fragment.views.suggestionsList.setVisibility(View.GONE);
            fragment.views.listSeparator.setVisibility(View.GONE);
            fragment.views.recentSearchesList.setVisibility(View.VISIBLE);
        }
        if (query.length() >= 2) {
            fragment.views.suggestionsList.setVisibility(View.VISIBLE);
            fragment.views.listSeparator.setVisibility(View.VISIBLE);
            fragment.views.recentSearchesList.setVisibility(View.GONE);
            if (!fragment.loading) {
                try {
                    // execute uses AsyncTask's default executor. A rejected task is dropped
                    // silently, and that keystroke yields no fetch.
                    new SuggestionsFetchTask(fragment.loadCallback, fragment.activity, fragment.app, fragment.suggestionsEnabled).execute(fragment.query);
                } catch (RejectedExecutionException ignored) {
                }
            } else {
                // While a fetch is running, queued lookups alternate between two slots; the slot's previous task is cancelled.
                SuggestionsDelayTask task = null;
                // Example starting from an empty list with slot 0: the first queued lookup is
                // added at 0 and the slot becomes 1. The second is added at 1 and the slot becomes
                // 0. The third cancels the unfinished task at 0, removes it and takes its place,
                // so the list never grows past two.
                if (fragment.activeSlot < fragment.pendingTasks.size() && fragment.pendingTasks.get(fragment.activeSlot) != null) {
                    if (fragment.pendingTasks.get(fragment.activeSlot).getStatus().compareTo(AsyncTask.Status.FINISHED) != 0) {
                        fragment.pendingTasks.get(fragment.activeSlot).cancel(true);
                    }
                    fragment.pendingTasks.remove(fragment.activeSlot);
                } else {
                    // Clamps the slot so that add does not throw when the list is shorter than the
                    // index.
                    if (fragment.activeSlot > fragment.pendingTasks.size()) {
                        fragment.activeSlot = fragment.pendingTasks.size();
                    }
                }
                task = new SuggestionsDelayTask(fragment, query, fragment.activeSlot);
                fragment.pendingTasks.add(fragment.activeSlot, task);
                try {
                    // Runs on the thread pool so it does not queue behind tasks on the serial
                    // default executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } catch (RejectedExecutionException ignored) {
                }
                fragment.activeSlot = (fragment.activeSlot + 1) % 2;
            }
        }

    }
}
