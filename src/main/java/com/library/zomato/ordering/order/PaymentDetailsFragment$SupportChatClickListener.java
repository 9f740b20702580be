package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.common.CommonLib;

class PaymentDetailsFragment$SupportChatClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$SupportChatClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Chat opens only when CommonLib.isKonotorEnabled is set; otherwise the tap does nothing.
        if (CommonLib.isKonotorEnabled) {
            this.this$0.startChat();
        }
    }
}
