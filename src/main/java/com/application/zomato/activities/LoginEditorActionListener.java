/*
 * Handles editor actions on the sign-up fields. Only the Done action is consumed; every other
 * action id falls through to the framework's default handling.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

/**
 * The keyboard Done action on the sign-up sheet hides the keyboard and submits sign-up.
 */
class LoginEditorActionListener implements TextView.OnEditorActionListener {

    final ZomatoActivity activity;

    LoginEditorActionListener(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            final InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);

            // The keyboard is closed through the window of the view that fired the action; a null
            // view falls back to the window token of main_root.
            if (v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Clearing focus leaves no field focused once the form is submitted.
                v.clearFocus();
            } else {
                imm.hideSoftInputFromWindow(this.activity.findViewById(R.id.main_root).getWindowToken(), 0);
            }

            // onSignupClick receives the same view that fired the action, which can be null here.
            this.activity.onSignupClick(v);

            // Returning true tells the framework the action is handled. The false below lets
            // actions such as Next keep their normal behaviour.
            return true;
        }
        return false;
    }
}
