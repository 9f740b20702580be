package com.library.zomato.ordering.order;

import android.view.View;

import com.crashlytics.android.Crashlytics;

/**
 * Opens the subzone suggestions whenever the subzone input gains focus.
 */
class VendorAddUserAddressFragment$SubzoneFocusListener
  implements View.OnFocusChangeListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SubzoneFocusListener(VendorAddUserAddressFragment paramVendorAddUserAddressFragment)
  {
    this.fragment = paramVendorAddUserAddressFragment;
  }
  
  @Override
  public void onFocusChange(View paramView, boolean paramBoolean)
  {
    // Nothing is done once the fragment is detached or its activity is finishing.
    if ((!this.fragment.isAdded()) || (this.fragment.mActivity.isFinishing())) {
      return;
    }
    if (paramBoolean)
    {
      try
      {
        // The post defers opening until the focus change has finished.
        this.fragment.mAddressSubzone.post(new VendorAddUserAddressFragment$SubzoneFocusListener$ShowSubzoneDropDown(this));
        return;
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
        Crashlytics.logException(localThrowable);
        return;
      }
    }
  }
}
