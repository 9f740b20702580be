package com.application.zomato.bosch.fragment;

import android.view.View;

/**
 * Placeholder listener; replaced once the item has a collection to open.
 */
class EmptyClickListener2
  implements View.OnClickListener
{
  /**
   * Held only to tie the listener to its adapter; the click does nothing.
   */
  final CollectionItemAdapter adapter;
  
  EmptyClickListener2(CollectionItemAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  @Override
  public void onClick(View view) {}
}
