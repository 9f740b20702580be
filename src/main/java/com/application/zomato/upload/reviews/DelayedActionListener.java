/*
 * When tagging finishes, this posts a ReviewPhotoLayoutUpdater to run 200 milliseconds later. The
 * Handler binds to the calling thread's Looper, so onDone must run on a thread that has one.
 */
package com.application.zomato.upload.reviews;

import android.os.Handler;

import com.application.zomato.views.OnTagFinishedListener;

class DelayedActionListener implements OnTagFinishedListener {

    final ReviewRestaurant activity;

    DelayedActionListener(final ReviewRestaurant activity) {
        this.activity = activity;
    }

    @Override
    public void onDone() {
        final Handler subscribeHandler = new Handler();
        subscribeHandler.postDelayed(new ReviewPhotoLayoutUpdater(this),
                200);

    }

}
