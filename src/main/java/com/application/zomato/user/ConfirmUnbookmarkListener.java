/*
 * Confirm action for the improve-us prompt set up by showUnbookmarkDialog: a click opens the
 * feedback flow through AppRatingManager for the adapter's activity, then dismisses the adapter's
 * shared dialog, which must already exist.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class ConfirmUnbookmarkListener implements ClickListener {
    final ReviewListAdapter adapter;

    ConfirmUnbookmarkListener(ReviewListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(@Nullable View v) {

        AppRatingManager.getInstance(adapter.activity).openFeedback();
        adapter.dialog.dismiss();

    }
}
