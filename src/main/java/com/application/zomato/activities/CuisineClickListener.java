/*
 * Holds one row's raw "name:id:type" item. On a tap it passes the tapped view and the item's id
 * and name parts, split by CuisineListAdapter, to the activity's openSearchResults.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * Opens the search results for the tapped cuisine.
 */
class CuisineClickListener implements View.OnClickListener {

    final CuisineListAdapter adapter;
    final String item;

    CuisineClickListener(CuisineListAdapter adapter, String item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.openSearchResults(view, CuisineListAdapter.idOf(item), CuisineListAdapter.nameOf(item));
    }
}
