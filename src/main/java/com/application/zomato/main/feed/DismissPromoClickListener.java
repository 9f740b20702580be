/*
 * Tap handler that only dismisses the fragment's shared promptDialog; the view argument is unused
 * and may be null.
 */
package com.application.zomato.main.feed;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class DismissPromoClickListener implements ClickListener {
    final FeedFragment fragment;

    DismissPromoClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(@Nullable View view) {
        fragment.promptDialog.dismiss();
    }
}
