/*
 * Reacts only when the sub-locality input gains focus, and only while the fragment is attached and
 * its activity is not finishing. Losing focus leaves the dropdown as it is.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the sub-locality dropdown and the keyboard at once when that input gains focus.
 */
class VendorAddUserAddressFragment$SubLocalityFocusListener
  implements View.OnFocusChangeListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SubLocalityFocusListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onFocusChange(View view, boolean hasFocus)
  {
    // isAdded is tested first, so mActivity is read only while the fragment is attached.
    if ((!this.fragment.isAdded()) || (this.fragment.mActivity.isFinishing())) {
      return;
    }
    if (hasFocus)
    {
      try
      {
        // Unlike the city and subzone listeners this runs without a post, and failures are only
        // printed, not logged.
        this.fragment.mSubLocality.showDropDown();
        ((InputMethodManager)this.fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        return;
      }
      catch (Exception e)
      {
        // A failure is swallowed, so focus still moves but the dropdown or keyboard may not
        // appear.
        e.printStackTrace();
        return;
      }
    }
  }
}
