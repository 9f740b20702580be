/*
 * Shows the soft keyboard for the given edit text through the input method manager, with no flags.
 * Being a Runnable, it can be posted to run once the field is ready.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.zomato.ui.android.EditTexts.ZEditText;

class ShowKeyboardRunnable3 implements Runnable {

    final ZomatoActivity activity;

    final ZEditText editText;

    ShowKeyboardRunnable3(final ZomatoActivity activity, final ZEditText editText) {
        this.activity = activity;

        this.editText = editText;
    }

    @Override
    public void run() {

        final InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.editText, 0);
    }
}
