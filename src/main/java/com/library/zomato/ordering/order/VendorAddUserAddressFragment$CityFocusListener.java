/*
 * Focus listener for the city field that hands opening the suggestions to ShowCityDropDown, posted
 * on the field itself.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.crashlytics.android.Crashlytics;

/**
 * Opens the city suggestions whenever the city input gains focus.
 */
class VendorAddUserAddressFragment$CityFocusListener
  implements View.OnFocusChangeListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$CityFocusListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // Nothing is done once the fragment is detached or its activity is finishing.
    if ((!this.fragment.isAdded()) || (this.fragment.mActivity.isFinishing())) {
      // This check also runs on focus loss, which does nothing further in any case.
      return;
    }
    // On focus loss the method falls through and returns without acting.
    if (hasFocus)
    {
      try
      {
        // The dropdown is opened through a post, not right away, so that it runs after the focus
        // change has finished.
        this.fragment.mAddressCity.post(new VendorAddUserAddressFragment$CityFocusListener$ShowCityDropDown(this));
        return;
      }
      catch (Throwable e)
      {
        // Throwable is caught, so errors as well as exceptions thrown by post end up here.
        e.printStackTrace();
        // Errors are logged rather than thrown, so a failure here can't crash the focus change.
        Crashlytics.logException(e);
        return;
      }
    }
  }
}
