/*
 * Click listener that hands the payment fragment's activity to the OrderSDK singleton so the SDK
 * can begin its login flow when tapped.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.common.OrderSDK;

/**
 * Starts the SDK login flow; the result comes back through the login callback.
 */
class PaymentDetailsFragment$PromoLoginClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$PromoLoginClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // mActivity is read at click time, not when the listener is built, so the fragment's
        // current activity is the one used.
        OrderSDK.getInstance().initiateLogin(this.fragment.mActivity);
    }
}
