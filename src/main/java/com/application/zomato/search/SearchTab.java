/*
 * Base for a search results tab. It holds a title and an enabled flag that starts true and is
 * logged on every change. Subclasses accept new results, ad data and campaign data through
 * updateResults and refetch through reload.
 */
package com.application.zomato.search;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

public abstract class SearchTab {
    private boolean enabled = true;
    String title;

    public SearchTab(String title) {
        this.title = title;
    }

    public void setEnabled(boolean enabled) {
        AppUtils.log("refresh", "title : " + title + "set enabled : " + enabled);
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract void updateResults(ArrayList<RestaurantDetails> data, AdsLocation alternateAds, String mapBounds, String searchTag,
                                       int selectedIndex, ArrayList<AdConfig> gridAdsData, CampaignData campaignData);

    public abstract void reload();
}
