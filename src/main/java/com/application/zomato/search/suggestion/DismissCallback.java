/*
 * Completes a dismissal begun by toggleSearchPanel(true) by calling toggleSearchPanel(false),
 * which removes the fragment.
 */
package com.application.zomato.search.suggestion;

class DismissCallback implements ResultCallback2 {

    final SearchSuggestionsFragment fragment;

    DismissCallback(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.toggleSearchPanel(false);
    }
}
