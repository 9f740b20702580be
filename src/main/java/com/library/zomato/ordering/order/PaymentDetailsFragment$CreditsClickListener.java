package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

class PaymentDetailsFragment$CreditsClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$CreditsClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.this$0.mActivity, "O2_PAYMENTS_PAGE", "ZCredits", PaymentDetailsFragment$PaymentType.getPaymentTypeString(this.this$0.paymentType));
        // Skips the tap once the fragment's view is gone, since the refreshes below touch views.
        if (this.this$0.mGetView != null) {
            if (this.this$0.canUseZomatoCredits) {
                // Toggles credits, then redraws the payment rows before recomputing the total.
                this.this$0.useZomatoCredits = !this.this$0.useZomatoCredits;
                this.this$0.refreshPaymentViews();
                this.this$0.refreshBillTotal();
                return;
            }
            // Credits are not allowed for the current method, so the toggle stays unchanged.
            this.this$0.creditsDisabledForPaymentMethod();
        }
    }
}
