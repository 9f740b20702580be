/*
 * Forwards a tap on the likes count to the story screen's openLikes method and does no checks of
 * its own.
 */
package com.application.zomato.activities;

import android.view.View;

class LikesCountClickListener implements View.OnClickListener {
    final ExpertStoryActivity activity;

    LikesCountClickListener(ExpertStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLikes();
    }
}
