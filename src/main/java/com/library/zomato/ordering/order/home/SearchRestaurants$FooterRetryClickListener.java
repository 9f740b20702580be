package com.library.zomato.ordering.order.home;

import android.view.View;

class SearchRestaurants$FooterRetryClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$FooterRetryClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        this.this$0.loadMore();
    }
}
