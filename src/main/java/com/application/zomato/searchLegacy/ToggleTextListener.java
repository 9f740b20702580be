/*
 * Click handler that passes the TextView given at construction, rather than the clicked view, to
 * the fragment's onSearchResultsClicked.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

class ToggleTextListener implements View.OnClickListener {
    final FilterFragment fragment;
    final TextView textView;

    ToggleTextListener(FilterFragment filterFragment, TextView textView) {
        this.fragment = filterFragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        fragment.onSearchResultsClicked(this.textView);
    }
}
