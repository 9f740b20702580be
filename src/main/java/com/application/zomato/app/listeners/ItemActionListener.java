/*
 * Each callback gets the list item's view and its position, so one implementation can serve all
 * rows of a list.
 */
package com.application.zomato.app.listeners;

import android.view.View;

/**
 * Hears taps, long presses and selections on the items of a list.
 */
public interface ItemActionListener {
    void onItemClicked(View view, int position);

    void onItemLongClicked(View view, int position);

    void onItemSelected(View view, int position);
}
