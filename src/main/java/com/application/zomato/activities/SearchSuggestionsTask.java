/*
 * Fetches restaurant suggestions for a search query and shows them in the check-in list.
 * searchRestaurants builds a suggestions URL from the query, the screen's city and a location,
 * then reads it through CacheManager into searchResults. It reports success only when results
 * exist and the network is up. showSearchResults copies them into screen.restaurantBuffer and
 * binds a new RestaurantListAdapter2 to it, or shows an empty or no-connection message. If
 * showingAllResults is true when the task finishes, nothing is shown.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.City;
import com.zomato.model.Restaurant2;

import java.net.URLEncoder;
import java.util.ArrayList;

class SearchSuggestionsTask extends AsyncTask<String, Void, Boolean> {
    ArrayList<Restaurant2> searchResults;
    final ChooseRestaurantForCheckin screen;

    SearchSuggestionsTask(ChooseRestaurantForCheckin screen) {
        this.screen = screen;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return searchRestaurants(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showSearchResults(result);
    }

    protected Boolean searchRestaurants(String... params) {
        String searchURL;
        // A user id is appended only for a positive stored uid; uid 42 gives "&user_id=42".
        String uidString = (screen.prefs.getInt("uid", 0) > 0 ?
                ("&user_id=" + screen.prefs.getInt("uid", 0)) :
                ""
        );

        try {
            // The app's location is used unless it is exactly 0,0 or the selected city differs
            // from the app's current city. In those cases the selected city's stored coordinates
            // are used, so results come from that city.
            double searchLatitude = screen.app.latitude;
            double searchLongitude = screen.app.longitude;

            // Check if current location is set
            if (
                    (searchLatitude == 0 && searchLongitude == 0) ||
                    screen.cityId != screen.app.currentCityId
            ) {
                // Set search coordinates from currently selected cityId
                City srcCity = screen.app.getCityById(screen.cityId);
                searchLatitude = srcCity.getLatitude();
                searchLongitude = srcCity.getLongitude();
            }

            // Query search API only if keywords are present, else dont bother
            if (!params[0].equals("")) {
                // params[0] is the query and is URL-encoded; the page always starts at 0 and holds
                // screen.pageSize entries.
                searchURL = (AppUtils.BASE_URL
                    + "restaurant_suggestions_v2.json?"
                    + "city_id="+screen.cityId
                    + "&lat=" + searchLatitude
                    + "&lon=" + searchLongitude
                    + "&q=" + URLEncoder.encode(params[0], "UTF-8")
                    +"&source=checkin"
                    +"&start=" + 0
                    +"&count=" + screen.pageSize
                    +"&required_for=checkin"
                    + uidString
                    + AppUtils.getUrlParams(screen.getApplicationContext())
                );
            } else {
                // An empty query still reaches CacheManager.get, with an empty URL.
                searchURL = "";
            }
        } catch (Exception exception) {
            // Any exception while building the URL, such as a failed city lookup or encoding, also
            // leaves the URL empty.
            searchURL = "";
            exception.printStackTrace();
        }

        ArrayList<Restaurant2> _tmpResults = (ArrayList<Restaurant2>) CacheManager.get(
            searchURL,
            "CHECKIN_SUGGESTIONS",
            86400
        );
        searchResults = null;
        // searchResults stays null when nothing came back, which makes the result false below.
        if (_tmpResults != null) searchResults = _tmpResults;

        // The results stay in searchResults until showSearchResults puts them in the buffer
        boolean result;
        // A false result covers both missing results and no network, and both cases show the
        // no-internet message.
        if (
                searchResults != null &&
                AppUtils.isNetworkAvailable(screen.getApplicationContext())
        ) {
            result = true;
        } else result = false;

        return result;
    }

    /// Called when search is done
    protected void showSearchResults(Boolean result) {
        // SearchDelayTask sets showingAllResults to false before starting this task. If it is true
        // by the time results arrive, they are dropped and the progress view is left as it is.
        if (!screen.showingAllResults) {
            if (result) {
                // Clear old list and add results to buffer, here on the UI thread, right before
                // its new adapter is set
                screen.restaurantBuffer.clear();
                for (int i = 0; i < searchResults.size(); i++) {
                    screen.restaurantBuffer.add(searchResults.get(i));
                }
                // The buffer was just cleared and refilled, so this tests whether the search
                // returned zero restaurants.
                if (screen.restaurantBuffer == null || screen.restaurantBuffer.isEmpty()) {
                    AppUtils.log("writereview", "Empty list...");
                    screen.restaurantList.setVisibility(View.GONE);
                    screen.checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
                    ((TextView) screen.checkinContainer.findViewById(R.id.empty_text)).setText(screen.getResources().getString(R.string.nothing_here));
                    ((TextView) screen.checkinContainer.findViewById(R.id.empty_icon)).setText("7");
                } else {
                    // set new filtered list in adapter
                    screen.resultsAdapter = new RestaurantListAdapter2(
                            screen,
                            screen.getApplicationContext(),
                            R.layout.choose_restaurant_snippet,
                            screen.restaurantBuffer
                    );
                    // The adapter uses restaurantBuffer as its unfiltered list, so the next
                    // search's clear of the buffer also empties what its filter sees.
                    screen.restaurantList.setAdapter(screen.resultsAdapter);
                    screen.checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.GONE);
                    screen.restaurantList.setVisibility(View.VISIBLE);

                    // Fewer than 20 results sets resultCount to 1, and 20 or more sets it to 0; 12
                    // results give 1.
                    if (screen.restaurantBuffer.size() < 20) {
                        screen.resultCount = 1;
                    } else screen.resultCount = 0;
                }
                // Reset after every successful search, whether or not it found restaurants.
                screen.totalCount = 0;
            } else {
                screen.checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.VISIBLE);
                ((TextView) screen.checkinContainer.findViewById(R.id.empty_text)).setText(screen.getResources().getString(R.string.no_internet));
                ((TextView) screen.checkinContainer.findViewById(R.id.empty_icon)).setText("?");
            }
            // Hidden in both the success and the failure branch.
            screen.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }
}
