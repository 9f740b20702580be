package com.application.zomato.main.feed;

import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.rating.AppRatingManager;
import com.zomato.listeners.ClickListener;

/**
 * Opens the feedback flow through AppRatingManager, then dismisses the prompt dialog.
 */
class ResetPromoAndDismissListener implements ClickListener {
    final FeedFragment fragment;

    ResetPromoAndDismissListener(FeedFragment this$0) {
        fragment = this$0;
    }

    public void onClick(@Nullable View paramView) {
        AppRatingManager.getInstance(fragment.activity).openFeedback();
        fragment.promptDialog.dismiss();
    }
}
