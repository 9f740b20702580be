/*
 * Handles a tap on one ad page in the search results carousel by routing on the ad's fields. An
 * entity type of "restaurant" opens RestaurantPage. A search param of "collection" opens
 * CollectionDetailsActivity, "external_link" opens the ad's URL through ACTION_VIEW, and any other
 * search param opens BoschSearchResults. The listener reaches the ad list, adIndex and the hosting
 * fragment through the AdPagerAdapter it was built with, so position must still index adapter.ads
 * when the tap happens. Restaurant and search clicks send a "Search"/"ClickAd" analytics event,
 * external links send it only when a URL was opened, and collection clicks send none.
 */
package com.application.zomato.bosch.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.restaurant.RestaurantPage;

class AdClickListener
    implements android.view.View.OnClickListener {
    /**
     * Adapter that supplies the ad list, adIndex and the fragment used to start activities.
     */
    final AdPagerAdapter adapter;
    /**
     * Index into adapter.ads, already wrapped into the list's range by instantiateItem.
     */
    final int position;

    AdClickListener(AdPagerAdapter adpagerframent, int i)
    {
        adapter = adpagerframent;
        position = i;
    }

    public void onClick(View view)
    {
        // The entity type is checked before the search param, so a restaurant ad opens the
        // restaurant page whatever its search param says.
        if(adapter.ads.get(position).getEntityType().equals("restaurant"))
        {
            Bundle bundle = new Bundle();
            bundle.putString("Source", "Search Results");
            try
            {
                // A non-numeric entity id leaves res_id out of the bundle, and the page still
                // opens with the other extras.
                bundle.putInt("res_id", Integer.parseInt(adapter.ads.get(position).getEntityId()));
            }
            catch(Exception exception) { }
            bundle.putBoolean("fromSearchResults", adapter.fragment.fromSearchResults);
            bundle.putBoolean("is_ad", true);
            bundle.putInt("banner_id", adapter.ads.get(position).getBannerId());
            bundle.putInt("slot_id", adapter.ads.get(position).getSlotId());
            bundle.putBoolean("from_search", true);
            // Built with the application context, but launched through the fragment's
            // startActivity.
            android.content.Intent intent = new Intent(adapter.fragment.activity.getApplicationContext(), RestaurantPage.class);
            // All restaurant extras travel as one nested Bundle under "Init", while the other
            // branches put extras directly on the intent.
            intent.putExtra("Init", bundle);
            adapter.fragment.startActivity(intent);
            // Example label: bannerId 12, entityId "345", slotId 2 and adIndex 1 at position 0
            // give "bannerId_12&entityId_345&slotId_2&adIndex_1&slotIndex_1"; slotIndex is
            // one-based.
            AnalyticsTracker.sendEvent(adapter.fragment.activity, "Search", "ClickAd", (new StringBuilder()).append("bannerId_").append(adapter.ads.get(position).getBannerId()).append("&entityId_").append(adapter.ads.get(position).getEntityId()).append("&slotId_").append(adapter.ads.get(position).getSlotId()).append("&adIndex_").append(adapter.adIndex).append("&slotIndex_").append(position + 1).toString());
        } else
        if(adapter.ads.get(position).getSearchParam().equals("collection"))
        {
            // An empty or non-numeric id skips the click.
            if(adapter.ads.get(position).getEntityId() != null && adapter.ads.get(position).getEntityId().length() > 0)
            {
                // Unlike the restaurant branch, this intent uses the activity itself as context.
                android.content.Intent collectionIntent = new Intent(adapter.fragment.activity, CollectionDetailsActivity.class);
                try
                {
                    collectionIntent.putExtra("id", Integer.parseInt(adapter.ads.get(position).getEntityId()));
                }
                catch(NumberFormatException numberformatexception)
                {
                    return;
                }
                collectionIntent.putExtra("source", "SearchAds");
                adapter.fragment.startActivity(collectionIntent);
            }
        } else
        if(adapter.ads.get(position).getSearchParam().equals("external_link"))
        {
            // A null or empty URL makes the click do nothing, with no analytics event either.
            if(adapter.ads.get(position).getUrlPath() != null && !adapter.ads.get(position).getUrlPath().isEmpty())
            {
                // ACTION_VIEW with the parsed Uri leaves the system to choose the app that handles
                // the link.
                Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse(adapter.ads.get(position).getUrlPath()));
                adapter.fragment.startActivity(linkIntent);
                AnalyticsTracker.sendEvent(adapter.fragment.activity, "Search", "ClickAd", (new StringBuilder()).append("bannerId_").append(adapter.ads.get(position).getBannerId()).append("&entityId_").append(adapter.ads.get(position).getEntityId()).append("&slotId_").append(adapter.ads.get(position).getSlotId()).append("&adIndex_").append(adapter.adIndex).append("&slotIndex_").append(position + 1).toString());
            }
        } else
        {
            // Fallback for every other search param: the ad's entity id is sent as the search
            // query, alongside the search param and entity type.
            Intent searchIntent = new Intent(adapter.fragment.activity, BoschSearchResults.class);
            Bundle searchBundle = new Bundle();
            searchBundle.putString("searchParams", adapter.ads.get(position).getSearchParam());
            searchBundle.putString("entityType", adapter.ads.get(position).getEntityType());
            searchBundle.putString("type", "ad");
            searchBundle.putString("query", adapter.ads.get(position).getEntityId());
            searchBundle.putInt("banner_id", adapter.ads.get(position).getBannerId());
            searchBundle.putInt("slot_id", adapter.ads.get(position).getSlotId());
            searchBundle.putBoolean("is_ad", true);
            searchBundle.putBoolean("from_search", true);
            // putExtras copies the bundle's entries onto the intent itself rather than nesting
            // them under a key.
            searchIntent.putExtras(searchBundle);
            adapter.fragment.startActivity(searchIntent);
            AnalyticsTracker.sendEvent(adapter.fragment.activity, "Search", "ClickAd", (new StringBuilder()).append("bannerId_").append(adapter.ads.get(position).getBannerId()).append("&entityId_").append(adapter.ads.get(position).getEntityId()).append("&slotId_").append(adapter.ads.get(position).getSlotId()).append("&adIndex_").append(adapter.adIndex).append("&slotIndex_").append(position + 1).toString());
        }
    }
}
