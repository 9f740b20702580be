package com.library.zomato.ordering.order.home;

import com.library.zomato.ordering.data.ZBanner;
import com.zomato.core.model.DeviceUtils;

/**
 * Banner click handler; passes true as the second tracking flag, unlike the sibling listener.
 */
class SearchRestaurants$ExpressMealsBannerClickListener implements BannersRecyclerViewAdapter.Listener {
    final SearchRestaurants this$0;

    SearchRestaurants$ExpressMealsBannerClickListener(SearchRestaurants this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onBannerClick(ZBanner banner, int position) {
        this.this$0.sendToJumboForBannerClick(banner, true, position);
        DeviceUtils.openUrl(this.this$0.mActivity, this.this$0.appendDeepLink(banner.getDeeplink()));
    }
}
