package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.R;

/**
 * Shows the hint card on focus only while the query is empty, and always hides it when focus is
 * lost.
 */
class SearchRestaurants$SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchRestaurants this$0;

    SearchRestaurants$SearchFocusChangeListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (this.this$0.mSearchQuery.length() < 1) {
                this.this$0.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(0);
            }
        } else {
            this.this$0.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(8);
        }
    }
}
