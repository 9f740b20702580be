/*
 * Reflects a FacebookPreferenceTask on the share fragment: onStart shows the button's spinner,
 * onSuccess stores the returned status as postToFacebook and selects the button to match, and
 * onFailure only hides the spinner.
 */
package com.application.zomato.upload.photos;

import android.content.Context;

import com.application.zomato.app.FacebookPreferenceTask;

class FacebookToggleTask extends FacebookPreferenceTask {
    final TagShareFragment owner;

    FacebookToggleTask(TagShareFragment owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void onSuccess(boolean status) {
        // Each callback checks isAdded, so a result arriving after the fragment is detached
        // changes nothing, not even postToFacebook.
        if (owner.isAdded()) {
            owner.postToFacebook = status;
            owner.setFacebookSelected(owner.postToFacebook);
            owner.setFacebookLoading(false);
        }
    }

    @Override
    protected void onFailure() {
        if (owner.isAdded()) {
            owner.setFacebookLoading(false);
        }
    }

    @Override
    protected void onStart() {
        if (owner.isAdded()) {
            owner.setFacebookLoading(true);
        }
    }
}
