/*
 * Calls the activity's resetPassword with the field when the keyboard's Done action fires and
 * returns true to consume it. Every other action returns false and keeps its default behaviour.
 */
package com.application.zomato.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResetPasswordEditorListener implements TextView.OnEditorActionListener {
    final ZomatoActivity activity;

    ResetPasswordEditorListener(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            this.activity.resetPassword(v);
            return true;
        }
        return false;
    }
}
