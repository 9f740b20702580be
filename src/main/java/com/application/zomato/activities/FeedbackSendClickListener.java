/*
 * Routes a tap on the send button to FeedbackPage.send, which itself ignores an empty message.
 */
package com.application.zomato.activities;

import android.view.View;

/**
 * Sends the feedback typed on the feedback screen.
 */
class FeedbackSendClickListener implements View.OnClickListener {

    final FeedbackPage activity;

    FeedbackSendClickListener(FeedbackPage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.send();
    }
}
