/*
 * Handles a tap on the card payment row. When a card is known it switches the order to card
 * payment; when none is, it opens card selection. Switching sets the fragment's paymentType, then
 * redraws the rows, reports the change and recomputes the bill, in that order.
 */
package com.library.zomato.ordering.order;

import android.view.View;

class PaymentDetailsFragment$CardClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$CardClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Acts unless card is already selected with a card present, except when the container is
        // tagged "forced".
        if (this.fragment.mGetView != null && (this.fragment.paymentType != PaymentDetailsFragment$PaymentType.CARD.getEnumValue() || this.fragment.mCard == null || (this.fragment.paymentType == PaymentDetailsFragment$PaymentType.CARD.getEnumValue() && this.fragment.cardContainer.getTag() != null && this.fragment.cardContainer.getTag().equals("forced")))) {
            // Clears the "forced" tag so it affects this tap only.
            this.fragment.cardContainer.setTag("");
            // Example: with cash selected and mCard set, the tap switches to card; with mCard
            // null, the same tap instead falls through to selectCard.
            if (this.fragment.mCard != null) {
                this.fragment.paymentType = PaymentDetailsFragment$PaymentType.CARD.getEnumValue();
                this.fragment.refreshPaymentViews();
                this.fragment.paymentMethodChanged();
                this.fragment.refreshBillTotal();
                return;
            }
            // Without a saved card, this opens card selection instead of switching type.
            this.fragment.selectCard();
        }
    }
}
