/*
 * Tap handler that calls showRatePrompt on the fragment; the view is not used and may be null.
 */
package com.application.zomato.main.feed;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class RefreshFeedClickListener implements ClickListener {
    final FeedFragment fragment;

    RefreshFeedClickListener(FeedFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(@Nullable View view) {
        fragment.showRatePrompt();
    }
}
