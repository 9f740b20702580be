/*
 * Ties a fixed row index to a click handler, so each menu row forwards its own position to the
 * adapter along with its page image.
 */
package com.application.zomato.restaurant;

import android.view.View;
import android.widget.ImageView;

import com.application.zomato.R;

/**
 * Tap on a menu page row: opens the gallery at that page.
 */
class MenuPageClickListener implements View.OnClickListener {
    final MenuAdapter adapter;
    final int position;

    MenuPageClickListener(MenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The page image is looked up inside the tapped view itself, so this listener must be set
        // on the row that contains menu_page_image.
        adapter.onPageClicked(position, view, (ImageView) view.findViewById(R.id.menu_page_image));
    }
}
