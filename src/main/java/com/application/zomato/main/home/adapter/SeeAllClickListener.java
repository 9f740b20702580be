/*
 * Click handler for a section's see-all text. It passes the section and its index among non-empty
 * sections to onAdSectionClicked.
 */
package com.application.zomato.main.home.adapter;

import android.view.View;

class SeeAllClickListener implements View.OnClickListener {
    final AdsHomeAdapter adapter;
    final SeeAllItem item;

    SeeAllClickListener(AdsHomeAdapter adsHomeAdapter, SeeAllItem seeAllItem) {
        adapter = adsHomeAdapter;
        item = seeAllItem;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onAdSectionClicked(item.section ,item.position);
    }
}
