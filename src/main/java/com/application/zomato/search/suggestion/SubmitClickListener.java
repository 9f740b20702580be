/*
 * Tap on the order-delivery row: hides the search bar through the loader, with a SubmitCallback
 * that opens ordering.
 */
package com.application.zomato.search.suggestion;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final SearchSuggestionsFragment fragment;

    SubmitClickListener(SearchSuggestionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loader.hide(fragment.revealXPosition, new SubmitCallback(this));

    }
}
