/*
 * Submits the promo code from the keyboard. An IME search or done action, or an Enter key press,
 * calls promoEntered with the text view, the same entry point the apply button uses.
 */
package com.library.zomato.ordering.order;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class PaymentDetailsFragment$PromoEditorActionListener implements TextView.OnEditorActionListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$PromoEditorActionListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on IME search (3) or done (6), or on an Enter (66) key-down (0), so hardware
        // keyboards submit once per press.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            this.fragment.promoEntered(v);
            // Returning true consumes the action, so the keyboard does not also run its default
            // handling.
            return true;
        }
        // Other actions return false, so the text view keeps its normal behaviour, including for
        // the Enter key-up that follows a handled key-down.
        return false;
    }
}
