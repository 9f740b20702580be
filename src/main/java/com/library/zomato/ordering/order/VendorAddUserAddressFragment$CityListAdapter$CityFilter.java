/*
 * Filter behind the city dropdown. performFiltering builds the matching list from adapter.objects
 * and records the search text, and publishResults replaces the adapter's shown items. The two
 * share adapter.searchText, which tells publishResults whether an empty result means no match or
 * no search at all.
 */
package com.library.zomato.ordering.order;

import android.widget.Filter;

import com.library.zomato.ordering.data.VendorCityDetails;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Case-insensitive prefix filter over the adapter's full copy of the city list.
 */
class VendorAddUserAddressFragment$CityListAdapter$CityFilter
  extends Filter
{
  final VendorAddUserAddressFragment$CityListAdapter adapter;
  
  VendorAddUserAddressFragment$CityListAdapter$CityFilter(VendorAddUserAddressFragment$CityListAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public String convertResultToString(Object resultValue)
  {
    // When a city is chosen, its name is the text put into the field.
    return ((VendorCityDetails)resultValue).getRealCityName();
  }
  
  @Override
  protected Filter.FilterResults performFiltering(CharSequence constraint)
  {
    Filter.FilterResults filterResults = new Filter.FilterResults();
    // Filtering on null text gives empty results, which publishResults treats as showing the full
    // list.
    if (constraint != null)
    {
      // searchText is written here on the filter's worker thread and read in publishResults on the
      // UI thread.
      this.adapter.searchText = constraint.toString();
      ArrayList results = new ArrayList();
      Iterator iterator = this.adapter.objects.iterator();
      while (iterator.hasNext())
      {
        VendorCityDetails city = (VendorCityDetails)iterator.next();
        // Prefix match: with a search of "ba", a city name starting with "Ba" matches but one with
        // "ba" mid-name does not.
        if (city.getRealCityName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
          results.add(city);
        }
      }
      filterResults.values = results;
      filterResults.count = results.size();
    }
    else
    {
      this.adapter.searchText = "";
    }
    // Results stay empty with a count of 0 when the constraint is null.
    return filterResults;
  }
  
  @Override
  protected void publishResults(CharSequence constraint, Filter.FilterResults results)
  {
    // Clearing first means the adapter shows only this result set.
    this.adapter.clear();
    // E.g. a search of "ba" with two matches shows those two, "zz" with none shows nothing, and an
    // empty or null search shows every city.
    if ((results != null) && (results.count > 0)) {
      this.adapter.addAll((ArrayList)results.values);
    } else if ((this.adapter.searchText != null) && (this.adapter.searchText.length() == 0)) {
      // Reached for a null or empty search with no results, and brings back the full list.
      this.adapter.addAll(this.adapter.objects);
    }
    this.adapter.notifyDataSetChanged();
  }
}
