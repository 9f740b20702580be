package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs the wallet "Change" tap, then reopens wallet selection even when a wallet is already
 * chosen.
 */
class PaymentDetailsFragment$WalletChangeListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$WalletChangeListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.this$0.mActivity, "O2_PAYMENTS_PAGE", "Change", "Wallet");
        this.this$0.selectWallet();
    }
}
