/*
 * Delays the restaurant search box: each task waits searchDelayMillis in the background and then
 * starts a SuggestionSearchTask only if its query still equals the activity's searchQuery and has
 * at least two characters. When a newer query has replaced searchQuery, the older tasks end
 * without searching.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

class DelayedSearchTask extends AsyncTask<Void, Void, Boolean> {

    final ChooseRestaurantForReview activity;
    String query;
    int requestId;

    int startTime;

    public DelayedSearchTask(final ChooseRestaurantForReview activity,
                             String query, int requestId) {

        this.activity = activity;
        this.query = query;
        this.requestId = requestId;
    }

    @Override
    protected void onPreExecute() {
        AppUtils.log("url", "in task: " + requestId + ", size: " + activity.pendingSearches.size());
        // The start time is taken on the UI thread before the background wait, so the delay counts
        // from when the task begins executing.
        startTime = (int) System.currentTimeMillis();
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return isQueryCurrent(voids);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        startSearch(result);
    }

    protected Boolean isQueryCurrent(Void... voids) {

        // wait out the search delay, then check the query is still the latest one
        while ((int) System.currentTimeMillis() - startTime < activity.searchDelayMillis);
        return query.equals(activity.searchQuery);
    }

    protected void startSearch(Boolean result) {
        if (result) {
            // A one-character query such as "p" never starts a search; searchCancelled is cleared
            // first so the new search's results get shown.
            if (query.length() >= 2) {
                activity.searchCancelled = false;
                new SuggestionSearchTask(activity).executeOnExecutor(AsyncTask
                        .THREAD_POOL_EXECUTOR, query, "true");
            }
        }
    }
}
