package com.library.zomato.ordering.order.home;

import android.view.View;

/**
 * Click that deliberately does nothing, used only to consume the tap.
 */
class SearchRestaurants$NoOpClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$NoOpClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View v) {
    }
}
