/*
 * Navigation click listener that sends any click to the activity's onBackPressed, as a back key
 * press would.
 */
package com.zomato.android.book.activities;

import android.view.View;

class NavBackListener implements View.OnClickListener {
    final ZBaseBackActivity activity;

    NavBackListener(ZBaseBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
