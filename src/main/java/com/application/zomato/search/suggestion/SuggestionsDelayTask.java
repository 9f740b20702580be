/*
 * Debounces suggestion requests for the fragment that owns the query. Each task records its start
 * time, waits in the background until 500 ms have passed, and reports whether its text still
 * equals the fragment's current query. Back on the main thread, it starts a SuggestionsFetchTask
 * only when the text is still current and at least two characters long, so older keystrokes are
 * dropped.
 */
package com.application.zomato.search.suggestion;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

import java.util.concurrent.RejectedExecutionException;

class SuggestionsDelayTask extends AsyncTask<Void, Void, Boolean> {
    final SearchSuggestionsFragment parent;
    int requestId;
    String searchText;
    int startTime;

    public SuggestionsDelayTask(SearchSuggestionsFragment fragment, String query, int requestId) {
        this.parent = fragment;
        this.searchText = query;
        this.requestId = requestId;
    }

    @Override
    protected void onPreExecute() {
        AppUtils.log("url", "in task: " + this.requestId + ", size: " + this.parent.pendingTasks.size());
        this.startTime = (int) System.currentTimeMillis();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return isStillCurrent(params);
    }

    @Override
    protected void onPostExecute(Boolean still_needed) {
        dispatchSearch(still_needed);
    }

    protected Boolean isStillCurrent(Void... params) {
        // wait 500 ms before checking whether the typed text is still the current query
        while (((int) System.currentTimeMillis()) - this.startTime < 500) {
        }
        // For example, typing "pi" then "piz" within 500 ms makes the "pi" task find query "piz"
        // and return false.
        return Boolean.valueOf(this.searchText.equals(this.parent.query));
    }

    protected void dispatchSearch(Boolean still_needed) {
        // Texts shorter than two characters never start a fetch, even when current.
        if (still_needed.booleanValue() && this.searchText.length() >= 2) {
            try {
                new SuggestionsFetchTask(this.parent.loadCallback, this.parent.activity, this.parent.app, this.parent.suggestionsEnabled).start(this.parent.query);
            } catch (RejectedExecutionException e) {
                // the executor is full; this request is skipped
            }
        }
    }
}
