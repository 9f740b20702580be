/*
 * Click handler that closes the owning overlay search fragment's overlay by calling closeOverlay
 * with true.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class OpenSearchClickListener implements View.OnClickListener {

    final OverlaySearchFragment owner;

    OpenSearchClickListener(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View field) {
        this.owner.closeOverlay(true);
    }
}
