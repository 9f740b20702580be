/*
 * Hooks a text field to the adapter's Filter: every edit passes the whole current text on, and the
 * before and after callbacks do nothing.
 */
package com.zomato.android.book.verification;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters a country picker's list to the countries whose names start with the typed text; used by
 * the phone verification screen and the booking details screen.
 */
public class CountrySearchWatcher implements TextWatcher {
    final Object owner;
    final CountryListAdapter adapter;

    public CountrySearchWatcher(Object owner, CountryListAdapter adapter) {
        this.owner = owner;
        this.adapter = adapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filter.filter works in the background, so the list updates after this call returns.
        adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
