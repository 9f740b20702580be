/*
 * Tap handler that calls openPlayStore on the rating manager for the fragment's activity, then
 * dismisses the fragment's shared promptDialog.
 */
package com.application.zomato.main.feed;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class ClearPromoAndDismissListener implements ClickListener {
    final FeedFragment fragment;

    ClearPromoAndDismissListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(@Nullable View view) {
        AppRatingManager.getInstance(fragment.activity).openPlayStore();
        fragment.promptDialog.dismiss();
    }
}
