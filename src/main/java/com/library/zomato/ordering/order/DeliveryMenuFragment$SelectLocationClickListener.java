/*
 * Positive button of the does-not-deliver dialog. selectLocation starts the location screen for a
 * result, and the fragment's onActivityResult reloads the menu once a location comes back.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Opens location selection and then closes the dialog.
 */
class DeliveryMenuFragment$SelectLocationClickListener implements DialogInterface.OnClickListener {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$SelectLocationClickListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.fragment.selectLocation();
        dialog.dismiss();
    }
}
