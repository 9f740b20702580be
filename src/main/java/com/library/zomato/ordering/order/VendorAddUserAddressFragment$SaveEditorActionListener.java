/*
 * Makes the keyboard's search or done action, or a hardware Enter press, on the last vendor field
 * act like tapping save, so the same checks in SaveClickListener run. The fragment's
 * setUpVendorFieldClickListener attaches it.
 */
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
  
  VendorAddUserAddressFragment$SaveEditorActionListener(VendorAddUserAddressFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    boolean handled = true;
    // Search or done action, or the Enter key pressed down
    if ((actionId == EditorInfo.IME_ACTION_SEARCH) || (actionId == EditorInfo.IME_ACTION_DONE) || ((event != null) && (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))
    {
      // performClick goes through the save button's click listener, so submitting from the
      // keyboard runs the same validation as a tap.
      this.fragment.mSaveBtn.performClick();
      return handled;
    }
    // Other actions return false, so the text view applies its default handling.
    handled = false;
    return handled;
  }
}
