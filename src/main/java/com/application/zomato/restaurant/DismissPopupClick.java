/*
 * Dialog button handler that only closes the fragment's shared alert dialog. The clicked view is
 * not used.
 */
package com.application.zomato.restaurant;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class DismissPopupClick implements ClickListener {
    final RestaurantPageFragment fragment;

    DismissPopupClick(final RestaurantPageFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(@Nullable final View view) {
        // alertDialog must already have been created on the fragment when this runs.
        fragment.alertDialog.dismiss();
    }
}
