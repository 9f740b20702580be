/*
 * Implements UserLoggedInCallBack for the payment page. A completed login only sets
 * mUserLoggedCallbackReceived and starts no other work.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.UserLoggedInCallBack;

/**
 * Login callback that only raises a flag on the fragment; whatever reads
 * mUserLoggedCallbackReceived acts on it later.
 */
class PaymentDetailsFragment$LoginCallback implements UserLoggedInCallBack {
    final PaymentDetailsFragment fragment;

    PaymentDetailsFragment$LoginCallback(PaymentDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void UserHasLoggedIn() {
        this.fragment.mUserLoggedCallbackReceived = true;
    }
}
