/*
 * Debounces location suggestions while the user types. onPreExecute stamps a start time, and the
 * background step waits out 500 ms and checks whether this url still equals the fragment's
 * lastSearchText. onPostExecute then starts a LocationSuggestionTask only for text that is still
 * current and at least two characters long.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;

class DelayedLoadTask extends AsyncTask {
    final SearchResultsFragment fragment;
    String url;
    int startTime;
    int position;

    public DelayedLoadTask(SearchResultsFragment fragment, String url, int position) {
        this.fragment = fragment;
        this.url = url;
        this.position = position;
    }

    @Override
    protected void onPreExecute() {
        AppUtils.log("url", "in task: " + this.position + ", size: " + this.fragment.pendingLoads.size());
        // Truncating to int does no harm here, because the later subtraction wraps the same way
        // and still gives the true elapsed time for short waits.
        this.startTime = (int) System.currentTimeMillis();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return isUrlCurrent((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        launchIfValid((Boolean) result);
    }

    protected Boolean isUrlCurrent(Void... params) {
        // Wait 500 ms, then check whether this url is still the current one
        while (((int) System.currentTimeMillis()) - this.startTime < 500) {
        }
        return this.url.equals(this.fragment.lastSearchText) ? Boolean.valueOf(true) : Boolean.valueOf(false);
    }

    protected void launchIfValid(Boolean currentUrl) {
        // A one-character text such as "a" never launches a suggestion task, even when it is
        // current.
        if (currentUrl.booleanValue() && this.url.length() >= 2) {
            new LocationSuggestionTask(this.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.url, "true"});
        }
    }
}
