/*
 * Resets the search box through the fragment's shared search layout in three steps: empty the
 * text, close the keyboard, hide the hint card.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;
import android.widget.EditText;

import com.library.zomato.ordering.R;
import com.zomato.ui.android.common.UiUtils;

/**
 * Clears the query text, which also triggers the text watcher's empty-query handling.
 */
class SearchRestaurants$ClearSearchClickListener implements View.OnClickListener {
    final SearchRestaurants fragment;

    SearchRestaurants$ClearSearchClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((EditText) this.fragment.searchTabLayout.findViewById(R.id.restaurant_selection_edit_text)).setText("");
        UiUtils.hideKeyboard(this.fragment.mActivity);
        // Runs after setText, so whatever the text watcher did with the card, it ends up hidden.
        this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);
    }
}
