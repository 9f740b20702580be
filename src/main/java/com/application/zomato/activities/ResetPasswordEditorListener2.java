/*
 * Turns the Done keyboard action of its field into a call to the activity's resetPassword, passing
 * that field.
 */
package com.application.zomato.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResetPasswordEditorListener2 implements TextView.OnEditorActionListener {
    final ZomatoActivity activity;

    ResetPasswordEditorListener2(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.resetPassword(v);
            handled = true;
        }
        // Other actions return false and keep their default handling.
        return handled;
    }
}
