/*
 * Loads the user's saved map locations from the local database on a background thread. On the UI
 * thread it then puts a "current location" entry first and binds the list to the map location
 * ListView through a new LocationAdapter. The background step writes fragment.locationSuggestions
 * and the post-execute step reads and extends that same field, so the two must run in that order.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.cache.MapLocationsDatabaseHolder;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.LocationSuggestion;

class LocationListLoadTask extends AsyncTask<Void, Void, Boolean>
{
    final SearchResultsFragment fragment;

    LocationListLoadTask(SearchResultsFragment fragment)
    {
        this.fragment = fragment;
    }

    protected Boolean loadLocations(Void... params)
    {
        boolean noErrorOccurred = false;
        try {
            if (fragment.prefs != null) {
                // The user id comes from the "user_id" preference and defaults to 0.
                fragment.locationSuggestions = MapLocationsDatabaseHolder.getMapLocations(0, fragment.prefs.getInt("user_id", 0));
            }
            // Reached whenever no exception is thrown, even when prefs is null and the field is
            // left as it was.
            noErrorOccurred = true;
        }
        catch (Exception e) {
            Crashlytics.logException(e);
            noErrorOccurred = false;
        }
        return noErrorOccurred;
    }

    protected void showLocations(Boolean result)
    {
        if (result) {
            LocationSuggestion selCurrentSuggestion = new LocationSuggestion();
            selCurrentSuggestion.setTitle(fragment.getResources().getString(R.string.current_location));
            // The added entry carries only a title and is inserted at index 0, so it is the first
            // row.
            fragment.locationSuggestions.add(0, selCurrentSuggestion);
            ListView locListView = (ListView) fragment.rootView.findViewById(R.id.map_loc_list);
            fragment.locationAdapter = new LocationAdapter(fragment, fragment.activity, R.layout.location_list_snippet, fragment.locationSuggestions);
            locListView.setItemsCanFocus(true);
            locListView.setAdapter(fragment.locationAdapter);
        } else {
            AppUtils.log("SearchResults", "Nothing read from db");
        }
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        return loadLocations(params);
    }

    @Override
    protected void onPostExecute(Boolean result)
    {
        showLocations(result);
    }
}
