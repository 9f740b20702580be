/*
 * Confirm action for the rate prompt set up by showBookmarkDialog: a click opens the Play Store
 * through AppRatingManager for the adapter's activity, then dismisses the adapter's shared dialog,
 * so that dialog must be set by then.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class ConfirmPopupListener implements ClickListener {
    final ReviewListAdapter adapter;

    ConfirmPopupListener(ReviewListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(@Nullable View v) {

        AppRatingManager.getInstance(adapter.activity).openPlayStore();
        adapter.dialog.dismiss();
    }
}
