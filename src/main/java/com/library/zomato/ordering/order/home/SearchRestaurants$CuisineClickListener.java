package com.library.zomato.ordering.order.home;

import android.content.Intent;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.data.Cuisine;
import com.library.zomato.ordering.order.RestaurantListActivity;

/**
 * Opens the restaurant list filtered by the cuisine at the captured position in the current
 * subzone.
 */
class SearchRestaurants$CuisineClickListener implements View.OnClickListener {
    final SearchRestaurants this$0;
    final int val$position;

    SearchRestaurants$CuisineClickListener(SearchRestaurants this$0, int i) {
        this.this$0 = this$0;
        this.val$position = i;
    }

    @Override
    public void onClick(View v) {
        // The position is captured when the view is bound, so the list may have shrunk by click
        // time.
        try {
            this.this$0.sendToJumboForCuisineHomeItemClick((Cuisine) this.this$0.mDeliveryCuisinesFilters.get(this.val$position));
            Intent intent = new Intent(this.this$0.getActivity(), RestaurantListActivity.class);
            intent.putExtra("BUNDLE_KEY_LOCALITY_ID", this.this$0.mDeliverySubzoneId);
            // The cuisine id is sent as a string extra.
            intent.putExtra("cuisine", String.valueOf(((Cuisine) this.this$0.mDeliveryCuisinesFilters.get(this.val$position)).getId()));
            this.this$0.startActivity(intent);
        } catch (IndexOutOfBoundsException e) {
            Crashlytics.logException(e);
        }
    }
}
