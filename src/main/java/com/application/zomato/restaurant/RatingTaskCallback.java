/*
 * Shows a Facebook preference task's progress and result in the rating fragment. onStart turns on
 * the share loading state. onSuccess stores the returned flag and updates the Facebook selection.
 * Both onSuccess and onFailure end the loading state.
 */
package com.application.zomato.restaurant;

import android.content.Context;

import com.application.zomato.app.FacebookPreferenceTask;

class RatingTaskCallback extends FacebookPreferenceTask {
    final RestaurantRatingFragment owner;

    RatingTaskCallback(RestaurantRatingFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(boolean enabled) {
        // Every callback checks isAdded first, so a result that arrives after the fragment is
        // detached changes nothing.
        if (this.owner.isAdded()) {
            this.owner.postToFacebook = enabled;
            this.owner.setFacebookSelected(enabled);
            RestaurantRatingFragment.accessSetShareLoading(this.owner, false);
        }
    }

    @Override
    protected void onFailure() {
        if (this.owner.isAdded()) {
            RestaurantRatingFragment.accessSetShareLoading(this.owner, false);
        }
    }

    @Override
    protected void onStart() {
        if (this.owner.isAdded()) {
            RestaurantRatingFragment.accessSetShareLoading(this.owner, true);
        }
    }
}
