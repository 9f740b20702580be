/*
 * Handles a tap by dismissing the overlay, then calling hideHeaderOverlay with code 3, which
 * FabCollapseListener's action field maps to writing or editing a review.
 */
package com.application.zomato.restaurant;

import android.view.View;

class ReviewClickListener implements View.OnClickListener {
    final RestaurantPageFragment page;
    final FabToolbarHolder holder;

    ReviewClickListener(RestaurantPageFragment page, FabToolbarHolder holder) {
        this.page = page;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        page.dismissOverlay(v);
        page.hideHeaderOverlay(3, holder);
    }
}
