/*
 * Click listener for the wallet Change control, which hands off to the payment fragment's
 * selectWallet.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs the wallet "Change" tap, then reopens wallet selection even when a wallet is already
 * chosen.
 */
class PaymentDetailsFragment$WalletChangeListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$WalletChangeListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.fragment.mActivity, "O2_PAYMENTS_PAGE", "Change", "Wallet");
        // Unlike ThirdPartyWalletClickListener, no login or current-selection check comes first.
        this.fragment.selectWallet();
    }
}
