/*
 * Handles a tap on a location suggestion. A row whose title equals the "current location" string
 * switches the fragment to a nearby search. Any other row is moved into the recent suggestions and
 * saved with a timestamp. It then starts a LocationSearchTask for that place, adds landmark
 * markers, sets both location text fields, closes the list and moves the camera to the place.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.cache.MapLocationsDatabaseHolder;
import com.zomato.model.LocationSuggestion;

class LocationClickListener implements android.view.View.OnClickListener {
    final LocationSuggestion location;
    final LocationAdapter adapter;

    LocationClickListener(final LocationAdapter locationAdapter, LocationSuggestion location_suggestion) {
        super();

        adapter = locationAdapter;
        location = location_suggestion;
    }

    public void onClick(View view) {

        // The match is made on the displayed title against the string resource, not on an entity
        // type.
        if (location.getTitle().equals(adapter.searchFragment.getResources().getString(R.string.current_location))) {
            adapter.searchFragment.searchType = "nearby";
            adapter.searchFragment.refreshSearchResults();
            // Any exception while hiding the keyboard is swallowed, so the search still goes
            // ahead.
            try {
                ((InputMethodManager) adapter.searchFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((EditText) adapter.searchFragment.rootView.findViewById(R.id.map_search_edit_text)).getWindowToken(), 0);
            } catch (Exception e) {
            }
            adapter.searchFragment.toggleLocationList();

        } else {

            // Move the chosen location to the top of the recent suggestions
            if (!adapter.searchFragment.locationSuggestions.contains(location)) {
                // Inserting at index 1 keeps slot 0 in place, and needs the list to hold at least
                // one item. Removing first, by equals, keeps a suggestion chosen again from
                // appearing twice.
                adapter.searchFragment.locationSuggestions.add(1, location);
            } else {
                adapter.searchFragment.locationSuggestions.remove(location);
                adapter.searchFragment.locationSuggestions.add(1, location);
            }

            AppUtils.log("SearchResults", location.getEntityType() + " " + location.getEntityId());

            // Set before the task starts, so LoadMoreTask builds later pages with the location
            // page URL.
            adapter.searchFragment.searchType = "MAP_LOCATION_SEARCH";

            try {
                ((InputMethodManager) adapter.searchFragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((EditText) adapter.searchFragment.rootView.findViewById(R.id.map_search_edit_text)).getWindowToken(), 0);
            } catch (Exception e) {
            }

            (new LocationSearchTask(adapter.searchFragment)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, location.getEntityType(), Integer.toString(location.getEntityId()), Double.toString(location.getLatitude()), Double.toString(location.getLongitude()));
            // executeOnExecutor runs the task's onPreExecute at once on this thread, and that
            // clears the map when fromSearchResults is false. The landmark markers are added after
            // that clear, so the clear does not remove them. The task receives the entity type in
            // its query slot and the entity id in its type slot.
            adapter.searchFragment.addLandmarkMarkers();
            try {
                // The time is stored in whole seconds. A failed save is only printed and does not
                // stop the steps that follow.
                MapLocationsDatabaseHolder.saveMapLocation(location, 0, adapter.searchFragment.prefs.getInt("user_id", 0), System.currentTimeMillis() / 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ((EditText) adapter.searchFragment.rootView.findViewById(R.id.map_search_edit_text)).setText(location.getTitle());
            ((TextView) adapter.searchFragment.headerView.findViewById(R.id.location_text)).setText(location.getTitle());

            // The list is closed before the camera moves to the chosen coordinates.
            adapter.searchFragment.toggleLocationList();
            adapter.searchFragment.moveCamera(location.getLatitude(), location.getLongitude());
        }
    }
}
