package com.application.zomato.main;

import android.view.View;

/**
 * Toggles the floating menu: opens it when the button is not selected, closes it otherwise.
 */
class FabClickListener implements View.OnClickListener {
    final Home home;

    FabClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        if (home.fabButton.isSelected()) {
            home.closeFabMenu();
        } else {
            home.openFabMenu();
        }
    }
}
