/*
 * Follows a suggestions fetch. It keeps the fragment's loading flag in step, so the text watcher
 * knows whether to start a fetch at once or queue a delayed lookup, and it shows the returned
 * suggestions in the live results list.
 */
package com.application.zomato.search.suggestion;

import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.Suggestion;

import java.util.ArrayList;

class CategoryLoadListener implements SuggestionsCallback {

    final SearchSuggestionsFragment fragment;

    CategoryLoadListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.loading = true;
    }

    @Override
    public void onResults(ArrayList<Suggestion> suggestions) {
        // The flag is cleared before the isAdded check, so a detached fragment is never left
        // marked as loading.
        fragment.loading = false;
        if (!fragment.isAdded()) {
            return;
        }
        // Null or empty results hide the list and its separator instead of showing an empty
        // adapter.
        if (suggestions == null || suggestions.isEmpty()) {
            fragment.views.suggestionsList.setVisibility(View.GONE);
            fragment.views.listSeparator.setVisibility(View.GONE);
            return;
        }
        fragment.resultsAdapter = new SuggestionsAdapter(fragment.activity.getBaseContext(), fragment.categoryListener, R.layout.home_category_list, suggestions, fragment.query);
        fragment.views.suggestionsList.setAdapter(fragment.resultsAdapter);
        fragment.views.suggestionsList.setItemsCanFocus(true);
        fragment.views.suggestionsList.setVisibility(View.VISIBLE);
        fragment.views.listSeparator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError() {
        fragment.loading = false;
    }
}
