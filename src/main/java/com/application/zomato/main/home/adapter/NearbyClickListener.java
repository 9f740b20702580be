/*
 * Click handler for the nearby token row. A tap calls the adapter listener's onSearchAllClicked
 * with no arguments.
 */
package com.application.zomato.main.home.adapter;

import android.view.View;

class NearbyClickListener implements View.OnClickListener {
    final AdsHomeAdapter adapter;

    NearbyClickListener(AdsHomeAdapter adsHomeAdapter) {
        adapter = adsHomeAdapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onSearchAllClicked();
    }
}
