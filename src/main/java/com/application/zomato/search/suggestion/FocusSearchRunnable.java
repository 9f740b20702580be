/*
 * Finishes the show animation of the search bar. It clears the animating flag, focuses the search
 * field, forces the soft keyboard open and then runs the optional callback.
 */
package com.application.zomato.search.suggestion;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class FocusSearchRunnable implements Runnable {
    final SearchBarAnimator animator;
    final ResultCallback2 callback;

    FocusSearchRunnable(SearchBarAnimator animator, ResultCallback2 callback) {
        this.animator = animator;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // animating is cleared first, so hide() is accepted again even if the focus or
            // keyboard calls below throw.
            this.animator.animating = false;
            this.animator.holder.searchEditText.requestFocus();
            ((InputMethodManager) this.animator.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            if (this.callback != null) {
                this.callback.onComplete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
