/*
 * Gives the pre-load back icon the same action as ActionBarClickListener; both defer to
 * onBackPressed, so any back handling there covers both icons.
 */
package com.application.zomato.collections.detail;

import android.view.View;

/**
 * Back icon shown before the collection loads: leaves the screen as the back key does.
 */
class HeaderClickListener implements View.OnClickListener {
    final CollectionDetailsActivity activity;

    HeaderClickListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
