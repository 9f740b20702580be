/*
 * Editor action handler for the overlay search field. The search action reads the field text and
 * either launches a "SEARCH_QUERY" search on the home screen or hands the text to the search
 * results activity as a new category. That action is always consumed. A space key event with
 * non-empty text starts a SuggestionFetchTask on the thread pool with the force flag and is not
 * consumed.
 */
package com.application.zomato.searchLegacy;

import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.application.zomato.main.Home;

class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

    final OverlaySearchFragment owner;

    SearchEditorActionListener2(OverlaySearchFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (!(this.owner.searchInput == null || this.owner.searchInput.getText() == null)) {
                String newQuery = this.owner.searchInput.getText().toString();
                if (newQuery.length() >= 0) {
                    // Host activities of any other type get no search, although the action is
                    // still consumed.
                    if (this.owner.activity instanceof Home) {
                        this.owner.launchSearch(textView, newQuery, "SEARCH_QUERY", null, "", false);
                    } else if (this.owner.activity instanceof SearchResults) {
                        ((SearchResults) this.owner.activity).updateFragmentCategory(newQuery);
                    }
                }
            }
            return true;
        } else if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_SPACE) {
            if (!(this.owner.searchInput == null || this.owner.searchInput.getText() == null)) {
                String query = this.owner.searchInput.getText().toString();
                if (query.length() > 0) {
                    // The "true" flag lets this fetch run even while another suggestion request is
                    // pending.
                    new SuggestionFetchTask(this.owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query, "true"});
                }
            }
        }
        // Returning false leaves the event to the field's default handling.
        return false;
    }
}
