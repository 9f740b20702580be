package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.common.OrderSDK;

/**
 * Starts the SDK login flow; the result comes back through the login callback.
 */
class PaymentDetailsFragment$PromoLoginClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$PromoLoginClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        OrderSDK.getInstance().initiateLogin(this.this$0.mActivity);
    }
}
