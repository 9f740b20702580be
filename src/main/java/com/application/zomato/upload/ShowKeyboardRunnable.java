/*
 * Delayed step of CommentFocusClickListener that makes an implicit request to show the soft
 * keyboard for the footer's new-comment field. It does nothing if the details screen was destroyed
 * before it runs.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.application.zomato.R;

class ShowKeyboardRunnable implements Runnable {
    final CommentFocusClickListener outer;

    ShowKeyboardRunnable(CommentFocusClickListener commentFocusClickListener) {
        outer = commentFocusClickListener;
    }

    @Override
    public void run() {
        if (!outer.details.destroyed) {
            ((InputMethodManager) outer.details.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput((EditText) outer.details.footerView.findViewById(R.id.comment_new_text), InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
