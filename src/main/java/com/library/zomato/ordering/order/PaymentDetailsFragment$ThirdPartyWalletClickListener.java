package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

class PaymentDetailsFragment$ThirdPartyWalletClickListener implements View.OnClickListener {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$ThirdPartyWalletClickListener(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        // Wallets need a logged-in user; otherwise this starts login and selects nothing.
        if (ZUtil.isUserLoggedIn(this.this$0.mActivity)) {
            // Same rule as the other rows: a tap is ignored when this wallet is already selected,
            // unless the container is tagged "forced".
            if (this.this$0.paymentType != PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() || this.this$0.mThirdPartyWallet == null || (this.this$0.paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() && this.this$0.thirdPartyWalletContainer.getTag() != null && this.this$0.thirdPartyWalletContainer.getTag().equals("forced"))) {
                // The tag is cleared even if the view check below fails.
                this.this$0.thirdPartyWalletContainer.setTag("");
                if (this.this$0.mGetView != null) {
                    if (this.this$0.mThirdPartyWallet != null) {
                        this.this$0.paymentType = PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue();
                        this.this$0.refreshPaymentViews();
                        this.this$0.paymentMethodChanged();
                        this.this$0.refreshBillTotal();
                        return;
                    }
                    // No wallet is chosen yet, so selection opens first and the payment type stays
                    // unchanged here.
                    this.this$0.selectWallet();
                }
            }
        } else {
            OrderSDK.getInstance().initiateLogin(this.this$0.mActivity);
        }
    }
}
