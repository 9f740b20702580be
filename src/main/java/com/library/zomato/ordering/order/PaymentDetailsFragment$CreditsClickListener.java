/*
 * Handles taps on the Zomato credits row of the payment page. Every tap is logged, even when the
 * view is gone or credits are not allowed. Then canUseZomatoCredits decides between flipping
 * useZomatoCredits and calling creditsDisabledForPaymentMethod.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZTracker;

class PaymentDetailsFragment$CreditsClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$CreditsClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The event label comes from getPaymentTypeString for the current type, so it records
        // which method was active when credits were tapped.
        ZTracker.logGAEvent(this.fragment.mActivity, "O2_PAYMENTS_PAGE", "ZCredits", PaymentDetailsFragment$PaymentType.getPaymentTypeString(this.fragment.paymentType));
        // Skips the tap once the fragment's view is gone, since the refreshes below touch views.
        if (this.fragment.mGetView != null) {
            if (this.fragment.canUseZomatoCredits) {
                // Toggles credits, then redraws the payment rows before recomputing the total.
                this.fragment.useZomatoCredits = !this.fragment.useZomatoCredits;
                this.fragment.refreshPaymentViews();
                this.fragment.refreshBillTotal();
                return;
            }
            // Credits are not allowed for the current method, so the toggle stays unchanged.
            this.fragment.creditsDisabledForPaymentMethod();
        }
    }
}
