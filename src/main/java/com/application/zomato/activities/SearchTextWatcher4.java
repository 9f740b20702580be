/*
 * Passes the trimmed text of the watched field to the activity's updateResetButton on each change,
 * so leading and trailing spaces never count. The before and after callbacks do nothing.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher4 implements TextWatcher {

    final ZomatoActivity activity;

    SearchTextWatcher4(ZomatoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        this.activity.updateResetButton(sequence.toString().trim());
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
