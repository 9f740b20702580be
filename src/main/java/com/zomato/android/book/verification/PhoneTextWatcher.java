/*
 * Restyles the fragment's verify button as the phone text changes: active colours when the field
 * holds any non-blank text, grey otherwise.
 */
package com.zomato.android.book.verification;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneTextWatcher implements TextWatcher {
    final PhoneVerificationFragment owner;

    PhoneTextWatcher(PhoneVerificationFragment phoneFragment) {
        this.owner = phoneFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Whitespace-only input counts as empty, which matches the trimmed check
        // VerifyClickListener makes before sending.
        if(s.toString().trim().length() > 0){
            this.owner.styleVerifyButton(true);
        } else {
            this.owner.styleVerifyButton(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
