/*
 * Handles the keyboard search action on the search field. It stores the field text as the
 * fragment's query, hides the soft keyboard and empties the fragment's list data and adapter, then
 * calls onApplyFilters to load results.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

class SearchSubmitListener implements TextView.OnEditorActionListener {

    final EditText searchEditText;
    final SearchResultsFragment fragment;

    SearchSubmitListener(SearchResultsFragment fragment, EditText searchEditText) {
        this.fragment = fragment;
        this.searchEditText = searchEditText;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any other action id returns false, leaving the event unconsumed for the editor's default
        // handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.query = searchEditText.getText().toString();
            // A whitespace-only entry clears the field, but query still holds the untrimmed
            // spaces.
            if (fragment.query.trim().equals("")) {
                searchEditText.setText("");
            }
            InputMethodManager imm = (InputMethodManager) fragment.activity.getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // All three lists are cleared and the adapter is notified before the new search, so no
            // old rows remain on screen. Each of them may be null, hence the checks.
            if (fragment.listItems != null) {
                fragment.listItems.clear();
            }
            if (fragment.restaurants != null) {
                fragment.restaurants.clear();
            }
            if (fragment.restaurantList != null) {
                fragment.restaurantList.clear();
            }
            if (fragment.restaurantAdapter != null) {
                fragment.restaurantAdapter.notifyDataSetChanged();
            }
            fragment.onApplyFilters(view);
            return true;
        }
        return false;
    }
}
