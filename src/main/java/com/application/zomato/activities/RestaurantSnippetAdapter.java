/*
 * List adapter that keeps the full restaurant list plus a separate displayed list and renders rows
 * from the displayed one. RestaurantNameFilter reads restaurants and replaces
 * displayedRestaurants, and getCount, getItem and getView all index displayedRestaurants, so
 * positions refer to the current filter result. Entries that are null or lack a positive id are
 * drawn as a progress spinner.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

class RestaurantSnippetAdapter extends ArrayAdapter {
	/**
	 * Unfiltered source; for an empty query the filter shares this very list as
	 * displayedRestaurants.
	 */
	ArrayList<RestaurantDetails> restaurants;
	public ArrayList<RestaurantDetails> displayedRestaurants;
	private Filter filter;
	final ChooseRestaurantForPhoto activity;
	int textColor;
	int dimColor;

	@Override
	public Object getItem(int position) {
		return getRestaurant(position);
	}

	public RestaurantSnippetAdapter(ChooseRestaurantForPhoto activity,
			Context context, int resource,
			ArrayList restaurants) {
		super(context, resource, restaurants);
		this.activity = activity;
		this.restaurants = restaurants;
		// Cloned so the displayed list is a separate object from the source list passed in.
		this.displayedRestaurants = (ArrayList<RestaurantDetails>)restaurants.clone();
		textColor = activity.getResources().getColor(ZTextView.blackColor);
		dimColor = activity.getResources().getColor(ZTextView.greyColor);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View row;
		// A recycled row is reused only if it holds the restaurant layout; otherwise a new one is
		// inflated without attaching it to the parent.
		if (view != null && view.findViewById(R.id.restaurant_name) != null) {
			row = view.findViewById(R.id.choose_restaurant_list_parent);
		} else {
			row = activity.inflater.inflate(R.layout.choose_restaurant_snippet, parent, false);
		}
		RestaurantDetails restaurant = displayedRestaurants.get(position);
		RestaurantSnippet restaurantView = (RestaurantSnippet)row.findViewById(R.id.left_container);
		// Null or non-positive-id entries show only the spinner, with both containers hidden.
		if (restaurant == null || restaurant.getId() <= 0) {
			row.findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
			row.findViewById(R.id.right_container).setVisibility(View.GONE);
			row.findViewById(R.id.left_container).setVisibility(View.GONE);
		} else {
			TextView distance = (TextView)row.findViewById(R.id.restaurant_distance);			
			restaurantView.setRestaurant(restaurant);
			// Distance is hidden for every row, and its colour is set to the normal text colour.
			distance.setVisibility(View.GONE);
			distance.setTextColor(textColor);
			row.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			row.findViewById(R.id.right_container).setVisibility(View.VISIBLE);
			row.findViewById(R.id.left_container).setVisibility(View.VISIBLE);
		}
		return row;
	}

	@Override
	public int getCount() {
		return displayedRestaurants.size();
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			// Created on first use and then reused, so repeated calls return the same filter.
			filter = new RestaurantNameFilter(this);
		}
		return filter;
	}

	public RestaurantDetails getRestaurant(int position) {
		return displayedRestaurants.get(position);
	}
}
