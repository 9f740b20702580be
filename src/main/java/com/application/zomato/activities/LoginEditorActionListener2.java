/*
 * Handles the Done action of a login field. It closes the soft keyboard, clears focus and submits
 * through the activity's login method.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

class LoginEditorActionListener2 implements TextView.OnEditorActionListener {
    final ZomatoActivity activity;

    LoginEditorActionListener2(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId,
                                  KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding the keyboard needs a window token, and main_root's token is used when no view
            // is given.
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                v.clearFocus();
            } else
                imm.hideSoftInputFromWindow(activity.findViewById(R.id.main_root)
                        .getWindowToken(), 0);
            // login receives the login_details view found by id, not the field that raised the
            // action.
            activity.login(activity.findViewById(R.id.login_details));
            handled = true;
        }
        // Other actions return false, so the framework handles them.
        return handled;
    }
}
