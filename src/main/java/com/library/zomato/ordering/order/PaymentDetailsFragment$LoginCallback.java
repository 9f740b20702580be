package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.UserLoggedInCallBack;

/**
 * Login callback that only raises a flag on the fragment; whatever reads
 * mUserLoggedCallbackReceived acts on it later.
 */
class PaymentDetailsFragment$LoginCallback implements UserLoggedInCallBack {
    final PaymentDetailsFragment this$0;

    PaymentDetailsFragment$LoginCallback(PaymentDetailsFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void UserHasLoggedIn() {
        this.this$0.mUserLoggedCallbackReceived = true;
    }
}
