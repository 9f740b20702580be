/*
 * Animation callbacks for hiding the search bar. The edit container is made invisible as the
 * animation starts; at the end, the reveal child is made invisible and the stored follow-up
 * callback runs.
 */
package com.application.zomato.search.suggestion;

import com.application.zomato.utils.animation.HomeLoadingCallback;

class OverlayAnimatorListener implements HomeLoadingCallback {

    final HideSuggestionsRunnable runnable;

    OverlayAnimatorListener(HideSuggestionsRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAnimationStart() {
        runnable.animator.holder.editContainer.setAlpha(0);
    }

    @Override
    public void onAnimationEnd() {
        runnable.animator.hidden = false;
        runnable.animator.holder.topBarRevealChild.setAlpha(0);
        // The callback may be null, in which case only the view changes happen.
        if (runnable.callback != null) {
            runnable.callback.onComplete();
        }
    }

    @Override
    public void onAnimationCancel() {

    }

    @Override
    public void onAnimationRepeat() {

    }


}
