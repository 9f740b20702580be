package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Retry button handler for the city locality suggestion request.
 */
class VendorAddUserAddressFragment$GetSearchLocationSuggestions$RetryClickListener
  implements View.OnClickListener
{
  final VendorAddUserAddressFragment$GetSearchLocationSuggestions suggestions;
  
  VendorAddUserAddressFragment$GetSearchLocationSuggestions$RetryClickListener(VendorAddUserAddressFragment$GetSearchLocationSuggestions paramGetSearchLocationSuggestions)
  {
    this.suggestions = paramGetSearchLocationSuggestions;
  }
  
  @Override
  public void onClick(View paramView)
  {
    this.suggestions.retry();
  }
}
