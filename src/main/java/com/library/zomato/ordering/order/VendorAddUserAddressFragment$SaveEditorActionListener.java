package com.library.zomato.ordering.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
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
    if ((paramInt == EditorInfo.IME_ACTION_SEARCH) || (paramInt == EditorInfo.IME_ACTION_DONE) || ((paramKeyEvent != null) && (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
    {
      this.fragment.mSaveBtn.performClick();
      return bool;
    }
    bool = false;
    return bool;
  }
}
