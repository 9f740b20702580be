/*
 * Collapses the header overlay with code 0, but only while the fab toolbar is expanded; a tap on a
 * collapsed toolbar does nothing. FabCollapseListener has no action branch for 0.
 */
package com.application.zomato.restaurant;

import android.view.View;

class RateClickListener implements View.OnClickListener {
    final RestaurantPageFragment page;
    final FabToolbarHolder holder;

    RateClickListener(RestaurantPageFragment page, FabToolbarHolder holder) {
        this.page = page;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.fabTab.isExpanded()) {
            page.hideHeaderOverlay(0, holder);
        }
    }
}
