package com.library.zomato.ordering.order.home;

import android.view.View;

class SearchRestaurants$2 implements View.OnClickListener {
    final SearchRestaurants this$0;

    SearchRestaurants$2(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View view) {
        this.this$0.loadMore();
    }
}
