/*
 * Tap handler that calls openFeedback on the rating manager for the fragment's activity, then
 * dismisses the fragment's promptDialog; the view may be null.
 */
package com.application.zomato.main.feed;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

class ResetPromoAndDismissListener implements ClickListener {
    final FeedFragment fragment;

    ResetPromoAndDismissListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(@Nullable View view) {
        AppRatingManager.getInstance(fragment.activity).openFeedback();
        fragment.promptDialog.dismiss();
    }
}
