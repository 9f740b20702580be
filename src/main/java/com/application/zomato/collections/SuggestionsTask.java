package com.application.zomato.collections;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Loads restaurant suggestions for the query in params[0] and updates the activity's views on the
 * main thread. Starting it cancels the previous running suggestions task.
 */
class SuggestionsTask extends AsyncTask {
    final AddRestaurants activity;

    private boolean cancelled;
    ArrayList<RestaurantDetails> suggestions;

    SuggestionsTask(AddRestaurants addRestaurants) {
        super();
        cancelled = false;
        activity = addRestaurants;
    }

    @Override
    protected Object doInBackground(final Object[] params) {
        return loadSuggestions((String[]) params);
    }

    @Override
    protected void onPostExecute(final Object result) {
        onSuggestionsLoaded((Boolean) result);
    }

    protected Boolean loadSuggestions(String... params) {
        boolean responseFlag = false;

        // cancelled is set only by onCancelled, so a task cancelled before it runs does no work
        // and returns false.
        if (!cancelled) {
            String url = "";
            activity.suggestionsInFlight = true;

            String extraParam = "";
            if (activity.prefs.getInt("uid", 0) > 0) {
                extraParam = "&user_id=" + activity.prefs.getInt("uid", 0);
            }

            // Falls back to the city's coordinates when there is no location fix (both 0) or the
            // city has changed since the last lookup.
            double lat = activity.locationHelper.latitude;
            double lon = activity.locationHelper.longitude;
            if (lat == 0 && lon == 0 || (activity.locationHelper.lastCityId
                    != activity.locationHelper.cityId)) {
                City city = activity.locationHelper
                        .getCity(activity.locationHelper.cityId);

                if (city != null) {
                    lat = city.getLatitude();
                    lon = city.getLongitude();
                }
            }

            try {
                // An empty query leaves url empty, and the cache lookup below then runs with that
                // empty url.
                if (!params[0].equals("")) {
                    url = AppUtils.BASE_URL
                            + "restaurant_suggestions_v2.json?" + "&q="
                            + URLEncoder.encode(params[0], "UTF-8") + "&start=0"
                            + "&count=" + activity.resultCount
                            + "&lat=" + lat + "&lon=" + lon
                            + "&source=collections" + "&city_id=" + activity.locationHelper
                            .cityId
                            + AppUtils.getUrlSuffix(activity
                            .getApplicationContext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Suggestions come from CacheManager with a 86400-second (one day) lifetime.
            @SuppressWarnings("unchecked") ArrayList<RestaurantDetails> cached = (ArrayList<RestaurantDetails>) CacheManager
                    .getCached(url, "REVIEW_SUGGESTIONS", 86400);

            suggestions = null;
            if (cached != null) {
                suggestions = cached;
            }

            // Success needs both a cached result and a network connection. Fetched items replace
            // the activity's list in place so the list adapter keeps its reference.
            if (suggestions != null
                    && AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
                AppUtils.logDebug("suggestion", " 1");
                if (activity.suggestions != null) {
                    activity.suggestions.clear();
                    activity.suggestions.addAll(suggestions);
                    AppUtils.logDebug("suggestion", " 2");
                }
                responseFlag = true;
            } else {
                AppUtils.logDebug("response ", "false 1");
            }
        }

        return responseFlag;
    }

    /**
     * suggestionsInFlight is cleared first, even when the result is ignored, so the text watcher
     * goes back to direct suggestion calls.
     */
    protected void onSuggestionsLoaded(Boolean response) {
        activity.suggestionsInFlight = false;
        // A result that arrives after cancel or after the search was cleared changes no views.
        // Loading also stays visible in that case.
        if (!cancelled && !activity.searchCleared) {
            AppUtils.logDebug("suggestion", " 4");
            if (response) {
                AppUtils.logDebug("suggestion", " 5");
                if (activity.suggestions == null || activity.suggestions
                        .isEmpty()) {
                    AppUtils.logDebug("suggestion", " 6");
                    AppUtils.logDebug("writereview", "Empty list...");
                    // The first argument of setErrorVisible is always true here; the second is 0
                    // with no network and 1 otherwise.
                    if (AppUtils.isNetworkAvailable(activity.context)) {
                        activity.setEmptyResultsVisible(true);
                    } else {
                        activity.setErrorVisible(true, 0);
                    }
                } else {
                    AppUtils.logDebug("suggestion", " 7");
                    activity.refreshList();
                    activity.setResultsVisible(true);
                    activity.setEmptyResultsVisible(false);
                }
            } else {
                AppUtils.logDebug("suggestion", " 8");
                if (AppUtils.isNetworkAvailable(activity.context)) {
                    activity.setErrorVisible(true, 1);
                } else {
                    activity.setErrorVisible(true, 0);
                }
            }

            activity.setLoadingVisible(false);
            activity.suggestionsEnabled = true;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.setResultsVisible(false);
        activity.setErrorVisible(false, 0);
        activity.setLoadingVisible(true);
        activity.findViewById(R.id.start_typing_text).setVisibility(View.GONE);
        registerTask();
    }

    /**
     * Runs in onPreExecute on the main thread, so replacing activeSuggestionsTask does not race
     * with other tasks started from the UI.
     */
    private void registerTask() {
        if (activity.activeSuggestionsTask != null && activity.activeSuggestionsTask.getStatus()
                == AsyncTask.Status.RUNNING) {
            activity.activeSuggestionsTask.cancel(true);
        }
        activity.activeSuggestionsTask = this;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelled = true;
    }
}
