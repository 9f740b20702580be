/*
 * Finishes the fragment's host activity on click. getActivity() must be non-null, so this only
 * works while the fragment is attached.
 */
package com.application.zomato.bosch.fragment;

import android.view.View;

class CloseActivityClickListener implements View.OnClickListener {

    final SearchResultsFragment fragment;

    CloseActivityClickListener(SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.getActivity().finish();
    }
}
