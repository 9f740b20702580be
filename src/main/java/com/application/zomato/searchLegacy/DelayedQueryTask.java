/*
 * Debounce step for location suggestions on the search results fragment. onPreExecute records the
 * start time, and the background step waits 500 ms and checks whether the query still equals the
 * fragment's emptyString field. onPostExecute starts a LocationSuggestionTask on the thread pool
 * when it does and the query has at least two characters.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

class DelayedQueryTask extends AsyncTask<Void, Void, Boolean> {

    final SearchResultsFragment owner;
    String query;
    int startMillis;
    int taskId;

    public DelayedQueryTask(SearchResultsFragment owner, String query, int taskId) {
        this.owner = owner;
        this.query = query;
        this.taskId = taskId;
    }

    @Override
    protected void onPreExecute() {
        AppUtils.log("url", "in task: " + this.taskId + ", size: " + this.owner.pendingItems.size());
        // The start time is truncated to int; only the difference is used, and int wrap-around
        // cancels out over a wait this short.
        this.startMillis = (int) System.currentTimeMillis();
    }

    // Waits 500 ms, then reports whether the query is still the current one
    @Override
    protected Boolean doInBackground(Void... arg0) {
        int elapsedTime = 0;
        while (elapsedTime < 500) {
            elapsedTime = ((int) System.currentTimeMillis()) - this.startMillis;
        }
        return Boolean.valueOf(this.query.equals(this.owner.emptyString));
    }

    @Override
    protected void onPostExecute(Boolean fetchSuggestions) {
        // A one-character query such as "a" never triggers a fetch, while "ab" does.
        if (fetchSuggestions.booleanValue() && this.query.length() >= 2) {
            new LocationSuggestionTask(this.owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.query, "true"});
        }
    }
}
