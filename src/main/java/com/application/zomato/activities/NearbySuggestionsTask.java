/*
 * Loads restaurants near the device's location and shows them as the check-in screen's suggestion
 * list. onPreExecute shows the progress view and copies the app's city id onto the screen, which
 * the background request then puts in its URL. fetchNearbySuggestions reads the list through
 * CacheManager into the suggestions field. showNearbySuggestions copies that field into
 * screen.allRestaurants and, when it is not empty, binds a new RestaurantListAdapter2 to it.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.Restaurant2;

import java.util.ArrayList;

class NearbySuggestionsTask extends AsyncTask<Void, Void, ArrayList<Restaurant2>> {
    ArrayList<Restaurant2> fetched;
    final ChooseRestaurantForCheckin screen;
    /**
     * Starts empty and grows only when the fetch succeeds, so a failed fetch yields an empty list
     * rather than null.
     */
    ArrayList<Restaurant2> suggestions = new ArrayList<Restaurant2>();

    NearbySuggestionsTask(ChooseRestaurantForCheckin screen) {
        this.screen = screen;
    }

    @Override
    protected ArrayList<Restaurant2> doInBackground(Void... params) {
        return fetchNearbySuggestions(params);
    }

    @Override
    protected void onPostExecute(ArrayList<Restaurant2> result) {
        showNearbySuggestions(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        screen.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        screen.findViewById(R.id.rest_picker_progress_container).setVisibility(View.GONE);

        // Set city id for fetching restaurants
        screen.cityId = screen.app.cityId;
    }

    protected ArrayList<Restaurant2> fetchNearbySuggestions(Void... params) {
        try {
            // Latitude, longitude and city are read from the app and screen at the moment the task
            // runs, under the cache key "CHECKIN_SUGGESTIONS".
            fetched = (ArrayList) CacheManager.get(
                    AppUtils.BASE_URL
                            + "search.json/nearbycompact?"
                            + "lat="+screen.app.latitude
                            + "&lon="+screen.app.longitude
                            + "&near=true"
                            + "&city_id="+screen.cityId
                            + "&radius=700&required_for=checkin"
                            + AppUtils.getUrlParams(screen.getApplicationContext()),
                    "CHECKIN_SUGGESTIONS",
                    86400
            );

            // A null response throws here, is caught below, and leaves suggestions empty.
            AppUtils.log("CheckIn", fetched.size() + ".");
            suggestions.addAll(fetched);
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return suggestions;
    }

    protected void showNearbySuggestions(ArrayList<Restaurant2> suggestions) {
        // The parameter and this.suggestions are the same list, since doInBackground returns the
        // field. allRestaurants is cleared and refilled in place rather than reassigned, so every
        // holder of that list sees the new entries.
        if (screen.allRestaurants != null) {
            AppUtils.log("DBug", "refresh suggested list");
            screen.allRestaurants.clear();
            for (Restaurant2 suggestion : this.suggestions) screen.allRestaurants.add(suggestion);
        }
        screen.checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
        // An empty result only hides the heading and leaves the current adapter bound.
        if (suggestions != null && !suggestions.isEmpty()) {
            // The new adapter uses this list as its unfiltered source, so later filtering searches
            // within these suggestions.
            screen.resultsAdapter = new RestaurantListAdapter2(
                    screen,
                    screen.getApplicationContext(),
                    R.layout.choose_restaurant_snippet,
                    suggestions
            );
            screen.restaurantList.setAdapter(screen.resultsAdapter);
            screen.listHeading.setVisibility(View.VISIBLE);
            screen.restaurantList.setVisibility(View.VISIBLE);
        } else {
            screen.listHeading.setVisibility(View.GONE);
        }

        screen.findViewById(R.id.rest_picker_progress_container).setVisibility(View.GONE);
    }
}
