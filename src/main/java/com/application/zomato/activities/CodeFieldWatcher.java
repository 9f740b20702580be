/*
 * Watches a login field and enables the submit button only when every tracked field length is
 * non-zero.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class CodeFieldWatcher implements TextWatcher {
    final ZomatoActivity activity;

    CodeFieldWatcher(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The trimmed length goes into passwordLength, so input made only of spaces counts as
        // empty.
        activity.passwordLength = s.toString().trim().length();
        // A product of lengths is positive only if none is zero, e.g. 4 * 0 = 0 keeps submit
        // disabled. In loginMode 202, usernameLength joins the product.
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
