/*
 * Handles a tap by dismissing the overlay, then calling hideHeaderOverlay with code 2, which
 * FabCollapseListener's action field maps to photo upload.
 */
package com.application.zomato.restaurant;

import android.view.View;

class PageTabClickListener implements View.OnClickListener {
    final RestaurantPageFragment page;
    final FabToolbarHolder holder;

    PageTabClickListener(RestaurantPageFragment page, FabToolbarHolder holder) {
        this.page = page;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        page.dismissOverlay(v);
        page.hideHeaderOverlay(2, holder);
    }
}
