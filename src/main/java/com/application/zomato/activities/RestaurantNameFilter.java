/*
 * Filters the adapter's full restaurant list by a lower-cased query and publishes the matches as
 * the adapter's displayed list. A query containing a space must prefix the whole name, while a
 * single word may prefix any word of it, with first-word hits ranked first. android.widget.Filter
 * runs performFiltering off the main thread and publishResults on it.
 */
package com.application.zomato.activities;

import android.widget.Filter;

import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;
import java.util.Locale;

class RestaurantNameFilter extends Filter {
	final RestaurantSnippetAdapter adapter;

	RestaurantNameFilter(RestaurantSnippetAdapter restaurantSnippetAdapter) {
		this.adapter = restaurantSnippetAdapter;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Lower-cases with the default locale, the same locale the name comparisons below use.
		constraint = constraint == null ? null : constraint.toString().toLowerCase(Locale.getDefault());
		FilterResults result = new FilterResults();
		if(constraint != null && constraint.toString().length() > 0)  
		{
			ArrayList<RestaurantDetails> filteredItems = new ArrayList<RestaurantDetails>();
			ArrayList<RestaurantDetails> matchedItems = new ArrayList<RestaurantDetails>();
			ArrayList<RestaurantDetails> restaurants = new ArrayList<RestaurantDetails>();
			// Copies the source list, so the loops iterate a separate list; the lock is this
			// filter object, not the adapter.
			synchronized(this) {
				restaurants.addAll(adapter.restaurants);
			}
			int count;
			RestaurantDetails restaurant;
			if (constraint.toString().contains(" ")) {
				count = restaurants.size();
				for(int i = 0; i < count; i++)
				{
					restaurant = restaurants.get(i); 
					if(restaurant.getName().toLowerCase(Locale.getDefault()).startsWith((String)constraint))
					{
						matchedItems.add(restaurant);
					}
				}
			} else {
				String name;
				String[] portions;
				// names whose first word matches are kept ahead of those matching a later word
				int index = 0;
				count = restaurants.size();
				for (int i = 0; i < count; i++) {
					restaurant = restaurants.get(i);
					name = restaurant.getName();
					portions = name.split(" ");
					// split yields no parts only for a name made entirely of spaces; then the
					// whole name is tested and ranked as a first-word match.
					if (portions != null && portions.length > 0) {
						for (int j = 0; j < portions.length; j++) {
							if(portions[j].toLowerCase(Locale.getDefault()).startsWith((String)constraint))
							{
								if (j == 0) {
									matchedItems.add(index, restaurant);
									index++;
								} else {
									matchedItems.add(restaurant);
								}
								// break stops at the first matching word, so each restaurant is
								// added at most once.
								break;
							}
						}
					} else if(name.toLowerCase(Locale.getDefault()).startsWith((String)constraint)) {
						matchedItems.add(index, restaurant);
						index++;
					}
				}
			}
			filteredItems.addAll(matchedItems);
			result.count = filteredItems.size();
			result.values = filteredItems;  
		} else {  
			synchronized(this)  
			{
				// An empty or null query shows the full list, handing over the same list object
				// rather than a copy.
				result.values = adapter.restaurants;
				result.count = adapter.restaurants.size();
			}
		}
		return result;  
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) 
	{
		adapter.displayedRestaurants = (ArrayList<RestaurantDetails>)results.values; 
		// An empty result invalidates the list instead of just refreshing it.
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else  {
			adapter.notifyDataSetInvalidated();
		}
	}
}
