/*
 * Listens to the reveal started by SearchBarAnimator.show. At the start it moves the edit field
 * 200 up and the recent list 200 down, both transparent, and at the end it hands off to animateIn
 * with the callback.
 */
package com.application.zomato.search.suggestion;

import com.application.zomato.utils.animation.HomeLoadingCallback;

class SearchBarAnimationListener implements HomeLoadingCallback {
    final SearchBarAnimator animator;
    final ResultCallback2 callback;

    SearchBarAnimationListener(SearchBarAnimator animator, ResultCallback2 callback) {
        this.animator = animator;
        this.callback = callback;
    }

    @Override
    public void onAnimationStart() {
        this.animator.holder.editContainer.setTranslationY(-200.0f);
        this.animator.holder.recentSearchesList.setTranslationY(200.0f);
        this.animator.holder.editContainer.setAlpha(0.0f);
        this.animator.holder.recentSearchesList.setAlpha(0.0f);
    }

    @Override
    public void onAnimationRepeat() {
    }

    @Override
    public void onAnimationEnd() {
        this.animator.animateIn(this.callback);
    }

    /**
     * A cancelled reveal never reaches animateIn, so the callback does not run.
     */
    @Override
    public void onAnimationCancel() {
    }
}
