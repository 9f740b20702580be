/*
 * Finishes the share card fade-out started by animateOutShareCard. When the animation ends, it
 * removes the entry at the captured position from the adapter's reviews and refreshes the list. It
 * then clears shareCard, so the next bind of a -101 entry finds no card.
 */
package com.application.zomato.user;

import android.animation.Animator;

class ShareCardAnimationListener implements Animator.AnimatorListener {
    final int position;
    final ReviewListAdapter owner;

    ShareCardAnimationListener(ReviewListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.reviews.remove(position);
        owner.notifyDataSetChanged();
        owner.shareCard = null;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
}
