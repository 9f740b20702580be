/*
 * Timer task that hands the draft save to the UI thread, because java.util.Timer runs tasks on its
 * own thread and the save reads views.
 */
package com.application.zomato.upload.reviews;

import java.util.TimerTask;

class ReviewSaveTimerTask extends TimerTask {
    final ReviewRestaurant activity;

    ReviewSaveTimerTask(ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.runOnUiThread(new SaveReviewRunnable(this));
    }
}
