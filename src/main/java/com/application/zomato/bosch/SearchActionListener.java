/*
 * Turns the keyboard's search action in the BoschMainActivity search field into a search, then
 * empties the field.
 */
package com.application.zomato.bosch;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {
    final BoschMainActivity activity;

    SearchActionListener(BoschMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other actions return false and are left to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (activity.searchField != null && activity.searchField.getText() != null) {
                String query = activity.searchField.getText().toString();
                // The length test passes for every string, so an empty query is searched too.
                if(query.length() >= 0)
                    activity.startSearch(v, query, "SEARCH_QUERY", null);
                activity.searchField.setText("");
            }
            // The search action counts as handled even when the field is missing.
            handled = true;
        }
        return handled;
    }
}
