/*
 * Shows the clear button only while the trimmed search text is non-empty. Every change also resets
 * the fragment's query to the empty string.
 */
package com.application.zomato.searchLegacy;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.application.zomato.R;

class SearchQueryTextWatcher implements TextWatcher {
    final SearchResultsFragment fragment;

    SearchQueryTextWatcher(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Whitespace counts as empty: "  " hides the button, while " a " shows it.
        if (s.toString().trim().equals("")) {
            this.fragment.headerView.findViewById(R.id.nearby_search_close).setVisibility(View.GONE);
        } else {
            this.fragment.headerView.findViewById(R.id.nearby_search_close).setVisibility(View.VISIBLE);
        }
        this.fragment.query = "";
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
    }
}
