package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.utils.ZUtil;

class PaymentDetailsFragment$GuideActionListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$GuideActionListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // The loyalty dialog opens only when the collection holds loyalty data; otherwise the tap
        // is ignored.
        if (this.this$0.mPaymentMethodsCollection.getLoyalty() != null) {
            ZUtil.openLoyaltyStampDialogFragment(this.this$0.mPaymentMethodsCollection.getLoyalty(), this.this$0.mActivity);
        }
    }
}
