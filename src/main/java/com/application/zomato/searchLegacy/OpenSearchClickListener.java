package com.application.zomato.searchLegacy;

import android.view.View;

/**
 * Any click closes the overlay search.
 */
class OpenSearchClickListener implements View.OnClickListener {

    final OverlaySearchFragment owner;

    OpenSearchClickListener(OverlaySearchFragment owner2) {
        this.owner = owner2;
    }

    @Override
    public void onClick(View field) {
        this.owner.closeOverlay(true);
    }
}
