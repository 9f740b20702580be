package com.library.zomato.ordering.views;

class TagEditTextRegular$ShowTagScroll
  implements Runnable
{
  final TagEditTextFocusListener this$1;
  
  TagEditTextRegular$ShowTagScroll(TagEditTextFocusListener focusListener)
  {
    this.this$1 = focusListener;
  }
  
  public void run()
  {
    // Throws if tagUsers is still null; the visibility value 0 is View.VISIBLE.
    if (!this.this$1.editText.tagUsers.isEmpty()) {
      this.this$1.editText.view.findViewById(this.this$1.editText.scrollId).setVisibility(0);
    }
  }
}
