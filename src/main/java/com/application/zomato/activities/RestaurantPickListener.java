/*
 * Handles taps on the results list by returning the tapped restaurant from the adapter's displayed
 * list as the activity result, then closing the activity.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.application.zomato.data.RestaurantDetails;

class RestaurantPickListener implements AdapterView.OnItemClickListener {
    final ChooseRestaurantForPhoto photo;
    RestaurantPickListener(ChooseRestaurantForPhoto photo) {
        this.photo = photo;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The position indexes displayedRestaurants. A null adapter, a null or empty list, a null
        // entry, or an id of 0 or less makes the tap do nothing.
        if(photo.resultsAdapter != null
                && photo.resultsAdapter.displayedRestaurants != null
                && photo.resultsAdapter.displayedRestaurants.size() > 0
                && photo.resultsAdapter.displayedRestaurants.get(position) != null
                && photo.resultsAdapter.displayedRestaurants.get(position).getId() > 0) {
            Intent intent = photo.getIntent();
            RestaurantDetails restaurant = photo.resultsAdapter.displayedRestaurants.get(position);
            // The keys res_id, res_name and restaurant match the ones the recently viewed list
            // uses, so the caller reads one shape of result from either list.
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("res_name", restaurant.getName());
            intent.putExtra("restaurant", restaurant);

            photo.setResult(Activity.RESULT_OK, intent);
            // The soft keyboard is hidden before finish() so it is not left on screen after the
            // picker closes.
            photo.hideKeyboard();
            photo.finish();
        }
    }
}
