/*
 * Dialog button handler for the remove-promo dialog that leaves the promo in place, unlike
 * RemovePromoConfirmListener.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Dismiss-only handler; the promo and screen stay as they are.
 */
class PaymentDetailsFragment$RemovePromoKeepListener implements DialogInterface.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$RemovePromoKeepListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Guarded like the confirm handler, so a null dialog makes the tap do nothing at all.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
