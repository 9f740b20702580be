package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs the bank "Change" tap, then always reopens bank selection.
 */
class PaymentDetailsFragment$BankChangeListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$BankChangeListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.this$0.mActivity, "O2_PAYMENTS_PAGE", "Change", "Bank");
        this.this$0.selectBank();
    }
}
