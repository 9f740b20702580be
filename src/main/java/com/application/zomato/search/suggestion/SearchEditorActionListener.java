/*
 * Turns the keyboard's search key into a search, handing the work to a KeyboardSearchCallback
 * passed to the loader's hide.
 */
package com.application.zomato.search.suggestion;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchSuggestionsFragment fragment;

    SearchEditorActionListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action while the bar is shown is consumed. Other actions, or a repeat
        // while the bar is hidden, return false so the default handling applies.
        if (actionId == EditorInfo.IME_ACTION_SEARCH && !fragment.loader.isHidden()) {
            fragment.loader.hide(fragment.revealXPosition, new KeyboardSearchCallback(this));
            return true;
        }
        return false;
    }
}
