/*
 * Item click listener for the city dropdown. It records the picked city in the fragment and starts
 * loading that city's location suggestions.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;


/**
 * Handles a pick from the city dropdown.
 */
class VendorAddUserAddressFragment$CityItemClickListener
  implements AdapterView.OnItemClickListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$CityItemClickListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes the response's full city list, so that list must have the same order as
    // the adapter's items.
    if ((this.fragment.mVendorCitiesAndLocalitiesResponse != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getCityList() != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getCityList().size() > 0))
    {
      // A missing or empty list makes the click do nothing. The id and name are read from the same
      // list entry, so the stored pair always matches.
      int i = this.fragment.mVendorCitiesAndLocalitiesResponse.getCityList().get(position).getRealCityId();
      this.fragment.mUserSelectedCityName = this.fragment.mVendorCitiesAndLocalitiesResponse.getCityList().get(position).getRealCityName();
      this.fragment.mAddressCity.setError(null);
      // The error is cleared first, so an earlier validation message goes away once a city is
      // picked.
      this.fragment.mAddressCity.setText(this.fragment.mUserSelectedCityName);
      // A new city clears the subzone text, name and id, which forces the user to pick a subzone
      // again.
      this.fragment.mAddressSubzone.setText("");
      this.fragment.mUserSelectedCity = i;
      this.fragment.mUserSelectedSubzoneName = "";
      // Reset to 0 together with the empty name, so the subzone text, name and id are all cleared
      // at once.
      this.fragment.mUserSelectedSubzone = 0;
      // Localities are fetched only for a positive city id, matching the save check that rejects
      // ids below 1.
      if (i > 0) {
        // Runs on the thread pool with an empty string as the task's third argument.
        new VendorAddUserAddressFragment$GetSearchLocationSuggestions(this.fragment, i, "").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      }
    }
  }
}
