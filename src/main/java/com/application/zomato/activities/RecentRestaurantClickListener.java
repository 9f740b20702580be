/*
 * Handles taps on the recently viewed list. The tapped item goes back to the caller as the
 * activity result, and then the picker closes. It reaches the activity through the
 * RecentlyViewedTask that created it.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.application.zomato.data.RestaurantDetails;

class RecentRestaurantClickListener implements AdapterView.OnItemClickListener {

    final RecentlyViewedTask task;

    RecentRestaurantClickListener(RecentlyViewedTask task){
        this.task = task;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The result is the activity's own launching intent with extras added, so any extras that
        // intent already carried are sent back as well.
        Intent intent = task.photo.getIntent();
        // If the adapter is null or the item at that position is null, the tap does nothing and
        // the activity stays open.
        if (task.photo.restaurantList.getAdapter() != null && task.photo.restaurantList.getAdapter().getItem(position) != null) {
            RestaurantDetails restaurant = (RestaurantDetails) task.photo.restaurantList.getAdapter().getItem(position);
            intent.putExtra("res_id", restaurant.getId());
            intent.putExtra("res_name", restaurant.getName());
            intent.putExtra("restaurant", restaurant);

            task.photo.setResult(Activity.RESULT_OK, intent);
            task.photo.hideKeyboard();
            task.photo.finish();
        }
    }
}
