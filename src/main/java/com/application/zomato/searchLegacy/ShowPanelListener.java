/*
 * Click handler that calls the fragment's showEstablishmentPage, whichever view was clicked.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

class ShowPanelListener implements View.OnClickListener {
    final FilterFragment fragment;

    ShowPanelListener(FilterFragment filterFragment) {
        this.fragment = filterFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showEstablishmentPage();
    }
}
