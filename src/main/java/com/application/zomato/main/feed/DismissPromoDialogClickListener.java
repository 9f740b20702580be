/*
 * Dismisses the fragment's promptDialog when tapped, the same as DismissPromoClickListener; the
 * view argument is ignored and may be null.
 */
package com.application.zomato.main.feed;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class DismissPromoDialogClickListener implements ClickListener {
    final FeedFragment fragment;

    DismissPromoDialogClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(@Nullable View view) {
        fragment.promptDialog.dismiss();
    }
}
