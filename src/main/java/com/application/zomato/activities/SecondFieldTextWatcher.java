/*
 * Records the trimmed length of the email field and recolours the submit button on every edit.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class SecondFieldTextWatcher implements TextWatcher {

    final ZomatoActivity activity;

    SecondFieldTextWatcher(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        this.activity.emailLength = sequence.toString().trim().length();

        // Email and password must both be non-empty; in loginMode 202 the username length is a
        // third factor. So email 5, password 6 and username 0 give false in that mode but true in
        // any other.
        int x = this.activity.emailLength * this.activity.passwordLength;

        if (this.activity.loginMode == 202) {
            x *= this.activity.usernameLength;
        }

        this.activity.setSubmitColor(this.activity.signupContainer, x > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
