/*
 * Runs after CommentButtonClickListener's delay and asks the input method manager to show the
 * keyboard for the comment field in that listener's view, unless the review screen is finishing.
 */
package com.application.zomato.review.individual;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;

/**
 * Runnable to show keyboard on a delay
 */
class ShowKeyboardRunnable implements Runnable {
    final CommentButtonClickListener parent;

    ShowKeyboardRunnable(CommentButtonClickListener buttonClickListener) {
        this.parent = buttonClickListener;
    }

    @Override
    public void run() {
        // The delayed post can fire after the screen has started finishing, so that case is
        // skipped.
        if (!parent.review.isFinishing()) {
            InputMethodManager imm = (InputMethodManager) parent.review
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT flags the request as not explicitly made by the user.
            imm.showSoftInput(
                    parent.view.findViewById(R.id.comment_new_text),
                    InputMethodManager.SHOW_IMPLICIT);

        }
    }
}
