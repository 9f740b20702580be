/*
 * Click handler that asks the activity to share the story; the clicked view is not used.
 */
package com.application.zomato.activities;

import android.view.View;

class ReloadClickListener implements View.OnClickListener{
    final ExpertStoryActivity activity;

    ReloadClickListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.shareStory();
    }
}
