/*
 * Opens the menu gallery at a fixed position, using the list captured when the listener was built.
 * Only the list reference is stored, so later changes to that list are visible when the tap
 * happens.
 */
package com.application.zomato.restaurant;

import android.view.View;

import java.util.ArrayList;

class ListItemClickListener implements View.OnClickListener {
    final RestaurantPageFragment page;
    final ArrayList items;
    final int position;

    ListItemClickListener(RestaurantPageFragment page, ArrayList items, int position) {
        this.page = page;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        this.page.openMenuGallery(this.items, this.position);
    }
}
