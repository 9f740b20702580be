/*
 * Handles the outcome of a Facebook preference task for the share screen. On success it records
 * the selected state; on either outcome it hides the Facebook button's progress and redraws the
 * button.
 */
package com.application.zomato.upload;

import android.content.Context;

import com.application.zomato.app.FacebookPreferenceTask;

class FacebookShareTask extends FacebookPreferenceTask {
    final TagShare share;

    FacebookShareTask(TagShare tagshare, Context context) {
        super(context);
        share = tagshare;
    }

    @Override
    protected void onSuccess(boolean selected) {
        share.facebookSelected = selected;
        share.shareButtons.facebookButton.setProgressVisible(false);
        share.refreshFacebookButton();
    }

    @Override
    protected void onFailure() {
        // facebookSelected is left as it was, so the redraw shows the previous state.
        share.shareButtons.facebookButton.setProgressVisible(false);
        share.refreshFacebookButton();
    }

    @Override
    protected void onStart() {
    }
}
