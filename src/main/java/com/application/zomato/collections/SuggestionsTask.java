/*
 * Loads restaurant suggestions for a query off the main thread and shows them in AddRestaurants.
 * onPreExecute puts the screen in its progress state, and registerTask makes this the activity's
 * current task. loadSuggestions builds the suggestions URL, reads the result through CacheManager
 * and reports success. onSuggestionsLoaded then fills pendingRestaurants and picks the results,
 * empty or no-content state. While loading, loadingMore is true, which makes SearchTextWatcher
 * queue edits instead of starting tasks.
 */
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

class SuggestionsTask extends AsyncTask {
    final AddRestaurants activity;

    /**
     * Set in onCancelled and checked before loading and before showing results.
     */
    private boolean cancelled;
    /**
     * Written on the background thread in loadSuggestions and read on the main thread in
     * onSuggestionsLoaded; AsyncTask orders the two.
     */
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

    /**
     * Only params[0], the query, is read; a second element such as "false" is ignored.
     */
    protected Boolean loadSuggestions(String... params) {
        boolean responseFlag = false;

        if (!cancelled) {
            String url = "";
            // Raised before any network work and lowered only in onSuggestionsLoaded.
            activity.loadingMore = true;

            String extraParam = "";
            if (activity.preferences.getInt("uid", 0) > 0) {
                extraParam = "&user_id=" + activity.preferences.getInt("uid", 0);
            }

            double lat = activity.app.latitude;
            double lon = activity.app.longitude;
            // && binds tighter than ||, so the selected city's coordinates replace the device ones
            // when both are 0 or when the current city differs. This happens only if that city is
            // found: lat 0 and lon 0 become the city's coordinates.
            if (lat == 0 && lon == 0 || (activity.app.currentCityId
                    != activity.app.cityId)) {
                City city = activity.app.getCityById(activity.app.cityId);

                if (city != null) {
                    lat = city.getLatitude();
                    lon = city.getLongitude();
                }
            }

            try {
                // An empty query, or an encoding failure, leaves url empty; start=0 always asks
                // for the first page of pageSize results.
                if (!params[0].equals("")) {
                    url = AppUtils.BASE_URL
                            + "restaurant_suggestions_v2.json?" + "&q="
                            + URLEncoder.encode(params[0], "UTF-8") + "&start=0"
                            + "&count=" + activity.pageSize
                            + "&lat=" + lat + "&lon=" + lon
                            + "&source=collections" + "&city_id=" + activity.app.cityId
                            + AppUtils.getUrlParams(activity
                            .getApplicationContext());
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // 86400 seconds is one day, stored under the REVIEW_SUGGESTIONS key.
            @SuppressWarnings("unchecked") ArrayList<RestaurantDetails> cached = (ArrayList<RestaurantDetails>) CacheManager
                    .get(url, "REVIEW_SUGGESTIONS", 86400);

            suggestions = null;
            if (cached != null) {
                suggestions = cached;
            }

            // Success needs both a cached result and a network connection. The fetched items are
            // kept in suggestions until onSuggestionsLoaded puts them in the activity's list.
            if (suggestions != null
                    && AppUtils.isNetworkAvailable(activity.getApplicationContext())) {
                AppUtils.log("suggestion", " 1");
                responseFlag = true;
            } else {
                AppUtils.log("response ", "false 1");
            }
        }

        // False when the task was already marked cancelled before loading.
        return responseFlag;
    }

    /**
     * loadingMore is cleared first, even when the result is ignored, so the text watcher
     * goes back to direct suggestion calls.
     */
    protected void onSuggestionsLoaded(Boolean response) {
        activity.loadingMore = false;
        // If the search box was emptied meanwhile, clearRequested is set and the result is
        // dropped, leaving the progress indicator and searchOpen untouched.
        if (!cancelled && !activity.clearRequested) {
            AppUtils.log("suggestion", " 4");
            if (response) {
                AppUtils.log("suggestion", " 5");
                // Fetched items replace the activity's list in place, on the main thread, so the
                // list adapter keeps its reference.
                if (activity.pendingRestaurants != null) {
                    activity.pendingRestaurants.clear();
                    activity.pendingRestaurants.addAll(suggestions);
                    AppUtils.log("suggestion", " 2");
                }
                // Empty results show the empty text when online and no-content state 0 when
                // offline.
                if (activity.pendingRestaurants == null || activity.pendingRestaurants
                        .isEmpty()) {
                    AppUtils.log("suggestion", " 6");
                    AppUtils.log("writereview", "Empty list...");
                    if (AppUtils.isNetworkAvailable(activity.context)) {
                        activity.setEmptyTextVisible(true);
                    } else {
                        activity.setNoContentState(true, 0);
                    }
                } else {
                    AppUtils.log("suggestion", " 7");
                    activity.refreshLists();
                    activity.setResultsVisible(true);
                    activity.setEmptyTextVisible(false);
                }
            } else {
                AppUtils.log("suggestion", " 8");
                // A failed load shows no-content state 1 when online and 0 when offline.
                if (AppUtils.isNetworkAvailable(activity.context)) {
                    activity.setNoContentState(true, 1);
                } else {
                    activity.setNoContentState(true, 0);
                }
            }

            activity.setProgressVisible(false);
            activity.searchOpen = true;
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Results and no-content state are hidden and progress is shown before loading;
        // onSuggestionsLoaded reverses this.
        activity.setResultsVisible(false);
        activity.setNoContentState(false, 0);
        activity.setProgressVisible(true);
        activity.findViewById(R.id.start_typing_text).setVisibility(View.GONE);
        registerTask();
    }

    /**
     * Runs in onPreExecute on the main thread, so replacing suggestionsTask does not race
     * with other tasks started from the UI.
     */
    private void registerTask() {
        // Only a RUNNING predecessor is cancelled; a pending or finished one is simply replaced as
        // the current task.
        if (activity.suggestionsTask != null && activity.suggestionsTask.getStatus()
                == AsyncTask.Status.RUNNING) {
            activity.suggestionsTask.cancel(true);
        }
        activity.suggestionsTask = this;
    }

    /**
     * Once cancel has been called, AsyncTask calls onCancelled instead of onPostExecute, so a
     * cancelled task never reaches onSuggestionsLoaded.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        cancelled = true;
    }
}
