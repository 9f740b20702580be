/*
 * Login callback held by the fragment; its only effect is to set mUserLoggedInCallbackReceived to
 * true, and it never sets it back.
 */
package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.UserLoggedInCallBack;

/**
 * Only records that a login happened; the fragment checks the flag later.
 */
class DeliveryMenuFragment$UserLoggedInListener implements UserLoggedInCallBack {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$UserLoggedInListener(final DeliveryMenuFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void UserHasLoggedIn() {
        this.fragment.mUserLoggedInCallbackReceived = true;
    }
}
