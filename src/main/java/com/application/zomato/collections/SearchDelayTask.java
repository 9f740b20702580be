package com.application.zomato.collections;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

/**
 * Debounces typing. After maxLength it fetches suggestions only if the query is still the
 * activity's current one.
 */
class SearchDelayTask extends AsyncTask<Void, Void, Boolean> {
    final AddRestaurants activity;
    int requestId;
    String query;
    int startTime;


    public SearchDelayTask(AddRestaurants addRestaurants, String query, int requestId) {
        this.activity = addRestaurants;
        this.query = query;
        this.requestId = requestId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return waitForDelay(params);
    }

    @Override
    protected void onPostExecute(Boolean stillCurrent) {
        onDelayResult(stillCurrent);
    }

    @Override
    protected void onPreExecute() {
        AppUtils.log("url", "in task: " + this.requestId + ", size: " + this.activity.pendingRestaurants.size());
        // Truncating to int is harmless here. The int subtraction in waitForDelay wraps the same
        // way, so it equals the true elapsed time for spans under about 24 days.
        this.startTime = (int) System.currentTimeMillis();
        super.onPreExecute();
    }

    // Busy-waits until the delay has passed, then reports whether the query is still current
    protected Boolean waitForDelay(Void... params) {
        while (((int) System.currentTimeMillis()) - this.startTime < this.activity.maxLength) {
        }
        return this.query.equals(this.activity.searchQuery);
    }

    protected void onDelayResult(Boolean stillCurrent) {
        // Queries shorter than two characters never fetch suggestions. resetPending is reset
        // before the new fetch starts.
        if (stillCurrent.booleanValue() && this.query.length() >= 2) {
            this.activity.resetPending = false;
            new SuggestionsTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.query, "true"});
        }
    }
}
