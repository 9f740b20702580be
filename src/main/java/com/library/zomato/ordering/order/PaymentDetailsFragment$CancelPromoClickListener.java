package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.R;

class PaymentDetailsFragment$CancelPromoClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$CancelPromoClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View arg0) {
        // With isPreAddress set, removal asks for confirmation first. isCrossClicked lets the
        // dialog's handler stay on this screen.
        if (this.this$0.isPreAddress) {
            this.this$0.isCrossClicked = true;
            this.this$0.removePromoCodeDialog("", this.this$0.getResources().getString(R.string.remove_promo_code));
            return;
        }
        this.this$0.promoCancelled();
    }
}
