/*
 * Handles a tap on one ad page of the pager. It reads the ad at its stored index from the
 * adapter's list and opens its entity through AdNavigator. Unless that ad's search param is
 * "collection", it also builds click tracking params from the adapter's shared fields and sends
 * them as a "jadtracking" event.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.data.AdTile;
import com.application.zomato.main.adshome.AdNavigator;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.Map;

class AdClickListener implements View.OnClickListener {

    final AdPagerAdapter adapter;
    final int position;

    AdClickListener(AdPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // City id stays 0 when the adapter has no user city data.
        int cityID = 0;
        if (this.adapter.userData != null) {
            cityID = this.adapter.userData.getCityId();
        }
        // The source label is "shopfront" in shopfront mode and "search_page" otherwise. The
        // position is passed zero-based here.
        AdNavigator.openEntity(this.adapter.ads.get(this.position), this.adapter.activity, this.adapter.isSponsoredMode, this.adapter.isShopfront, cityID, this.adapter.isShopfront ? "shopfront" : "search_page", "sponsored", this.position);
        if (!this.adapter.ads.get(this.position).getSearchParam().equals("collection")) {
            Map<String, String> trackingInfo;
            AdTile adTile = this.adapter.ads.get(this.position);
            // On a restaurant page the ad count and search position are fixed at 1; other screens
            // use the adapter's values. The tracked rank is position + 1, so the first ad reports
            // 1.
            if (this.adapter.activity instanceof RestaurantPage) {
                trackingInfo = adTile.getTrackingParams(this.adapter.searchData, this.position + 1, "click", "restaurant", 1, 1, this.adapter.isAdMode);
            } else {
                trackingInfo = adTile.getTrackingParams(this.adapter.searchData, this.position + 1, "click", "search", this.adapter.adCount, this.adapter.searchPosition, this.adapter.isAdMode);
            }
            JumboAnalytics.trackMap(this.adapter.activity.getApplicationContext(), "jadtracking", trackingInfo, "", "");
        }
    }
}
