/*
 * Reacts only when the subzone input gains focus, and only while the fragment is attached and its
 * activity is not finishing. The actual opening is deferred to ShowSubzoneDropDown, which checks
 * the activity again when it runs.
 */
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
  
  VendorAddUserAddressFragment$SubzoneFocusListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Nothing is done once the fragment is detached or its activity is finishing.
    if ((!this.fragment.isAdded()) || (this.fragment.mActivity.isFinishing())) {
      return;
    }
    if (hasFocus)
    {
      try
      {
        // The post defers opening until the focus change has finished.
        this.fragment.mAddressSubzone.post(new VendorAddUserAddressFragment$SubzoneFocusListener$ShowSubzoneDropDown(this));
        return;
      }
      catch (Throwable e)
      {
        e.printStackTrace();
        // Any Throwable from posting is caught, printed and reported to Crashlytics, so the focus
        // change never throws out of this listener.
        Crashlytics.logException(e);
        return;
      }
    }
  }
}
