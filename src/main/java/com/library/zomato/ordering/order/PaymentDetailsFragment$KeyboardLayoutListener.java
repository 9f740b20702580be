/*
 * Global layout callback for the payment page that sets the proceed button's visibility on every
 * relayout, which includes the keyboard opening or closing.
 */
package com.library.zomato.ordering.order;

import android.view.View;
import android.view.ViewTreeObserver;

import com.library.zomato.ordering.utils.ZUtil;

/**
 * Hides the proceed button while the keyboard is shown and restores it otherwise.
 */
class PaymentDetailsFragment$KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$KeyboardLayoutListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass, so the same visibility is often set again when nothing
        // changed.
        if (ZUtil.isKeyboardShown(this.fragment.mGetView.getRootView())) {
            this.fragment.proceedButton.setVisibility(View.GONE);
        } else {
            this.fragment.proceedButton.setVisibility(View.VISIBLE);
        }
    }
}
