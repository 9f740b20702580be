/*
 * Reflects a TwitterPreferenceTask on the share fragment's Twitter button. onStart shows the
 * spinner, onSuccess stores and selects the returned status, and onFailure hides the spinner and
 * leaves the choice unchanged.
 */
package com.application.zomato.upload.photos;

import android.content.Context;

import com.application.zomato.app.TwitterPreferenceTask;

class TwitterToggleTask extends TwitterPreferenceTask {
    final TwitterClickListener owner;

    TwitterToggleTask(TwitterClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(boolean status) {
        // Unlike the spinner updates, the status and selection are applied without checking
        // whether the fragment is still added.
        owner.owner.twitterStatusOn = status;
        owner.owner.setTwitterSelected(status);

        if (owner.owner.isAdded()) {
            owner.owner.views.twitterButton.setProgressVisible(false);
        }

    }

    @Override
    protected void onFailure() {
        if (owner.owner.isAdded()) {
            owner.owner.views.twitterButton.setProgressVisible(false);
        }

    }

    @Override
    protected void onStart() {
        if (owner.owner.isAdded()) {
            owner.owner.views.twitterButton.setProgressVisible(true);
        }

    }
}
