/*
 * Animator listener that hides the notice view by setting it GONE once the dismiss animation ends;
 * the start, cancel and repeat callbacks do nothing.
 */
package com.zomato.android.book.activities;

import android.animation.Animator;
import android.view.View;

class HideOnAnimationEndListener implements Animator.AnimatorListener {
    final DismissNoticeClickListener owner;

    HideOnAnimationEndListener(DismissNoticeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE, rather than INVISIBLE, also frees the space the notice took in the layout.
        owner.noticeView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
