/*
 * Handles the cross on an applied promo code. Depending on the fragment's isPreAddress flag, it
 * either opens a confirmation dialog or removes the promo at once through promoCancelled.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;

class PaymentDetailsFragment$CancelPromoClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$CancelPromoClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // With isPreAddress set, removal asks for confirmation first. isCrossClicked lets the
        // dialog's handler stay on this screen.
        if (this.fragment.isPreAddress) {
            this.fragment.isCrossClicked = true;
            // The first argument is empty, and the message text comes from the remove_promo_code
            // string resource.
            this.fragment.removePromoCodeDialog("", this.fragment.getResources().getString(R.string.remove_promo_code));
            return;
        }
        this.fragment.promoCancelled();
    }
}
