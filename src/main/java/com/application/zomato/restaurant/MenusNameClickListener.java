/*
 * Shows the menu owner's name and address in a plain dialog when the info icon is tapped.
 */
package com.application.zomato.restaurant;

import android.app.AlertDialog;
import android.view.View;

/**
 * The info icon of the menu screen: shows which restaurant the menu belongs to, with its address.
 */
class MenusNameClickListener implements View.OnClickListener {
    final MenusActivity activity;

    MenusNameClickListener(MenusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Until the activity has its restaurant, the tap is ignored.
        if (activity.restaurant == null) {
            return;
        }
        // The OK button has no listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(activity.restaurant.getName())
                .setMessage(activity.restaurant.getAddress())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
