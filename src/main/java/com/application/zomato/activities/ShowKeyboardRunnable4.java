/*
 * Shows the soft keyboard for the story screen's comment field, reaching that screen through the
 * listener that created this runnable.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.application.zomato.R;

class ShowKeyboardRunnable4 implements Runnable {
    final CommentIconClickListener parent;

    ShowKeyboardRunnable4(CommentIconClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        EditText mComment = ((EditText) parent.activity.footerView.findViewById(R.id.comment_new_text));
        InputMethodManager imm = (InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard without forcing it, so the request is an implicit
        // one the system may decline.
        imm.showSoftInput(mComment, InputMethodManager.SHOW_IMPLICIT);
    }
}
