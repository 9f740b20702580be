/*
 * Opens the restaurant page for one search result when its view is clicked.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.restaurant.RestaurantPage;

class RestaurantOpenListener implements View.OnClickListener{

	final RestaurantDetails restaurant;
	final RestaurantDetailsAdapter fragment;
	RestaurantOpenListener(RestaurantDetailsAdapter adapter, RestaurantDetails res){
		fragment = adapter;
		restaurant = res;
	}
	
	@Override
	public void onClick(View v) {
		// The restaurant page gets its settings from a bundle nested under the "Init" extra. The
		// bundle holds the source label, the restaurant id and two flags that mark the visit as
		// not an ad and as coming from search.
		Bundle initBundle = new Bundle();
        initBundle.putString("Source", "Search Results");
        initBundle.putInt("res_id", restaurant.getId());
        initBundle.putBoolean("is_ad", false);
        initBundle.putBoolean("from_search", true);
        Intent resTab = new Intent(fragment.fragment.activity.getApplicationContext(), RestaurantPage.class);
        resTab.putExtra("Init", initBundle);
        fragment.fragment.startActivity(resTab);
	}
	
}
