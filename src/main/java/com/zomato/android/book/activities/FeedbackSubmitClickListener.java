/*
 * Click listener that passes any click on to the feedback activity's submitFeedback.
 */
package com.zomato.android.book.activities;

import android.view.View;

class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedBackActivity activity;

    FeedbackSubmitClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitFeedback();
    }
}
