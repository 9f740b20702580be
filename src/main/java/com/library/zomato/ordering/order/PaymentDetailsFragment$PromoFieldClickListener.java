/*
 * Click listener for the payment screen's promo field; each tap passes the fragment's activity and
 * three fixed strings to ZTracker.logGAEvent.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Only records that the promo field was tapped; it changes no state.
 */
class PaymentDetailsFragment$PromoFieldClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor and read on each tap.
     */
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$PromoFieldClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.fragment.mActivity, "O2_PAYMENTS_PAGE", "Promo", "Type");
    }
}
