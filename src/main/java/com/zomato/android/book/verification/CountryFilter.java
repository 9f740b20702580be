/*
 * Narrows the adapter's country list to names that start with the typed text, comparing in upper
 * case. For example, "in" matches "India" but not "Argentina". A null or empty constraint restores
 * the full list. publishResults swaps the adapter's visible list and notifies it.
 */
package com.zomato.android.book.verification;

import android.widget.Filter;

import com.zomato.core.model.Country;

import java.util.ArrayList;
import java.util.List;

class CountryFilter extends Filter
{
	final CountryListAdapter adapter;
	
	CountryFilter(CountryListAdapter adapter)
	{
		this.adapter=adapter;
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) 
	{
		FilterResults filterResults = new FilterResults();
		if (constraint != null && constraint.length()!=0) 
		{
			List<Country> filterList=new ArrayList<Country>();
			for (int i = 0; i < adapter.allCountries.size(); i++) 
			{
				Country c = adapter.allCountries.get(i);
				
				if ((c.getCountryName().toUpperCase()).startsWith(constraint.toString().toUpperCase())) {
					filterList.add(c);
				}
			}
			filterResults.values = filterList;
			filterResults.count = filterList.size();
		} 
		else
		{
			filterResults.values = adapter.allCountries;
			filterResults.count = adapter.allCountries.size();
		}
		return filterResults;
	}

	@Override
	protected void publishResults(CharSequence constraint,FilterResults results) 
	{
		if (results.count == 0)
		{
			// Both branches install the result list. An empty match invalidates the data set,
			// while any matches only signal a change.
			adapter.countries = (ArrayList<Country>) results.values;
			adapter.notifyDataSetInvalidated();
		} 
		else
		{
			adapter.countries = (ArrayList<Country>) results.values;
			adapter.notifyDataSetChanged();
		}
	}

}
