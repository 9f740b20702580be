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
  
  VendorAddUserAddressFragment$CityListAdapter$CityFilter(VendorAddUserAddressFragment$CityListAdapter paramCityListAdapter)
  {
    this.adapter = paramCityListAdapter;
  }
  
  @Override
  public String convertResultToString(Object paramObject)
  {
    return ((VendorCityDetails)paramObject).getRealCityName();
  }
  
  @Override
  protected Filter.FilterResults performFiltering(CharSequence paramCharSequence)
  {
    Filter.FilterResults localFilterResults = new Filter.FilterResults();
    // Filtering on null text gives empty results, which publishResults treats as showing the full
    // list.
    if (paramCharSequence != null)
    {
      this.adapter.searchText = paramCharSequence.toString();
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = this.adapter.objects.iterator();
      while (localIterator.hasNext())
      {
        VendorCityDetails localVendorCityDetails = (VendorCityDetails)localIterator.next();
        // Prefix match: with a search of "ba", a city name starting with "Ba" matches but one with
        // "ba" mid-name does not.
        if (localVendorCityDetails.getRealCityName().toLowerCase().startsWith(paramCharSequence.toString().toLowerCase())) {
          localArrayList.add(localVendorCityDetails);
        }
      }
      localFilterResults.values = localArrayList;
      localFilterResults.count = localArrayList.size();
    }
    else
    {
      this.adapter.searchText = "";
    }
    return localFilterResults;
  }
  
  @Override
  protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
  {
    this.adapter.clear();
    if ((paramFilterResults != null) && (paramFilterResults.count > 0)) {
      this.adapter.addAll((ArrayList)paramFilterResults.values);
    } else if ((this.adapter.searchText != null) && (this.adapter.searchText.length() == 0)) {
      this.adapter.addAll(this.adapter.objects);
    }
    this.adapter.notifyDataSetChanged();
  }
}
