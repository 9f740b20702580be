package com.library.zomato.ordering.order;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Lets the keyboard's action key submit the form by clicking the save button.
 */
class VendorAddUserAddressFragment$SaveEditorActionListener
  implements TextView.OnEditorActionListener
{
  final VendorAddUserAddressFragment fragment;
  
  VendorAddUserAddressFragment$SaveEditorActionListener(VendorAddUserAddressFragment paramVendorAddUserAddressFragment)
  {
    this.fragment = paramVendorAddUserAddressFragment;
  }
  
  @Override
  public boolean onEditorAction(TextView paramTextView, int paramInt, KeyEvent paramKeyEvent)
  {
    boolean bool = true;
    // Search or done action, or the Enter key pressed down
    if ((paramInt == 3) || (paramInt == 6) || ((paramKeyEvent != null) && (paramKeyEvent.getAction() == 0) && (paramKeyEvent.getKeyCode() == 66)))
    {
      this.fragment.mSaveBtn.performClick();
      return bool;
    }
    bool = false;
    return bool;
  }
}
