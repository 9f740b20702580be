package com.library.zomato.ordering.order;

import android.view.View;

class PaymentDetailsFragment$CardClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$CardClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Acts unless card is already selected with a card present, except when the container is
        // tagged "forced".
        if (this.this$0.mGetView != null && (this.this$0.paymentType != PaymentDetailsFragment$PaymentType.CARD.getEnumValue() || this.this$0.mCard == null || (this.this$0.paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue() && this.this$0.cardContainer.getTag() != null && this.this$0.cardContainer.getTag().equals("forced")))) {
            // Clears the "forced" tag so it affects this tap only.
            this.this$0.cardContainer.setTag("");
            if (this.this$0.mCard != null) {
                this.this$0.paymentType = PaymentDetailsFragment$PaymentType.CARD.getEnumValue();
                this.this$0.refreshPaymentViews();
                this.this$0.paymentMethodChanged();
                this.this$0.refreshBillTotal();
                return;
            }
            // Without a saved card, this opens card selection instead of switching type.
            this.this$0.selectCard();
        }
    }
}
