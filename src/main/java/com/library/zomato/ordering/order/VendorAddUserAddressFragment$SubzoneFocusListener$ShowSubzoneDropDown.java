/*
 * Posted by SubzoneFocusListener onto the subzone input's message queue, so it runs after the
 * focus change has been dispatched. It reaches the fragment through the listener's fragment field.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zomato.core.model.DeviceUtils;

/**
 * Runs after the post to open the subzone dropdown and the keyboard, if the activity is still
 * alive.
 */
class VendorAddUserAddressFragment$SubzoneFocusListener$ShowSubzoneDropDown
  implements Runnable
{
  final VendorAddUserAddressFragment$SubzoneFocusListener listener;
  
  VendorAddUserAddressFragment$SubzoneFocusListener$ShowSubzoneDropDown(VendorAddUserAddressFragment$SubzoneFocusListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void run()
  {
    // The activity may have died between posting and running, so its state is checked first.
    if ((this.listener.fragment.mActivity != null) && (!DeviceUtils.isActivityDead(this.listener.fragment.mActivity)))
    {
      // Opens the suggestions of mAddressSubzone, whose adapter populateCitiesAndLocalities sets
      // when the response has localities.
      this.listener.fragment.mAddressSubzone.showDropDown();
      ((InputMethodManager)this.listener.fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }
  }
}
