/*
 * Click handler for the empty-state write-review button; it only forwards to the task's
 * writeReview, which opens the restaurant chooser.
 */
package com.application.zomato.user;

import android.support.annotation.Nullable;
import android.view.View;

import com.zomato.listeners.ClickListener;

class WriteReviewClickListener3 implements ClickListener {
    final UserReviewsTask task;

    WriteReviewClickListener3(UserReviewsTask task) {
        this.task = task;
    }

    @Override
    public void onClick(@Nullable View pview) {
        task.writeReview();
    }
}
