package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs the card "Change" tap, then always reopens card selection.
 */
class PaymentDetailsFragment$CardChangeListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$CardChangeListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.this$0.mActivity, "O2_PAYMENTS_PAGE", "Change", "Card");
        this.this$0.selectCard();
    }
}
