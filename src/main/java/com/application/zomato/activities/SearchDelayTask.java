/*
 * Waits out a pause after typing, then starts a restaurant search only if the typed text is still
 * the screen's latest query. onPreExecute records the start time. The background step waits until
 * screen.maxDistance milliseconds have passed, then compares the query with screen.pendingSource.
 * runDelayedSearch launches SearchSuggestionsTask when they match and the query has at least two
 * characters.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

class SearchDelayTask extends AsyncTask<Void, Void, Boolean> {
    int delay;
    String query;
    int requestTime;
    final ChooseRestaurantForCheckin screen;

    public SearchDelayTask(ChooseRestaurantForCheckin screen, String query, int delay) {
        this.screen = screen;
        this.query = query;
        this.delay = delay;
    }

    @Override
    protected Boolean doInBackground(Void... mainData) {
        return isQueryCurrent(mainData);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        runDelayedSearch(result);
    }

    protected void onPreExecute() {
        AppUtils.log("url", "in task: " + this.delay + ", size: " + screen.cities.size());
        // Truncated to int; subtracting two such values still gives the elapsed milliseconds,
        // because both wrap the same way.
        this.requestTime = (int) System.currentTimeMillis();
        super.onPreExecute();
    }

    protected Boolean isQueryCurrent(Void... mainData) {
        while (((int) System.currentTimeMillis()) - this.requestTime < screen.maxDistance) {
            // Busy-wait until the wait time has passed
        }
        // If more text was typed during the wait, pendingSource no longer equals this query, for
        // example "pi" against "piz", and the result is false.
        return this.query.equals(screen.pendingSource);
    }

    protected void runDelayedSearch(Boolean result) {
        // Current search request is still the actual one
        if (result && query.length() >= 2) {
            screen.showingAllResults = false;
            // Runs on the thread pool, so it is not queued behind other tasks on the default
            // serial executor.
            new SearchSuggestionsTask(screen).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    query,
                    "true"
            );
        }
    }
}
