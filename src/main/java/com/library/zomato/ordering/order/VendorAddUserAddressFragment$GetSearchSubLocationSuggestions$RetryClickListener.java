/*
 * Click listener that works like the locality retry listener but is bound to the sublocality
 * suggestion task.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * Click listener for the sublocality retry button; it starts a fresh request through the owning
 * task.
 */
class VendorAddUserAddressFragment$GetSearchSubLocationSuggestions$RetryClickListener implements View.OnClickListener {
    /**
     * Held from construction, so every tap calls retry on this same task instance.
     */
    final VendorAddUserAddressFragment$GetSearchSubLocationSuggestions suggestions;

    VendorAddUserAddressFragment$GetSearchSubLocationSuggestions$RetryClickListener(VendorAddUserAddressFragment$GetSearchSubLocationSuggestions vendorAddUserAddressFragment$GetSearchSubLocationSuggestions) {
        this.suggestions = vendorAddUserAddressFragment$GetSearchSubLocationSuggestions;
    }

    public void onClick(View v) {
        this.suggestions.retry();
    }
}
