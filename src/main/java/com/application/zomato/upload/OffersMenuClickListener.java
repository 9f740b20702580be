/*
 * On a tap, starts online ordering from the page and then logs an opened_o2_menu button tap tagged
 * with offers.
 */
package com.application.zomato.upload;

import android.view.View;

class OffersMenuClickListener implements View.OnClickListener {
    final CheckedInRestaurantPage page;

    OffersMenuClickListener(CheckedInRestaurantPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View arg0) {
        page.startOnlineOrder();
        page.trackButtonTap("opened_o2_menu", "offers");
    }
}
