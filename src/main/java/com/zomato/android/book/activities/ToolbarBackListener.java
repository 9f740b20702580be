/*
 * Toolbar click listener that sends any click to the activity's onBackPressed, so the toolbar
 * control acts as back navigation.
 */
package com.zomato.android.book.activities;

import android.view.View;

class ToolbarBackListener implements View.OnClickListener {
    final ZBaseBackActivity activity;

    ToolbarBackListener(ZBaseBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
