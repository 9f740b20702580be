/*
 * Click handler for one sponsored ad card: it holds the adapter, the position and the tile
 * captured at bind time, and passes the position and tile to the adapter's onAdClicked on a tap.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.AdTile;

class SponsoredAdClickListener implements View.OnClickListener {
    final SponsoredRecyclerAdapter adapter;
    final int position;
    final AdTile item;

    SponsoredAdClickListener(SponsoredRecyclerAdapter adapter, int position, AdTile item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        this.adapter.onAdClicked(position, item);
    }
}
