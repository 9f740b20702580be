package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Dismiss-only handler; the promo and screen stay as they are.
 */
class PaymentDetailsFragment$RemovePromoKeepListener implements DialogInterface.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$RemovePromoKeepListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
