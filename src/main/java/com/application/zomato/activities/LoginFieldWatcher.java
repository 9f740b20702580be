/*
 * Watches the username field and sets the submit button's enabled state from the three stored
 * field lengths.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class LoginFieldWatcher implements TextWatcher {
    final ZomatoActivity activity;

    LoginFieldWatcher(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The value is trimmed, so spaces alone leave the length at zero.
        activity.usernameLength = s.toString().trim().length();
        // Unlike the other watchers, this one always multiplies all three lengths, whatever the
        // loginMode. Any zero, e.g. 6 * 0 * 9, disables submit.
        int btnEnabled = activity.usernameLength * activity.passwordLength * activity.emailLength;
        activity.setSubmitColor(activity.loginContainer, btnEnabled > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
