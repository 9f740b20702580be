/*
 * The listener for the comments and likes screen's scale-out, with the same hide, finish and
 * no-transition sequence as the tagging screen uses.
 */
package com.application.zomato.gallery;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends the scale-out of the comments and likes screen: the scaled view is hidden and the screen
 * closes without its own exit animation.
 */
class DateSlotsCallback implements Animation.AnimationListener {
    final ZPhotoCommentsLikes likes;
    final View view;

    DateSlotsCallback(ZPhotoCommentsLikes likes, View view) {
        this.likes = likes;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.GONE);
        likes.finish();
        // The zero resources stop the system's default close transition from playing after the
        // scale-out.
        likes.overridePendingTransition(0, 0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
