package com.library.zomato.ordering.order;

import android.view.ViewTreeObserver;

import com.library.zomato.ordering.utils.ZUtil;

/**
 * Hides the proceed button (GONE, 8) while the keyboard is shown and restores it (VISIBLE, 0)
 * otherwise.
 */
class PaymentDetailsFragment$KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$KeyboardLayoutListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onGlobalLayout() {
        if (ZUtil.isKeyboardShown(this.this$0.mGetView.getRootView())) {
            this.this$0.proceedButton.setVisibility(8);
        } else {
            this.this$0.proceedButton.setVisibility(0);
        }
    }
}
