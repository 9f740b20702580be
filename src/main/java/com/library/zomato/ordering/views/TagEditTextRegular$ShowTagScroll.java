/*
 * Run later as a Runnable, it makes the view found by the edit text's scrollId visible, but only
 * when the edit text has users to tag.
 */
package com.library.zomato.ordering.views;

import android.view.View;

class TagEditTextRegular$ShowTagScroll
  implements Runnable
{
  final TagEditTextFocusListener listener;
  
  TagEditTextRegular$ShowTagScroll(TagEditTextFocusListener focusListener)
  {
    this.listener = focusListener;
  }
  
  public void run()
  {
    // Throws if tagUsers is still null.
    if (!this.listener.editText.tagUsers.isEmpty()) {
      this.listener.editText.view.findViewById(this.listener.editText.scrollId).setVisibility(View.VISIBLE);
    }
  }
}
