/*
 * Runs the second half of hiding the search bar, posted by SearchBarAnimator.hide. It hides the
 * separator and, if the reveal view is attached to a window, plays a 180 ms reveal that shrinks
 * from the screen width down to 55 around the given x position. OverlayAnimatorListener receives
 * the end of that reveal.
 */
package com.application.zomato.search.suggestion;

import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.application.zomato.utils.animation.RevealAnimation;
import com.application.zomato.utils.animation.RevealAnimator;
import com.zomato.ui.android.common.UiUtils;

class HideSuggestionsRunnable implements Runnable {
    final SearchBarAnimator animator;
    final ResultCallback2 callback;
    final int position;

    HideSuggestionsRunnable(SearchBarAnimator animator, int position, ResultCallback2 callback) {
        this.animator = animator;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void run() {
        this.animator.holder.suggestionsSeparator.setVisibility(View.GONE);
        if (ViewCompat.isAttachedToWindow(this.animator.holder.topBarRevealChild)) {
            RevealAnimation reveal = RevealAnimator.createReveal(this.animator.holder.topBarRevealChild, this.position, this.animator.height / 2, UiUtils.getScreenWidth(this.animator.context), 55.0f);
            reveal.setDuration(180);
            reveal.addListener(new OverlayAnimatorListener(this));
            reveal.setInterpolator(new AccelerateDecelerateInterpolator());
            reveal.start();
            return;
        }
        // A detached view skips the animation: hidden is reset to false, the bar is made
        // transparent and the callback runs at once.
        this.animator.hidden = false;
        this.animator.holder.topBarRevealChild.setAlpha(0.0f);
        if (this.callback != null) {
            this.callback.onComplete();
        }
    }
}
