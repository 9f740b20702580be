/*
 * Empties the bound text field when the view is tapped, which in turn fires any text watchers
 * attached to that field.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.EditText;

class ClearQueryClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;
    final EditText input;

    ClearQueryClickListener(final SearchResultsFragment fragment, final EditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public void onClick(final View v) {
        this.input.setText("");
    }
}
