/*
 * Reads saved map locations for the user stored in prefs, falling back to user 0, on a background
 * thread. Back on the UI thread it puts a current-location entry first and binds the list to the
 * map location ListView through a new LocationAdapter.
 */
package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.cache.MapLocationsDatabaseHolder;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.LocationSuggestion;

class LocationLoadTask extends AsyncTask<Void, Void, Boolean> {
	
	final SearchResultsFragment owner;
	
	LocationLoadTask(SearchResultsFragment owner) {	
		this.owner = owner;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		// Stays false only if the read throws; when prefs is null it still becomes true and
		// locationSuggestions keeps its earlier value.
		Boolean success = false;
		try {			
			if(owner.prefs != null) {
				owner.locationSuggestions = MapLocationsDatabaseHolder.getMapLocations(0, owner.prefs.getInt("user_id", 0));
			}

			success = (Boolean) true;
		} catch(Exception ex) { Crashlytics.logException(ex); }
		
		return success;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		showLocations(result);
	}

	protected void showLocations(Boolean success) {
		if(success) {
			LocationSuggestion curr = new LocationSuggestion();
			curr.setTitle(owner.getResources().getString(R.string.current_location));
			// Inserted at index 0, so the current-location entry always heads the list and the
			// saved locations shift down by one.
			owner.locationSuggestions.add(0,curr);
			
			ListView mapLocSug = (ListView) owner.rootView.findViewById(R.id.map_loc_list);
			
			owner.locationAdapter = new LocationAdapter(owner, owner.activity,R.layout.location_list_snippet, owner.locationSuggestions);
			
			// Lets views inside list rows take focus.
			mapLocSug.setItemsCanFocus(true);
			mapLocSug.setAdapter(owner.locationAdapter);
		} else {
			AppUtils.log("SearchResults", "Nothing read from db");
		}
		
	}

}
