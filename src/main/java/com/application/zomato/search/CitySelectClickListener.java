package com.application.zomato.search;

import android.content.Intent;
import android.view.View;

import com.application.zomato.activities.SelectCity;

/**
 * Same behaviour as LocationSearchClickListener: opens city selection with request code 787 and
 * tracks the event.
 */
class CitySelectClickListener implements View.OnClickListener {

    final SearchResultsActivity activity;

    CitySelectClickListener(SearchResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, SelectCity.class);
        activity.startActivityForResult(intent, 787);
        activity.trackSearchEvent("opened_location_search", activity.triggerIdentifier);
    }

}
