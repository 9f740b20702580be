/*
 * Hooks the custom search field's back action. Pressing back while typing closes the hint card and
 * the keyboard, while the query text and results stay as they are.
 */
package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.views.EditTextStandardBackPress;
import com.zomato.ui.android.common.UiUtils;

/**
 * Back pressed inside the search field hides the hint card and keyboard.
 */
class SearchRestaurants$SearchBackActionListener implements EditTextStandardBackPress.OnBackActionListener {
    final SearchRestaurants fragment;

    SearchRestaurants$SearchBackActionListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBackAction() {
        this.fragment.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(View.GONE);
        UiUtils.hideKeyboard(this.fragment.mActivity);
    }
}
