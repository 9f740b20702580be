/*
 * Stores the picked subzone on the fragment and restarts the sub-locality step for it. The old
 * sub-locality is wiped, then a background task fetches the sub-localities of this subzone within
 * the selected city. SaveClickListener later reads the id and name stored here.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;


/**
 * Handles a pick from the subzone dropdown.
 */
class VendorAddUserAddressFragment$SubzoneItemClickListener
  implements AdapterView.OnItemClickListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SubzoneItemClickListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The position indexes the response's locality list, so the dropdown must show that list in
    // the same order.
    if ((this.fragment.mVendorCitiesAndLocalitiesResponse != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList() != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList().size() > 0))
    {
      // Id and name are both read from the same list element, so the stored pair always describes
      // one locality.
      int i = this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList().get(position).getId();
      this.fragment.mUserSelectedSubzoneName = this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList().get(position).getName();
      // Removes any "required" error left on this input by a failed save.
      this.fragment.mAddressSubzone.setError(null);
      this.fragment.mAddressSubzone.setText(this.fragment.mUserSelectedSubzoneName);
      // A new subzone clears the sub-locality text, name and id, so a sub-locality from the old
      // subzone can't be saved.
      this.fragment.mSubLocality.setText("");
      this.fragment.mUserSelectedSubzone = i;
      this.fragment.mUserSelectedSubLocality = "";
      this.fragment.mUserSubLocality = 0;
      // Sub-localities are fetched with both the subzone id and the current city id, and only for
      // a positive subzone id.
      if (i > 0) {
        // Runs on the thread pool executor, so it can overlap other tasks. It gets the fragment,
        // the subzone id, and mUserSelectedCity as it is at the moment of the pick.
        new VendorAddUserAddressFragment$GetSearchSubLocationSuggestions(this.fragment, i, this.fragment.mUserSelectedCity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      }
    }
  }
}
