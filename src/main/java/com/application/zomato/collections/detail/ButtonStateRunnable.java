/*
 * Runs a pop animation on the clicked view through a fresh InteractionTracker with no completion
 * callback. It is posted by the bookmark click listener.
 */
package com.application.zomato.collections.detail;

import android.view.View;

import com.zomato.ui.android.animation.InteractionTracker;
import com.zomato.ui.android.animation.PopAnimationCallback;

class ButtonStateRunnable implements Runnable {
    final BookmarkClickListener parent;
    final View view;

    ButtonStateRunnable(BookmarkClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void run() {
        InteractionTracker.newInstance((PopAnimationCallback) null).animate(view);
    }
}
