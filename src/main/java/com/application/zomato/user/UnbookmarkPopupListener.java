/*
 * Second action of the rating popup built in showBookmarkPromo; a click switches it to the
 * improve-us prompt through the adapter's showUnbookmarkDialog.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class UnbookmarkPopupListener implements ClickListener {
    final ReviewListAdapter owner;

    UnbookmarkPopupListener(ReviewListAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(@Nullable View v) {
        owner.showUnbookmarkDialog();
    }
}
