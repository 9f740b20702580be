package com.library.zomato.ordering.order;

import android.view.View;

class PaymentDetailsFragment$NetbankingClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$NetbankingClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Acts unless netbanking is already selected with a bank, except when the container is
        // tagged "forced". That tag makes the tap act anyway.
        if (this.this$0.mGetView != null && (this.this$0.paymentType != PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue() || this.this$0.mSelectedBank == null || (this.this$0.paymentType == PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue() && this.this$0.netbankingContainer.getTag() != null && this.this$0.netbankingContainer.getTag().equals("forced")))) {
            // Clears the "forced" tag so it applies to one tap only.
            this.this$0.netbankingContainer.setTag("");
            if (this.this$0.mSelectedBank != null) {
                this.this$0.paymentType = PaymentDetailsFragment$PaymentType.NETBANKING.getEnumValue();
                this.this$0.refreshPaymentViews();
                this.this$0.paymentMethodChanged();
                this.this$0.refreshBillTotal();
                return;
            }
            // No bank yet, so the picker opens and the payment type stays unchanged here.
            this.this$0.selectBank();
        }
    }
}
