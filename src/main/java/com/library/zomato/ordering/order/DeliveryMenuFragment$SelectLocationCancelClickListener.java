/*
 * Negative button of the does-not-deliver dialog built by selectDeliveryLocationDialog; closing it
 * leaves the chosen location and the order unchanged.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Dismiss-only button; the fragment reference is held but never used.
 */
class DeliveryMenuFragment$SelectLocationCancelClickListener implements DialogInterface.OnClickListener {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$SelectLocationCancelClickListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
