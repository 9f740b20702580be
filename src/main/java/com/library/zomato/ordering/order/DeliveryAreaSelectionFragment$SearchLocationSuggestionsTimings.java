package com.library.zomato.ordering.order;

import android.os.AsyncTask;

/**
 * Waits the search gap and then searches for the query, unless the user has typed on since.
 */
class DeliveryAreaSelectionFragment$SearchLocationSuggestionsTimings extends AsyncTask<Void, Void, Boolean> {

    final DeliveryAreaSelectionFragment fragment;
    final String query;

    DeliveryAreaSelectionFragment$SearchLocationSuggestionsTimings(DeliveryAreaSelectionFragment fragment, String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            Thread.sleep(fragment.searchTimeGapMills);
        } catch (InterruptedException e) {
            return false;
        }
        return query.equals(fragment.mSearchLocationQuery);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (!fragment.destroyed && fragment.mActivity != null && fragment.isAdded() && result && query.length() >= 2) {
            new DeliveryAreaSelectionFragment$GetSearchLocationSuggestions(fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, "true");
        }
    }
}
