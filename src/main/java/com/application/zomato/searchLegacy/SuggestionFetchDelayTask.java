/*
 * Debounce step for the overlay search's suggestions. onPreExecute stores the start time, and the
 * raw doInBackground and onPostExecute forward to isQueryCurrent and launchSuggestions. After
 * waiting the owner's debounceDelay, the task starts a forced SuggestionFetchTask only if the
 * query still equals the fragment's queryText and has at least two characters. When a newer query
 * replaces queryText during the wait, this task fetches nothing.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

class SuggestionFetchDelayTask extends AsyncTask {

    final OverlaySearchFragment owner;
    String query;
    int startMillis;
    int taskId;

    @Override
    protected Object doInBackground(Object[] params) {
        return isQueryCurrent((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        launchSuggestions((Boolean) result);
    }

    public SuggestionFetchDelayTask(OverlaySearchFragment owner, String query, int taskId) {
        this.owner = owner;
        this.query = query;
        this.taskId = taskId;
    }

    @Override
    protected void onPreExecute() {
        AppUtils.log("url", "in task: " + this.taskId + ", size: " + this.owner.recentItems.size());
        // The start time is truncated to int; the elapsed difference still comes out right for
        // short waits.
        this.startMillis = (int) System.currentTimeMillis();
        super.onPreExecute();
    }

    // Waits for the debounce delay, then reports whether the query is still the current one
    protected Boolean isQueryCurrent(Void... arg0) {
        int elapsedTime = 0;
        while (elapsedTime < this.owner.debounceDelay) {
            elapsedTime = ((int) System.currentTimeMillis()) - this.startMillis;
        }
        return Boolean.valueOf(this.query.equals(this.owner.queryText));
    }

    protected void launchSuggestions(Boolean fetchSuggestions) {
        // A query of "a" fetches nothing, while "ab" fetches.
        if (fetchSuggestions.booleanValue() && this.query.length() >= 2) {
            new SuggestionFetchTask(this.owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.query, "true"});
        }
    }
}
