/*
 * Routes a tap on the action bar's back arrow into the activity's own back handling, so the arrow
 * and the back key leave the screen the same way.
 */
package com.application.zomato.collections.detail;

import android.view.View;

/**
 * Back arrow of the action bar: leaves the screen as the back key does.
 */
class ActionBarClickListener implements View.OnClickListener {
    final CollectionDetailsActivity activity;

    ActionBarClickListener(CollectionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
