/*
 * Records the trimmed length of the password field and recolours the submit button whenever it
 * changes.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class ThirdFieldTextWatcher implements TextWatcher {

    final ZomatoActivity activity;

    ThirdFieldTextWatcher(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        this.activity.passwordLength = sequence.toString().trim().length();

        // Same rule as the email watcher: email times password, times username only in loginMode
        // 202. A password of only spaces trims to 0 and makes the result false.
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
