package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.library.zomato.ordering.data.VendorZoneDetails;

/**
 * Handles a pick from the subzone dropdown.
 */
class VendorAddUserAddressFragment$SubzoneItemClickListener
  implements AdapterView.OnItemClickListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SubzoneItemClickListener(VendorAddUserAddressFragment paramVendorAddUserAddressFragment)
  {
    this.fragment = paramVendorAddUserAddressFragment;
  }
  
  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The position indexes the response's locality list, so the dropdown must show that list in
    // the same order.
    if ((this.fragment.mVendorCitiesAndLocalitiesResponse != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList() != null) && (this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList().size() > 0))
    {
      int i = this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList().get(paramInt).getId();
      this.fragment.mUserSelectedSubzoneName = this.fragment.mVendorCitiesAndLocalitiesResponse.getLocalityList().get(paramInt).getName();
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
        new VendorAddUserAddressFragment$GetSearchSubLocationSuggestions(this.fragment, i, this.fragment.mUserSelectedCity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
      }
    }
  }
}
