package com.application.zomato.main;

import android.view.View;

/**
 * A tap on the dimmed area around the open floating menu closes the menu.
 */
class DeepLinkReceiverClickListenerPlaceholder implements View.OnClickListener {
    final Home home;

    DeepLinkReceiverClickListenerPlaceholder(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (home.fabButton.isSelected()) {
            home.closeFabMenu();
        }
    }
}
