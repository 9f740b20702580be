/*
 * On each tap, empties the bound text field, then reads the field back, trims it and stores the
 * result as the fragment's query.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.EditText;

class SearchTextSubmitListener implements View.OnClickListener {
    final SearchResultsFragment fragment;
    final EditText input;

    SearchTextSubmitListener(final SearchResultsFragment fragment, final EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(final View v) {
        this.input.setText("");
        this.fragment.query = this.input.getText().toString().trim();
    }
}
