/*
 * Stores the trimmed length of the username field and recolours the sign-up submit button on every
 * edit.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class FirstFieldTextWatcher implements TextWatcher {

    final ZomatoActivity activity;

    FirstFieldTextWatcher(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        this.activity.usernameLength = sequence.toString().trim().length();

        // The product is positive only when all three lengths are non-zero. For example, username
        // 3, email 0 and password 8 give 0, so setSubmitColor receives false.
        int x = this.activity.usernameLength * this.activity.passwordLength * this.activity.emailLength;

        this.activity.setSubmitColor(this.activity.signupContainer, x > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
