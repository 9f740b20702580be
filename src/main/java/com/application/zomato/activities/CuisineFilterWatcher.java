/*
 * Only onTextChanged acts. Each change sends the whole current text to the adapter's filter, which
 * matches off the UI thread and then republishes the list.
 */
package com.application.zomato.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the loaded cuisine list as the user types in the filter field.
 */
class CuisineFilterWatcher implements TextWatcher {

    final LoadCuisinesTask task;

    CuisineFilterWatcher(LoadCuisinesTask task) {
        this.task = task;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        task.activity.adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
