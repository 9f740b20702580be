/*
 * Handles a tap on a suggestion row: it hides the search bar through the fragment's loader and
 * hands the tapped suggestion and its row position to a CategoryItemCallback, whose onComplete
 * does the navigation.
 */
package com.application.zomato.search.suggestion;

import com.application.zomato.data.Suggestion;

class CategoryClickListener implements SuggestionSelectListener {

    final SearchSuggestionsFragment fragment;

    CategoryClickListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuggestionSelected(Suggestion category, int position) {
        fragment.loader.hide(fragment.revealXPosition, new CategoryItemCallback(this, category, position));
    }
}
