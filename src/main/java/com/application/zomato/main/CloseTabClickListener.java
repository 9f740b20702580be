/*
 * Click listener that closes the Home screen's floating action menu by delegating to closeFabMenu.
 */
package com.application.zomato.main;

import android.view.View;

class CloseTabClickListener implements View.OnClickListener {
    final Home home;

    CloseTabClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        this.home.closeFabMenu();
    }
}
