package com.library.zomato.ordering.order;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the sub-locality dropdown and the keyboard at once when that input gains focus.
 */
class VendorAddUserAddressFragment$SubLocalityFocusListener
  implements View.OnFocusChangeListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SubLocalityFocusListener(VendorAddUserAddressFragment paramVendorAddUserAddressFragment)
  {
    this.fragment = paramVendorAddUserAddressFragment;
  }
  
  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    if ((!this.fragment.isAdded()) || (this.fragment.mActivity.isFinishing())) {
      return;
    }
    if (paramBoolean)
    {
      try
      {
        // Unlike the city and subzone listeners this runs without a post, and failures are only
        // printed, not logged.
        this.fragment.mSubLocality.showDropDown();
        ((InputMethodManager)this.fragment.mActivity.getSystemService("input_method")).toggleSoftInput(2, 1);
        return;
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
        return;
      }
    }
  }
}
