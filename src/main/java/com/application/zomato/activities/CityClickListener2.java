/*
 * Handles a tap on one city row: it saves the tapped location to the local history, logs and
 * tracks the pick, then closes the adapter's activity. The activity's selectingForApp flag picks
 * the exit path. When it is true, the location and city go into the activity's app object. When it
 * is false, the city goes back to the caller as intent extras. Every value comes from final fields
 * set at construction, and the adapter builds a fresh listener each time it binds a row.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.City;
import com.application.zomato.data.LocationDetails;
import com.application.zomato.data.LocationSuggestion;
import com.application.zomato.cache.ZLocationsDatabaseHolder;

class CityClickListener2 implements View.OnClickListener {

    final CityListAdapter3 adapter;
    final LocationSuggestion cityItem;
    final LocationDetails location;
    final int position;
    final City city;

    CityClickListener2(CityListAdapter3 adapter,
                       LocationSuggestion cityItem,
                       LocationDetails location,
                       int position,
                       City city) {
        this.adapter = adapter;
        this.cityItem = cityItem;
        this.location = location;
        this.position = position;
        this.city = city;
    }

    @Override
    public void onClick(View v) {
        // The history entry takes the uid preference, which defaults to 0 when none is stored, and
        // the current time in whole seconds; for example, 12,345 ms is saved as 12.
        adapter.city.hideKeyboard();
        //ADDING LOCATION TO HISTORY
        ZLocationsDatabaseHolder.saveZLocation(
                cityItem, location.getEntityId(),
                location.getEntityType(),
                adapter.city.preferences.getInt("uid", 0),
                ((int) (System.currentTimeMillis() / 1000)));
        AppUtils.log("City ", "list element clicked" + adapter.cityList.get(position).getLocation().getEntityName());
        AppUtils.log("City ", "List element clicked Change app city:" + adapter.city.selectingForApp);
        adapter.city.trackCitySearch("selected_location");
        if (adapter.city.selectingForApp) {
            // With no app object, nothing is set, no result is posted and the activity stays open.
            if (adapter.city.app != null) {
                adapter.city.app.setSelectedEntity(location);
                adapter.city.app.setCity(city);
                adapter.city.hideKeyboard();
                adapter.city.setResult(Activity.RESULT_OK);
                adapter.city.finish();
            }
        } else {
            // The caller reads the chosen city from these four extras; the location details are
            // not included in this path.
            final Intent result = new Intent();
            result.putExtra("city_id", city.getCityId());
            result.putExtra("city_name", city.getName());
            result.putExtra("city_lat", city.getLatitude());
            result.putExtra("city_lon", city.getLongitude());
            adapter.city.setResult(Activity.RESULT_OK, result);
            adapter.city.finish();
        }
    }
}
