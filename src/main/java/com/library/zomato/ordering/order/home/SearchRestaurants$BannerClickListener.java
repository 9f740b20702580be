/*
 * Handles a tap on a regular banner. It sends a tracking event, then opens the banner's deeplink
 * after the fragment's appendDeepLink has added to it.
 */
package com.library.zomato.ordering.order.home;

import com.library.zomato.ordering.data.ZBanner;
import com.zomato.core.model.DeviceUtils;

/**
 * Banner click handler; passes false as the second tracking flag, unlike the sibling listener.
 */
class SearchRestaurants$BannerClickListener implements BannersRecyclerViewAdapter.Listener {
    final SearchRestaurants fragment;

    SearchRestaurants$BannerClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(ZBanner banner, int position) {
        this.fragment.sendToJumboForBannerClick(banner, false, position);
        // Tracking runs first, so the event is already sent even if opening the link fails.
        DeviceUtils.openUrl(this.fragment.mActivity, this.fragment.appendDeepLink(banner.getDeeplink()));
    }
}
