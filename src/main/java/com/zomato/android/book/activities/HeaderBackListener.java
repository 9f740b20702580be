/*
 * Click listener for a header back control that acts like the system back button on the given
 * activity.
 */
package com.zomato.android.book.activities;

import android.view.View;

class HeaderBackListener implements View.OnClickListener {
    final ZBaseBackActivity activity;

    HeaderBackListener(ZBaseBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
