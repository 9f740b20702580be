/*
 * Opens the tapped restaurant's page through the activity, passing the restaurant id and the row
 * position it was bound to in the recently viewed list.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.zomato.listeners.ClickListener;

class RestaurantSnippetClickListener
	implements ClickListener
{

	final RecentRestaurantsAdapter adapter;
	final RestaurantDetails restaurant;
	final int position;

	RestaurantSnippetClickListener(RecentRestaurantsAdapter adapter, RestaurantDetails restaurant, int position)
	{
		super();
		this.adapter = adapter;
		this.restaurant = restaurant;
		this.position = position;
	}

	@Override
	public void onClick(View view)
	{
		adapter.activity.navigateToRestaurantPage(restaurant.getId(), position);
	}
}
