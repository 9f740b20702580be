/*
 * Click handler that hands the tapped button view to PaymentDetailsFragment.promoEntered; all
 * promo checks and state changes happen there, not here.
 */
package com.library.zomato.ordering.order;

import android.view.View;

/**
 * The apply button shares promoEntered with the keyboard action.
 */
class PaymentDetailsFragment$ApplyPromoClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$ApplyPromoClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.promoEntered(v);
    }
}
