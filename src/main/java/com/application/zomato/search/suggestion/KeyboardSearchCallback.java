/*
 * Carries out a keyboard search. When the fragment is still attached, it opens the search results
 * screen with the typed text as the query, closes the suggestions fragment, records the search
 * action and logs the tap.
 */
package com.application.zomato.search.suggestion;

import android.content.Intent;
import android.os.Bundle;

import com.application.zomato.search.SearchResultsActivity;
import com.zomato.ui.android.analytics.JumboAnalytics;

class KeyboardSearchCallback implements ResultCallback2 {

    final SearchEditorActionListener listener;

    KeyboardSearchCallback(SearchEditorActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        // The whole step is skipped once the fragment is detached, because startActivity on a
        // fragment needs it to be attached.
        if (listener.fragment.isAdded()) {
            Intent intent = new Intent(listener.fragment.activity, SearchResultsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "Search");
            bundle.putString("trigger_identifier", "keyboard_search");
            // The text is read when the callback runs, not when the key was pressed, so anything
            // typed in between is included.
            bundle.putString("mSearchQuery", String.valueOf(listener.fragment.views.searchEditText.getText()));
            bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
            intent.putExtras(bundle);
            listener.fragment.startActivity(intent);
            listener.fragment.toggleSearchPanel(false);
            listener.fragment.recordSearchAction();
            JumboAnalytics.trackTap(listener.fragment.activity, "search", "search_suggestion", "keyboard_search", "", "button_tap");
        }

    }
}
