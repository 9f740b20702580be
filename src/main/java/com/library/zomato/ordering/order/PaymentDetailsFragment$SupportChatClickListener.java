/*
 * Click listener that asks the payment fragment to start a support chat through its startChat
 * method.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.common.CommonLib;

class PaymentDetailsFragment$SupportChatClickListener implements View.OnClickListener {
    /**
     * Owning fragment; the listener keeps no state of its own.
     */
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$SupportChatClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Chat opens only when CommonLib.isKonotorEnabled is set; otherwise the tap does nothing.
        if (CommonLib.isKonotorEnabled) {
            this.fragment.startChat();
        }
    }
}
