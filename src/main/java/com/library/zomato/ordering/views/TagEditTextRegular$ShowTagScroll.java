package com.library.zomato.ordering.views;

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
    // Throws if tagUsers is still null; the visibility value 0 is View.VISIBLE.
    if (!this.listener.editText.tagUsers.isEmpty()) {
      this.listener.editText.view.findViewById(this.listener.editText.scrollId).setVisibility(0);
    }
  }
}
