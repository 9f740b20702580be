/*
 * Watches a login field and enables submit only when every tracked length is non-zero.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordFieldWatcher implements TextWatcher {
    final ZomatoActivity activity;

    PasswordFieldWatcher(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed length of this field is stored as emailLength.
        activity.emailLength = s.toString().trim().length();
        // Example: emailLength 8 and passwordLength 6 give 48, which enables submit. In loginMode
        // 202, a usernameLength of zero still forces the result to 0.
        int btnEnabled = activity.emailLength * activity.passwordLength;
        if (activity.loginMode == 202)
            btnEnabled *= activity.usernameLength;
        activity.setSubmitColor(activity.loginContainer, btnEnabled > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
