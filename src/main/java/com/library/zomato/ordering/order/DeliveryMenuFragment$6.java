package com.library.zomato.ordering.order;

import com.library.zomato.ordering.listeners.UserLoggedInCallBack;

/**
 * Only records that a login happened; the fragment checks the flag later.
 */
class DeliveryMenuFragment$6 implements UserLoggedInCallBack {
    final DeliveryMenuFragment fragment;

    DeliveryMenuFragment$6(final DeliveryMenuFragment deliveryOrderingInitialFragment) {
        this.fragment = deliveryOrderingInitialFragment;
    }
    
    @Override
    public void UserHasLoggedIn() {
        this.fragment.mUserLoggedInCallbackReceived = true;
    }
}
