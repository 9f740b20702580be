/*
 * A tap anywhere on the full-screen image closes it.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * A tap anywhere on the full-screen picture closes it.
 */
class LargeImageCloseListener implements View.OnClickListener {

    final LargeImage activity;

    LargeImageCloseListener(LargeImage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
