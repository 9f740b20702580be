/*
 * Handles a tap on the netbanking row. With a bank already chosen, it makes netbanking the payment
 * type and runs the usual redraw, change and total steps. Without one, it opens bank selection
 * through selectBank. It works the same way as the card row's listener, with mSelectedBank and
 * netbankingContainer in place of mCard and cardContainer.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class PaymentDetailsFragment$NetbankingClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$NetbankingClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts unless netbanking is already selected with a bank, except when the container is
        // tagged "forced". That tag makes the tap act anyway.
        if (this.fragment.mGetView != null && (this.fragment.paymentType != PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue() || this.fragment.mSelectedBank == null || (this.fragment.paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue() && this.fragment.netbankingContainer.getTag() != null && this.fragment.netbankingContainer.getTag().equals("forced")))) {
            // Clears the "forced" tag so it applies to one tap only.
            this.fragment.netbankingContainer.setTag("");
            // Example: card active and a bank chosen switches to netbanking, while netbanking
            // active with a bank and no forced tag makes the tap do nothing.
            if (this.fragment.mSelectedBank != null) {
                this.fragment.paymentType = PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue();
                this.fragment.refreshPaymentViews();
                this.fragment.paymentMethodChanged();
                this.fragment.refreshBillTotal();
                return;
            }
            // No bank yet, so the picker opens and the payment type stays unchanged here.
            this.fragment.selectBank();
        }
    }
}
