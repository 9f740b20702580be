/*
 * Opens the SelectCity screen for a result with request code 787, which comes back to the
 * activity's result handling. It also logs that location search was opened from the navigation
 * bar.
 */
package com.application.zomato.search;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.application.zomato.activities.SelectCity;

class LocationSearchClickListener2 implements OnClickListener {
    final SearchResultsActivity activity;

    LocationSearchClickListener2(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, SelectCity.class);
        this.activity.startActivityForResult(intent, 787);
        this.activity.trackSearchEvent("opened_location_search", "navigation_bar");
    }
}
