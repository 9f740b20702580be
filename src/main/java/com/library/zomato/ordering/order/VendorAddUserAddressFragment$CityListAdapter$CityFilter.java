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
  final VendorAddUserAddressFragment$CityListAdapter this$1;
  
  VendorAddUserAddressFragment$CityListAdapter$CityFilter(VendorAddUserAddressFragment$CityListAdapter paramCityListAdapter)
  {
    this.this$1 = paramCityListAdapter;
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
      this.this$1.searchText = paramCharSequence.toString();
      ArrayList localArrayList = new ArrayList();
      Iterator localIterator = this.this$1.objects.iterator();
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
      this.this$1.searchText = "";
    }
    return localFilterResults;
  }
  
  @Override
  protected void publishResults(CharSequence paramCharSequence, Filter.FilterResults paramFilterResults)
  {
    this.this$1.clear();
    if ((paramFilterResults != null) && (paramFilterResults.count > 0)) {
      this.this$1.addAll((ArrayList)paramFilterResults.values);
    } else if ((this.this$1.searchText != null) && (this.this$1.searchText.length() == 0)) {
      this.this$1.addAll(this.this$1.objects);
    }
    this.this$1.notifyDataSetChanged();
  }
}
