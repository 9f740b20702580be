/*
 * Callback that, when fired, marks Home as having a promo check pending by setting its
 * pendingPromoCheck flag.
 */
package com.application.zomato.main;

import com.zomato.listeners.SimpleCallback;

class ReadyListener implements SimpleCallback {
    final Home home;

    ReadyListener(Home home) {
        this.home = home;
    }

    @Override
    public void onAction() {
        this.home.pendingPromoCheck = true;
    }
}
