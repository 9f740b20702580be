/*
 * Sends an analytics event each time the user swipes to a new page of an ad carousel. The tile at
 * the selected page supplies the banner, entity and slot ids, and the stored slotIndex, plus one,
 * also goes into the label. The scroll callbacks are left empty.
 */
package com.application.zomato.bosch.fragment;

import android.support.v4.view.ViewPager;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.data.AdCategorySection;

class AdPageChangeListener implements ViewPager.OnPageChangeListener {
    final RestaurantDetailsAdapter holder;
    final AdCategorySection ads;
    final int slotIndex;

    AdPageChangeListener(RestaurantDetailsAdapter restaurantDetailsAdapter, AdCategorySection adCategorySection, int i) {
        this.holder = restaurantDetailsAdapter;
        this.ads = adCategorySection;
        this.slotIndex = i;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any exception, such as a page index beyond the tile list, is swallowed, so no event is
        // sent. Example: position 0 with slotIndex 2 gives the label parts adIndex_3&slotIndex_1.
        try {
            AnalyticsTracker.sendEvent(this.holder.fragment.activity, "Search", "SwipeAd", "bannerId_" + this.ads.getTiles().get(position).getBannerId() + "&entityId_" + this.ads.getTiles().get(position).getEntityId() + "&slotId_" + this.ads.getTiles().get(position).getSlotId() + "&adIndex_" + (this.slotIndex + 1) + "&slotIndex_" + (position + 1));
        } catch (Exception e) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
