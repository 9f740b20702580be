package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Tapping the city input opens its dropdown, but only while the fragment is attached and live.
 */
class VendorAddUserAddressFragment$CityClickListener
  implements View.OnClickListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$CityClickListener(VendorAddUserAddressFragment paramVendorAddUserAddressFragment)
  {
    this.fragment = paramVendorAddUserAddressFragment;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if ((this.fragment.isAdded()) && (!this.fragment.mActivity.isFinishing())) {
      this.fragment.mAddressCity.showDropDown();
    }
  }
}
