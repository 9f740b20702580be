/*
 * Shows the name and address of the restaurant whose menu is being viewed, in a plain dialog, when
 * the info icon on the menu list screen is tapped.
 */
package com.application.zomato.restaurant;

import android.app.AlertDialog;
import android.view.View;

/**
 * The info icon of the menu screen: shows which restaurant the menu belongs to, with its address.
 */
class ShareNameClickListener implements View.OnClickListener {
    final MenuSeeMoreActivity activity;

    ShareNameClickListener(MenuSeeMoreActivity activity) {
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
