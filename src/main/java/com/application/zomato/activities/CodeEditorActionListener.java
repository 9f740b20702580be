/*
 * Handles the keyboard action of the verification code field. On Done it closes the soft keyboard,
 * clears focus and submits the code through the activity's proceed method.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

class CodeEditorActionListener implements TextView.OnEditorActionListener {
    final VerificationLayoutRunnable screen;

    CodeEditorActionListener(VerificationLayoutRunnable screen) {
        this.screen = screen;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) screen.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding the keyboard needs a window token. When no view is passed, main_root's token
            // is used, because any view in the same window can supply it.
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            } else
                imm.hideSoftInputFromWindow(screen.activity.findViewById(R.id.main_root)
                        .getWindowToken(), 0);
            // The code view is found by id instead of using v, so proceed gets the code field even
            // when v is null.
            screen.activity.proceed(screen.activity.findViewById(R.id.code));
            handled = true;
        }
        // Only Done is reported as handled; other actions keep the framework's default behaviour.
        return handled;
    }
}
