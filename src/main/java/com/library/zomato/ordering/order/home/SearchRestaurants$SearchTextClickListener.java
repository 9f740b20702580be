package com.library.zomato.ordering.order.home;

import android.view.View;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZTracker;

/**
 * Logs a dish search event, then shows the hint card if nothing has been typed yet.
 */
class SearchRestaurants$SearchTextClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$SearchTextClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
        ZTracker.logGAEvent(this.this$0.mActivity, "O2_SEARCH", "Dish", "SearchPage");
        if (this.this$0.mSearchQuery.length() < 1) {
            this.this$0.searchTabLayout.findViewById(R.id.search_text_playcard).setVisibility(0);
        }
    }
}
