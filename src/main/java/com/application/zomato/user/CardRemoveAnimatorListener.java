/*
 * Animator callback that finishes a smart-card removal once the fade-out ends. The item at the
 * captured position leaves the adapter's list and the list redraws.
 */
package com.application.zomato.user;

import android.animation.Animator;

class CardRemoveAnimatorListener implements Animator.AnimatorListener {
    final FeedAdapter adapter;
    final int position;
    CardRemoveAnimatorListener(FeedAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        adapter.items.remove(position);
        adapter.notifyDataSetChanged();
        // Clearing the cached view makes bindSmartCard fall back to the recycled cell for any
        // later smart-card row.
        adapter.smartShareCard = null;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
