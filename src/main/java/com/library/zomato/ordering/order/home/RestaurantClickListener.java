/*
 * Handles a click on a restaurant row: it records an "O2ResClick" analytics event, labelled with
 * the row position and valued with the restaurant id, then asks the host screen to open the
 * restaurant menu. A pre-address restaurant passes its vendor id in a Bundle.
 */
package com.library.zomato.ordering.order.home;

import android.os.Bundle;
import android.view.View;

import com.library.zomato.ordering.data.Restaurant;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class RestaurantClickListener implements View.OnClickListener {

    final Restaurant res;
    final int childPosition;
    final SearchRestaurants$RestaurantCategoryAdapter adapter;

    RestaurantClickListener(SearchRestaurants$RestaurantCategoryAdapter adapter, Restaurant res, int childPosition) {
        this.adapter = adapter;
        this.res = res;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {

        // A null restaurant does nothing, not even the analytics event.
        if (res != null) {

            JumboAnalytics.trackJEvent(adapter.searchRestaurants.mActivity.getApplicationContext(),
                    JEvent.builder()
                            .eventName("O2ResClick")
                            .label(String.valueOf(childPosition))
                            .value(String.valueOf(res.getId()))
                            .build());

            // Pre-address restaurants navigate whatever their id is, with vendor_id bundled.
            if (res.getIsPreAddress() == 1) {
                Bundle resBundle = new Bundle();
                resBundle.putInt("vendor_id", res.getVendorId());
                adapter.searchRestaurants.navigateToRestaurantMenu(res.getId(), res.getIsPreAddress(), childPosition, resBundle);
            } else if (res.getId() > 0) {
                adapter.searchRestaurants.navigateToRestaurantMenu(res.getId(), res.getIsPreAddress(), childPosition, null);
            }
        }
    }
}
