/*
 * Click handler that closes the owning overlay search fragment's overlay by calling
 * closeOverlay(true), the same call the open-search listener makes.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class ToggleSearchClickListener implements View.OnClickListener {

    final OverlaySearchFragment owner;

    ToggleSearchClickListener(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.closeOverlay(true);
    }
}
