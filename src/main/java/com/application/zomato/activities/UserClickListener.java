/*
 * Navigates to the story's user on tap, and does nothing when the stored user id is 0 or negative.
 */
package com.application.zomato.activities;

import android.view.View;

class UserClickListener implements View.OnClickListener {
    final ExpertStoryActivity activity;

    UserClickListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.userId > 0) {
            activity.navigateToUser(activity.userId);
        }
    }
}
