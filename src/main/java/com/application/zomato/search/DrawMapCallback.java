package com.application.zomato.search;

import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

/**
 * Callback for one draw-on-map tag: stores that tag's results on the activity and redraws the map
 * only when the tag is the visible tab.
 */
class DrawMapCallback extends SearchTab {

    final SearchResultsActivity activity;
    final String tag;

    DrawMapCallback(SearchResultsActivity activity, String listResName, String drawMapTag) {
        super(listResName);
        this.activity = activity;
        this.tag = drawMapTag;
    }

    @Override
    public void updateResults(ArrayList<RestaurantDetails> incompleteList, AdsLocation searchInfo, String ccpImage, String searchId, int startCount, ArrayList<AdConfig> extraItems, CampaignData data) {

        // Set before the tag check, so search metadata is replaced even when tag is null and
        // nothing else happens.
        activity.searchMeta = searchInfo;

        if (tag != null) {
            // A null list means the fetch failed, so the loader is hidden here and no cache entry
            // is written for the tag.
            if (incompleteList == null) {
                AppUtils.log("Scroll", "Draw on map Data fetched: restaurant list null ");
                Toast.makeText(activity, activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                activity.hideMapLoader();
                return;
            }
            // An empty list only shows a message; processing continues, so the tag still gets
            // empty cached lists.
            if (incompleteList.size() == 0) {
                if (AppUtils.isNetworkAvailable(activity)) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_results), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show();
                }
            }

            String currentTag = activity.getTagNameAt(activity.currentTabIndex);
            // The loader is hidden only when this tag is the visible tab; results for a background
            // tab leave it alone.
            if (currentTag != null && currentTag.equals(tag)) {
              activity.hideMapLoader();
            }

            AppUtils.log("Scroll", "Adding to drawmap Tag:  " + tag + " List : " + incompleteList.size());
            ArrayList<RestaurantDetails> completeList = new ArrayList<RestaurantDetails>();
            // The complete list keeps only featured restaurants, e.g. 5 results with 3 featured
            // store 5 as incomplete and 3 as complete.
            for (RestaurantDetails restaurant : incompleteList) {
                if (restaurant.isFeatured()) {
                    completeList.add(restaurant);
                }
            }
            activity.restaurantsIncomplete.put(tag, incompleteList);
            activity.restaurantsComplete.put(tag, completeList);

            if (searchInfo != null) {
                activity.mapResults.put(tag, searchInfo.getAdCategorySections());
            }
            if (currentTag != null && tag != null && currentTag.equals(tag)) {
                AppUtils.log("Scroll", "Clustering restaurants");

                activity.updateMapClusters(incompleteList, false);
                activity.refreshCurrentFragment();
            }
            // Removing the page count marks this tag as no longer loading; reload puts it back at
            // 1.
            activity.pageCounts.remove(tag);
        }
    }

    @Override
    public void reload() {
        if (tag != null) {
            activity.pageCounts.put(tag, new Integer(1));
            activity.showMapLoader();
        }
    }
}
