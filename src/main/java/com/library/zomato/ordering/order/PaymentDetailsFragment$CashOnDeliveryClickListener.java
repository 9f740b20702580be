package com.library.zomato.ordering.order;

import android.view.View;

class PaymentDetailsFragment$CashOnDeliveryClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$CashOnDeliveryClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Tapping cash on delivery while it is already selected does nothing, which avoids
        // repeated refreshes and change events.
        if (this.this$0.mGetView != null && this.this$0.paymentType != PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue()) {
            this.this$0.paymentType = PaymentDetailsFragment$PaymentType.CASH_ON_DELVIERY.getEnumValue();
            this.this$0.refreshPaymentViews();
            this.this$0.paymentMethodChanged();
            this.this$0.refreshBillTotal();
        }
    }
}
