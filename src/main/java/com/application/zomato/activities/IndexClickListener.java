/*
 * Click handler bound to one position; any click opens the activity's gallery at that position.
 */
package com.application.zomato.activities;

import android.view.View;

class IndexClickListener implements View.OnClickListener{
    final ExpertStoryActivity activity;
    final int position;

    IndexClickListener(ExpertStoryActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        activity.openGallery(position);
    }
}
