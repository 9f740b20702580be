package com.library.zomato.ordering.order.home;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.views.EditTextStandardBackPress;
import com.zomato.ui.android.common.UiUtils;

/**
 * Back pressed inside the search field hides the hint card and keyboard.
 */
class SearchRestaurants$SearchBackActionListener implements EditTextStandardBackPress.OnBackActionListener {
    final SearchRestaurants this$0;

    SearchRestaurants$SearchBackActionListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onBackAction() {
        this.this$0.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(8);
        UiUtils.hideKeyboard(this.this$0.mActivity);
    }
}
