/*
 * Binds recently viewed restaurants to snippet views: a tap on a row opens the restaurant, and the
 * row's right icon toggles its bookmark. The adapter's own list, replaced through setRestaurants,
 * drives the count and the rows rather than the list passed to the superclass.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.data.RestaurantDetails;
import com.zomato.ui.android.Snippets.RestaurantSnippet;

import java.util.ArrayList;

public class RecentRestaurantsAdapter extends ArrayAdapter<RestaurantDetails>
{

	final RecentRestaurants activity;
	private ArrayList<RestaurantDetails> restaurants;

	/**
	 * Points at the snippet that getView bound most recently; the bookmark listener uses it to
	 * restore the icon when login is needed.
	 */
	RestaurantSnippet snippet;

	public RecentRestaurantsAdapter(RecentRestaurants activity, Context context, int i, ArrayList restaurants)
	{
		super(context, i, restaurants);
		this.activity = activity;
		this.restaurants = restaurants;
	}

	@Override
	public int getCount()
	{
		int i;
		// A null list counts as zero rows.
		if (restaurants != null && restaurants.size() > 0)
			i = restaurants.size();
		else
			i = 0;
		return i;
	}

	final void setRestaurants(ArrayList<RestaurantDetails> restaurants)
	{
		this.restaurants = restaurants;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		View view1;
		// A recycled view is reused only if it contains a snippet. The hidden placeholder made
		// below has none, so a row given one inflates a fresh layout.
		if (view != null && view.findViewById(R.id.restaurant_snippet) != null)
			view1 = view.findViewById(R.id.res_with_call_root);
		else
			view1 = activity.inflater.inflate(R.layout.recently_viewed_restaurant_snippet, parent, false);
		snippet = (RestaurantSnippet)view1.findViewById(R.id.restaurant_snippet);
		RestaurantDetails restaurant = restaurants.get(position);
		// A row with a null restaurant or an id of 0 or less becomes an invisible empty layout.
		if (restaurant != null && restaurant.getId() > 0)
		{
			snippet.setRestaurant(restaurant);
			snippet.setOnSnippetClickListener(new RestaurantSnippetClickListener(this, restaurant, position));
			snippet.setOnClickListenerOnRightIcon(new BookmarkClickListener2(this, restaurant, position));
		} else
		{
			view1 = new LinearLayout(activity.getApplicationContext());
			view1.setVisibility(View.GONE);
		}
		return view1;
	}
}
