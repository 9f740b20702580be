/*
 * Confirm handler for the remove-promo dialog: it closes the dialog, has the fragment cancel the
 * promo, then leaves the screen unless the removal began at the cross button.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class PaymentDetailsFragment$RemovePromoConfirmListener implements DialogInterface.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$RemovePromoConfirmListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The null check guards only the dismiss; the cancel and back steps run either way.
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // Cancels the promo whichever way removal started.
        this.fragment.promoCancelled();
        // Goes back only when the dialog was not opened from the cross button.
        if (!this.fragment.isCrossClicked) {
            this.fragment.mActivity.onBackPressed();
        }
    }
}
