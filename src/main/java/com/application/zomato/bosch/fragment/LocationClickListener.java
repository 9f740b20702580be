/*
 * Handles a tap on a location suggestion. A normal suggestion moves to index 1 of the fragment's
 * suggestion list, starts a LocationSearchTask on the thread pool, is saved to the map-locations
 * store and fills the search box and header. The current-location entry instead switches the
 * fragment to a nearby search and refreshes the location. Both paths hide the keyboard and toggle
 * the location search panel.
 */
package com.application.zomato.bosch.fragment;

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

class LocationClickListener implements View.OnClickListener {
    final LocationAdapter adapter;
    final LocationSuggestion location;

    LocationClickListener(LocationAdapter adapter, LocationSuggestion location) {
        this.adapter = adapter;
        this.location = location;
    }

    @Override
    public void onClick(View view) {
        // The current-location row is recognised only by its title matching the localized string.
        if (!this.location.getTitle().equals(adapter.fragment.getResources().getString(R.string.current_location))) {
            if (!adapter.fragment.locationSuggestions.contains(this.location)) {
                // Inserting at index 1 leaves the entry at index 0 in place; the list needs at
                // least one item already, or add throws IndexOutOfBoundsException.
                adapter.fragment.locationSuggestions.add(1, this.location);
            } else {
                // Removing first means an existing suggestion is moved, not listed twice.
                adapter.fragment.locationSuggestions.remove(this.location);
                adapter.fragment.locationSuggestions.add(1, this.location);
            }
            AppUtils.log("SearchResults", this.location.getEntityType() + " " + this.location.getEntityId());
            adapter.fragment.searchType = "MAP_LOCATION_SEARCH";
            try {
                ((InputMethodManager) adapter.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((EditText) adapter.fragment.rootView.findViewById(R.id.map_search_edit_text)).getWindowToken(), 0);
            } catch (Exception e) {
            }
            // The four strings are entity type, entity id, latitude and longitude, which
            // LocationSearchTask reads by position.
            new LocationSearchTask(adapter.fragment).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{this.location.getEntityType(), Integer.toString(this.location.getEntityId()), Double.toString(this.location.getLatitude()), Double.toString(this.location.getLongitude())});
            try {
                // Saved with the stored user id (0 when none) and the current time in seconds; a
                // failure is only printed and the tap goes on.
                MapLocationsDatabaseHolder.saveMapLocation(this.location, 0, adapter.fragment.prefs.getInt("user_id", 0), System.currentTimeMillis() / 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((EditText) adapter.fragment.rootView.findViewById(R.id.map_search_edit_text)).setText(this.location.getTitle());
            ((TextView) adapter.fragment.headerView.findViewById(R.id.location_text)).setText(this.location.getTitle());

            adapter.fragment.toggleLocationSearch();
            adapter.fragment.onMapCenterChanged(this.location.getLatitude(), this.location.getLongitude());

        } else {
            adapter.fragment.searchType = "nearby";
            adapter.fragment.refreshLocation();
            try {
                ((InputMethodManager) adapter.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((EditText) adapter.fragment.rootView.findViewById(R.id.map_search_edit_text)).getWindowToken(), 0);
            } catch (Exception e) {
            }
            adapter.fragment.toggleLocationSearch();

        }
    }
}
