package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Mirror of SecondFieldTextWatcher, triggered by edits to the third field.
 */
class ThirdFieldTextWatcher implements TextWatcher {

    final ZomatoActivity activity;

    ThirdFieldTextWatcher(final ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        this.activity.thirdFieldLength = sequence.toString().trim().length();

        // A product of lengths is positive only if none is zero. For example, 2*6 = 12 enables
        // submit.
        int x = this.activity.secondFieldLength * this.activity.thirdFieldLength;

        // In mode 202 the first field must also be non-blank.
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
