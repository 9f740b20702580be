/*
 * Debounces city search. A start time is recorded before the task runs, and the background work
 * then waits until 500 ms have passed. The task checks whether its query still equals
 * selectCity.cityName and starts a CitySuggestionTask only if it does and the query has at least
 * two characters. That task is given flag "true", so it runs even while another fetch is loading.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import java.util.concurrent.RejectedExecutionException;

class DelayedCitySearchTask extends AsyncTask<Void, Void, Boolean>
{
    int requestId;
    final SelectCity selectCity;
    int startTime;
    String query;
    
    public DelayedCitySearchTask(final SelectCity selectCity, final String query, final int requestId) {
        this.selectCity = selectCity;
        this.query = query;
        this.requestId = requestId;
    }
    
    @Override
    protected Boolean doInBackground(final Void... array) {
        return this.isQueryCurrent(array);
    }
    
    protected Boolean isQueryCurrent(final Void... array) {
        // Wait 500 ms so that only the last typed query is searched
        while ((int)System.currentTimeMillis() - this.startTime < 500) {}
        // The comparison uses the text as it is at the end of the wait, so any later keystroke
        // makes this task drop its query.
        return this.query.equals(this.selectCity.cityName);
    }
    
    @Override
    protected void onPostExecute(final Boolean b) {
        this.startSuggestionFetch(b);
    }
    
    @Override
    protected void onPreExecute() {
        // Taken on the UI thread before doInBackground runs, so the wait counts from the moment
        // the task is launched.
        this.startTime = (int)System.currentTimeMillis();
        super.onPreExecute();
    }
    
    protected void startSuggestionFetch(final Boolean b) {
        if (b && this.query.length() >= 2) {
            try {
                new CitySuggestionTask(this.selectCity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { this.query, "true" });
            }
            catch (RejectedExecutionException ex) {}
        }
    }
}
