/*
 * Click handler for the card "Change" link on the payment page. The analytics event goes out
 * before selectCard, so it is recorded whether or not a new card ends up chosen.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs the card "Change" tap, then always reopens card selection.
 */
class PaymentDetailsFragment$CardChangeListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$CardChangeListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.fragment.mActivity, "O2_PAYMENTS_PAGE", "Change", "Card");
        this.fragment.selectCard();
    }
}
