/*
 * Runnable that CityFocusListener posts on the city field; it reaches the fragment through that
 * listener.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zomato.core.model.DeviceUtils;

/**
 * Runs after the post, once the view is laid out, to open the city dropdown and the keyboard.
 */
class VendorAddUserAddressFragment$CityFocusListener$ShowCityDropDown
  implements Runnable
{
  final VendorAddUserAddressFragment$CityFocusListener listener;
  
  VendorAddUserAddressFragment$CityFocusListener$ShowCityDropDown(VendorAddUserAddressFragment$CityFocusListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    // The activity may have died between posting and running, and showing a dropdown then could
    // throw.
    if ((this.listener.fragment.mActivity != null) && (!DeviceUtils.isActivityDead(this.listener.fragment.mActivity)))
    {
      // The dropdown opens first, then the keyboard. toggleSoftInput flips the keyboard's state
      // rather than only showing it, with SHOW_FORCED as the show flag and HIDE_IMPLICIT_ONLY as
      // the hide flag.
      this.listener.fragment.mAddressCity.showDropDown();
      ((InputMethodManager)this.listener.fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
  }
}
