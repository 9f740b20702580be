/*
 * Cancel action for the rate prompt from showBookmarkDialog: a click dismisses the adapter's
 * shared dialog, which showBookmarkPromo created before the prompt appeared.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class DismissPopupListener implements ClickListener {
    final ReviewListAdapter adapter;

    DismissPopupListener(ReviewListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(@Nullable View v) {
        adapter.dialog.dismiss();
    }
}
