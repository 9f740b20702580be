/*
 * Shares a review as plain text through the system chooser. It logs a share event, clears the
 * adapter's promoShown flag, and formats "name, locality" into the share_review string. It appends
 * a link built from the review id, then tracks the share with that link and reports the review's
 * 1-based position in the adapter.
 */
package com.application.zomato.user;

import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.zomato.listeners.ClickListener;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class ShareReviewClickListener2 implements ClickListener {
    final ReviewListAdapter adapter;
    final Restaurant2 restaurant;
    final Review review;

    ShareReviewClickListener2(ReviewListAdapter reviewListAdapter, Restaurant2 restaurant2, Review review) {
        this.adapter = reviewListAdapter;
        this.restaurant = restaurant2;
        this.review = review;
    }

    @Override
    public void onClick(View view) {
        AnalyticsTracker.sendEvent(this.adapter.activity, "Share", "Review", "");
        this.adapter.promoShown = false;
        String restName = this.restaurant.getName() + ", " + this.restaurant.getLocality();
        // The link starts with a space so it stays separate from the formatted message it is
        // appended to.
        String url = " http://links.example/review/" + this.review.getIdValue();
        String text = this.adapter.activity.getResources().getString(R.string.share_review, new Object[]{restName}) + url;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        this.adapter.activity.startActivity(Intent.createChooser(sharingIntent, this.adapter.activity.getResources().getString(R.string.toast_share_longpress)));
        JumboAnalytics.trackJEvent(this.adapter.activity, JEvent.of("share", "review"), url, "");
        // getPosition returns -1 for a review not in the adapter, which is reported as "0".
        this.adapter.fragment.onEvent("share_review", "", "" + (this.adapter.getPosition(this.review) + 1));
    }
}
