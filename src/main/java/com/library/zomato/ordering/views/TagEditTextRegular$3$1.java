package com.library.zomato.ordering.views;

class TagEditTextRegular$3$1
  implements Runnable
{
  final TagEditTextRegular$3 this$1;
  
  TagEditTextRegular$3$1(TagEditTextRegular$3 focusListener)
  {
    this.this$1 = focusListener;
  }
  
  public void run()
  {
    // Throws if tagUsers is still null; the visibility value 0 is View.VISIBLE.
    if (!this.this$1.regular.tagUsers.isEmpty()) {
      this.this$1.regular.view.findViewById(this.this$1.regular.scrollId).setVisibility(0);
    }
  }
}
