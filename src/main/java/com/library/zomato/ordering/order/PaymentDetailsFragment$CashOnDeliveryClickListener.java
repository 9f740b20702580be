/*
 * Switches the payment type to cash on delivery when its row is tapped. It uses the same sequence
 * as the other method rows: set paymentType, redraw the payment views, call paymentMethodChanged,
 * then refresh the bill total.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class PaymentDetailsFragment$CashOnDeliveryClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$CashOnDeliveryClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Tapping cash on delivery while it is already selected does nothing, which avoids
        // repeated refreshes and change events.
        if (this.fragment.mGetView != null && this.fragment.paymentType != PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue()) {
            // Unlike the card and netbanking rows, nothing has to be chosen first, so the switch
            // happens directly.
            this.fragment.paymentType = PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue();
            this.fragment.refreshPaymentViews();
            this.fragment.paymentMethodChanged();
            this.fragment.refreshBillTotal();
        }
    }
}
