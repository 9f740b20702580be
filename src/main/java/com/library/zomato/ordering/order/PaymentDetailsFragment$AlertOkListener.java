/*
 * Button listener for alerts on the payment details screen. The button index is ignored, so every
 * button it is set on behaves the same and no payment state changes.
 */
package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the null check allows a dialog instance to be absent.
 */
class PaymentDetailsFragment$AlertOkListener implements DialogInterface.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$AlertOkListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
