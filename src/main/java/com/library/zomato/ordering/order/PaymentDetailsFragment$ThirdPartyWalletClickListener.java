/*
 * Click listener for the third-party wallet payment row. A logged-in user's tap either selects the
 * stored wallet or, when none is stored, opens wallet selection. Selecting sets the fragment's
 * paymentType, then calls refreshPaymentViews, paymentMethodChanged and refreshBillTotal in that
 * order. A logged-out user is sent to login instead. It reads and writes paymentType,
 * mThirdPartyWallet and the container's tag, all of which it shares with the fragment.
 */
package com.library.zomato.ordering.order;

import android.view.View;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

class PaymentDetailsFragment$ThirdPartyWalletClickListener implements View.OnClickListener {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$ThirdPartyWalletClickListener(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checks login first, then the selection condition. E.g. with the wallet already selected and
     * stored and the tag "", the tap is ignored. The same state tagged "forced", another payment
     * type, or no stored wallet all go on.
     */
    @Override
    public void onClick(View v) {
        // Wallets need a logged-in user; otherwise this starts login and selects nothing.
        if (ZUtil.isUserLoggedIn(this.fragment.mActivity)) {
            // Same rule as the other rows: a tap is ignored when this wallet is already selected,
            // unless the container is tagged "forced".
            if (this.fragment.paymentType != PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() || this.fragment.mThirdPartyWallet == null || (this.fragment.paymentType == PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue() && this.fragment.thirdPartyWalletContainer.getTag() != null && this.fragment.thirdPartyWalletContainer.getTag().equals("forced"))) {
                // The tag is cleared even if the view check below fails.
                this.fragment.thirdPartyWalletContainer.setTag("");
                if (this.fragment.mGetView != null) {
                    if (this.fragment.mThirdPartyWallet != null) {
                        // The type changes before the three refresh calls run, and the return
                        // below keeps selectWallet from also running.
                        this.fragment.paymentType = PaymentDetailsFragment$PaymentType.THIRD_PARTY_WALLET.getEnumValue();
                        this.fragment.refreshPaymentViews();
                        this.fragment.paymentMethodChanged();
                        this.fragment.refreshBillTotal();
                        return;
                    }
                    // No wallet is chosen yet, so selection opens first and the payment type stays
                    // unchanged here.
                    this.fragment.selectWallet();
                }
            }
        } else {
            // This path changes no payment state; only the login flow is started.
            OrderSDK.getInstance().initiateLogin(this.fragment.mActivity);
        }
    }
}
