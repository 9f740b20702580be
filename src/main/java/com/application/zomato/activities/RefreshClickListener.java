/*
 * Click handler that opens the story's details through the activity, whichever view was clicked.
 */
package com.application.zomato.activities;

import android.view.View;

class RefreshClickListener implements View.OnClickListener{
    final ExpertStoryActivity activity;
    RefreshClickListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openDetails();
    }
}
