/*
 * Handles a tap by dismissing the page overlay, then calling hideHeaderOverlay with code 4, the
 * value FabCollapseListener's action field maps to the add-to-collection flow.
 */
package com.application.zomato.restaurant;

import android.view.View;

class AddToCollectionClickListener implements View.OnClickListener {
    final RestaurantPageFragment page;
    final FabToolbarHolder holder;

    AddToCollectionClickListener(RestaurantPageFragment page, FabToolbarHolder holder) {
        this.page = page;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        page.dismissOverlay(v);
        page.hideHeaderOverlay(4, holder);
    }
}
