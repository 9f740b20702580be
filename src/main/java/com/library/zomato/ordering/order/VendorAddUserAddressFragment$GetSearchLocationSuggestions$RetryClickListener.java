/*
 * Click listener that holds the locality suggestion task it belongs to and asks that task to retry
 * on each tap.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Retry button handler for the city locality suggestion request.
 */
class VendorAddUserAddressFragment$GetSearchLocationSuggestions$RetryClickListener
  implements View.OnClickListener
{
  final VendorAddUserAddressFragment$GetSearchLocationSuggestions suggestions;
  
  VendorAddUserAddressFragment$GetSearchLocationSuggestions$RetryClickListener(VendorAddUserAddressFragment$GetSearchLocationSuggestions suggestions)
  {
    this.suggestions = suggestions;
  }
  
  @Override
  public void onClick(View view)
  {
    // The retry is left to the task; nothing is checked here first.
    this.suggestions.retry();
  }
}
