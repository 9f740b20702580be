/*
 * Cancel action for the improve-us prompt from showUnbookmarkDialog: a click dismisses the
 * adapter's shared dialog, which showBookmarkPromo must already have set.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class CancelPopupListener implements ClickListener {
    final ReviewListAdapter adapter;

    CancelPopupListener(ReviewListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(@Nullable View v) {
        adapter.dialog.dismiss();
    }
}
