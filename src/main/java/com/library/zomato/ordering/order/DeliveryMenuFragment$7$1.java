package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Dismiss-only OK button for the minimum-order dialog.
 */
class DeliveryMenuFragment$7$1 implements DialogInterface.OnClickListener {
    final DeliveryMenuFragment$7 clickListener;

    DeliveryMenuFragment$7$1(final DeliveryMenuFragment$7 clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
