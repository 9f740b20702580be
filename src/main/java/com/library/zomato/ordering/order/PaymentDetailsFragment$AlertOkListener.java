package com.library.zomato.ordering.order;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the null check allows a dialog instance to be absent.
 */
class PaymentDetailsFragment$AlertOkListener implements DialogInterface.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$AlertOkListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        if (dialogInterface != null) {
            dialogInterface.dismiss();
        }
    }
}
