package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Only records that the promo field was tapped; it changes no state.
 */
class PaymentDetailsFragment$PromoFieldClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$PromoFieldClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.this$0.mActivity, "O2_PAYMENTS_PAGE", "Promo", "Type");
    }
}
