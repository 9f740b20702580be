/*
 * Hides the soft keyboard when a view loses focus, but only if the input method is currently
 * active on the header's search_rest_edit_text field.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.application.zomato.R;

class SearchKeyboardHideFocusListener implements View.OnFocusChangeListener {
    final SearchResultsFragment fragment;

    SearchKeyboardHideFocusListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
            try {
                final InputMethodManager imm = (InputMethodManager) this.fragment.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The window token comes from the view losing focus, not from the search field.
                // Any exception from the lookup or the hide call is swallowed, so it does not
                // propagate out of the focus change.
                if (imm != null && imm.isActive(this.fragment.headerView.findViewById(R.id.search_rest_edit_text))) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            } catch (Exception ignored) {
            }
        }
    }
}
