package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables submit when fields two and three are non-blank, and also field one in view mode 202.
 */
class SecondFieldTextWatcher implements TextWatcher {

    final ZomatoActivity activity;

    SecondFieldTextWatcher(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        this.activity.secondFieldLength = sequence.toString().trim().length();

        // Lengths of zero make the product zero. For example, 4*2 = 8 enables the button and 4*0
        // disables it.
        int x = this.activity.secondFieldLength * this.activity.thirdFieldLength;

        // Only mode 202 requires the first field as well.
        if (this.activity.viewMode == 202) {
            x *= this.activity.firstFieldLength;
        }

        this.activity.setViewEnabled(this.activity.submitButton, x > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
