/*
 * Shows a Twitter preference task's progress and result in the rating fragment, reached through
 * the click listener. onStart shows the share button's progress. onSuccess stores the returned
 * flag and updates the selection. Both success and failure hide the progress.
 */
package com.application.zomato.restaurant;

import android.content.Context;

import com.application.zomato.app.TwitterPreferenceTask;

class TwitterLoginTask extends TwitterPreferenceTask {
    final TwitterShareClickListener owner;

    TwitterLoginTask(TwitterShareClickListener twitterShareClickListener, Context context) {
        super(context);
        this.owner = twitterShareClickListener;
    }

    @Override
    protected void onSuccess(boolean enabled) {
        // Unlike the progress updates, the selected flag and the accessSetTwitterSelected call run
        // even when the fragment is no longer added.
        this.owner.owner.twitterSelected = enabled;
        RestaurantRatingFragment.accessSetTwitterSelected(this.owner.owner, enabled);
        if (this.owner.owner.isAdded()) {
            this.owner.owner.views.twitterShareButton.setProgressVisible(false);
        }
    }

    @Override
    protected void onFailure() {
        if (this.owner.owner.isAdded()) {
            this.owner.owner.views.twitterShareButton.setProgressVisible(false);
        }
    }

    @Override
    protected void onStart() {
        if (this.owner.owner.isAdded()) {
            this.owner.owner.views.twitterShareButton.setProgressVisible(true);
        }
    }
}
