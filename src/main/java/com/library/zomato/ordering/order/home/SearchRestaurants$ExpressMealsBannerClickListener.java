/*
 * Handles a tap on an express-meals banner. It reports the tap through the fragment's banner
 * tracking, then opens the banner deeplink after appendDeepLink has added to it.
 */
package com.library.zomato.ordering.order.home;

import com.library.zomato.ordering.data.ZBanner;
import com.zomato.core.model.DeviceUtils;

/**
 * Banner click handler; passes true as the second tracking flag, unlike the sibling listener.
 */
class SearchRestaurants$ExpressMealsBannerClickListener implements BannersRecyclerViewAdapter.Listener {
    final SearchRestaurants fragment;

    SearchRestaurants$ExpressMealsBannerClickListener(SearchRestaurants fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBannerClick(ZBanner banner, int position) {
        this.fragment.sendToJumboForBannerClick(banner, true, position);
        // Same open path as the regular banner listener; only the tracking flag differs.
        DeviceUtils.openUrl(this.fragment.mActivity, this.fragment.appendDeepLink(banner.getDeeplink()));
    }
}
