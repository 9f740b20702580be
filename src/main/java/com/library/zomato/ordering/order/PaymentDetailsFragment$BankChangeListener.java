/*
 * Click handler for changing the netbanking bank on the payment page. It records an
 * O2_PAYMENTS_PAGE analytics event before calling selectBank, so the tap is logged whatever the
 * selection outcome.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs the bank "Change" tap, then always reopens bank selection.
 */
class PaymentDetailsFragment$BankChangeListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$BankChangeListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.fragment.mActivity, "O2_PAYMENTS_PAGE", "Change", "Bank");
        this.fragment.selectBank();
    }
}
