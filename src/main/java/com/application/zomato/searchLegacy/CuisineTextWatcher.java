/*
 * Connects the cuisine search field to the cuisine list: each text change passes the full current
 * text to the adapter's filter, reached through the owning task's fragment.
 */
package com.application.zomato.searchLegacy;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the cuisine list to the names matching what is typed in the cuisine search field.
 */
class CuisineTextWatcher implements TextWatcher {
    final FiltersLoadTask task;

    CuisineTextWatcher(FiltersLoadTask task) {
        this.task = task;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter may still be null; text typed then is not stored or filtered later, only the
        // next change filters.
        if (task.fragment.cuisineAdapter != null) {
            task.fragment.cuisineAdapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
