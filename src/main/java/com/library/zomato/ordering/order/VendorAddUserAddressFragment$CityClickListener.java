/*
 * Click listener for the city field of VendorAddUserAddressFragment; CityFocusListener opens the
 * same dropdown on focus.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Tapping the city input opens its dropdown, but only while the fragment is attached and live.
 */
class VendorAddUserAddressFragment$CityClickListener
  implements View.OnClickListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$CityClickListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(View view)
  {
    // Unlike the focus path, a tap opens the dropdown at once, without posting.
    if ((this.fragment.isAdded()) && (!this.fragment.mActivity.isFinishing())) {
      this.fragment.mAddressCity.showDropDown();
    }
  }
}
