package com.application.zomato.search;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.SelectCity;

/**
 * Opens city selection for result; 787 is the request code the activity must match in its result
 * handler.
 */
class LocationSearchClickListener implements View.OnClickListener {

    final SearchResultsActivity activity;

    LocationSearchClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectCity.class);
        activity.startActivityForResult(intent, 787);
        // Tracked after the activity is started, using the activity's current trigger identifier.
        activity.trackSearchEvent("opened_location_search", activity.triggerIdentifier);
    }
}
