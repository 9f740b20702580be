/*
 * Click handler that always opens the activity's gallery at index 3, whichever view was clicked.
 */
package com.application.zomato.activities;

import android.view.View;

class FixedActionListener implements View.OnClickListener {
    final ExpertStoryActivity activity;

    FixedActionListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openGallery(3);
    }
}
