/*
 * The checkout listener creates this for the dialog it shows when the subtotal is below the
 * minimum; the held listener reference is not read, and the cart is left as it was.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Dismiss-only OK button for the minimum-order dialog.
 */
class DeliveryMenuFragment$ProceedClickListener$MinOrderOkClickListener implements DialogInterface.OnClickListener {
    final DeliveryMenuFragment$ProceedClickListener clickListener;

    DeliveryMenuFragment$ProceedClickListener$MinOrderOkClickListener(final DeliveryMenuFragment$ProceedClickListener clickListener) {
        this.clickListener = clickListener;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
