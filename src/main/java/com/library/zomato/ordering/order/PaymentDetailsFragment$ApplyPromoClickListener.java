package com.library.zomato.ordering.order;

import android.view.View;

/**
 * The apply button shares promoEntered with the keyboard action.
 */
class PaymentDetailsFragment$ApplyPromoClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$ApplyPromoClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        this.this$0.promoEntered(v);
    }
}
