/*
 * Fixes one item and its collection index when a row is bound, and passes the tap to the holder's
 * onCellClicked. A new instance is made on every bind, so a recycled row never keeps an old
 * position.
 */
package com.application.zomato.collections.detail;

import android.view.View;

import com.application.zomato.data.CollectionItem;

/**
 * Tap on one restaurant card of a grid row, with the restaurant's index in the collection.
 */
class RowCellClickListener implements View.OnClickListener {
    final RestaurantRowViewHolder holder;
    final CollectionItem item;
    final int position;

    RowCellClickListener(RestaurantRowViewHolder holder, CollectionItem item, int position) {
        this.holder = holder;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.onCellClicked(item, position);
    }
}
