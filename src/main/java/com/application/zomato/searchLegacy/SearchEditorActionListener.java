/*
 * Handles the keyboard's search action on the search box. It copies the typed text into
 * fragment.query, hides the soft keyboard, empties the list data, and reloads the search. Every
 * other editor action is left unhandled.
 */
package com.application.zomato.searchLegacy;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.application.zomato.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener
{
    final SearchResultsFragment fragment;
    final EditText editText;

    SearchEditorActionListener(SearchResultsFragment fragment, EditText editText)
    {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.query = editText.getText().toString();
            // A query of only spaces clears the box, while fragment.query keeps the untrimmed
            // text.
            if (fragment.query.trim().equals("")) {
                editText.setText("");
            }
            // The overlay over the search box becomes clickable again once a search is submitted.
            fragment.headerView.findViewById(R.id.nearby_edittext_overlay).setClickable(true);
            InputMethodManager imm = (InputMethodManager) fragment.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            // Old items are cleared and the adapter notified before reloadSearch, so stale rows
            // are not shown while new results load; each collection is skipped if it is null.
            if (fragment.listItems != null) {
                fragment.listItems.clear();
            }
            if (fragment.restaurants != null) {
                fragment.restaurants.clear();
            }
            if (fragment.sections != null) {
                fragment.sections.clear();
            }
            if (fragment.listAdapter != null) {
                fragment.listAdapter.notifyDataSetChanged();
            }
            fragment.reloadSearch();
            handled = true;
        }
        // False for any action other than search, so the event is passed on.
        return handled;
    }
}
