package com.library.zomato.ordering.order;

import android.content.DialogInterface;

class PaymentDetailsFragment$RemovePromoConfirmListener implements DialogInterface.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$RemovePromoConfirmListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
        // Cancels the promo whichever way removal started.
        this.this$0.promoCancelled();
        // Goes back only when the dialog was not opened from the cross button.
        if (!this.this$0.isCrossClicked) {
            this.this$0.mActivity.onBackPressed();
        }
    }
}
