/*
 * Sends a click on any view to the page's own back handling, just as if the back key had been
 * pressed.
 */
package com.application.zomato.upload;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final CheckedInRestaurantPage page;

    BackClickListener(CheckedInRestaurantPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        page.onBackPressed();
    }
}
