/*
 * Turns a tapped ad tile into navigation by picking a destination screen from the tile's entity
 * type or search param, packing the tile's ids into the launch intent, starting it on the given
 * context and, on most branches, recording a tap event. A sizing helper gives the card width that
 * the curated-recommendation adapter also uses. All members are static and keep no state.
 */
package com.application.zomato.main.adshome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.data.AdTile;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.searchLegacy.SearchResults;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

public class AdNavigator {

    /**
     * One third of the screen width, minus two thirds of each padding; each padding is multiplied
     * before the integer division, so with a 1080 px screen, 48 px side padding and 24 px regular
     * padding the result is 360 - 32 - 16 = 312.
     */
    public static int getCardWidth(Context context) {
        return ((UiUtils.getScreenWidth(context) / 3)
                - context.getResources().getDimensionPixelOffset(R.dimen.padding_side) * 2 / 3
                - context.getResources().getDimensionPixelOffset(R.dimen.padding_regular) * 2 / 3);
    }

    // Opens the page that matches the ad's entity type or search param
    public static void openEntity(AdTile ad, Context context, boolean fromSearchResults, boolean isSrAd, int cityId,
                                  String entityPageSource, String triggerIdentifier, int pos) {
        ad.getUrlPath();
        AppUtils.log("Ads Entity type", " " + ad.getEntityType());
        // The entity type is checked before the search param, so a restaurant tile opens the
        // restaurant page whatever its search param; equals is called on the value, so a null
        // entity type throws here.
        if (ad.getEntityType().equals("restaurant")) {
            Bundle b = new Bundle();
            // A non-numeric entity id leaves res_id out of the bundle, but the restaurant page is
            // still opened.
            try {
                b.putInt("res_id", Integer.parseInt(ad.getEntityId()));
            } catch (Exception ignored) {

            }
            b.putBoolean("fromSearchResults", fromSearchResults);
            b.putBoolean("is_ad", true);
            b.putInt("banner_id", ad.getBannerId());
            b.putInt("slot_id", ad.getSlotId());
            b.putBoolean("from_search", true);
            Intent resIntent = new Intent(context, RestaurantPage.class);
            b.putString("trigger_identifier", triggerIdentifier);
            resIntent.putExtra("Init", b);
            context.startActivity(resIntent);

            trackTap(context, "visited_restaurant_page", entityPageSource, triggerIdentifier, pos);
        } else if (ad.getSearchParam().equals("collection")) {
            if (ad.getEntityId() != null && ad.getEntityId().length() > 0) {
                Intent collectionIntent = new Intent(context, CollectionDetailsActivity.class);
                // An empty or non-numeric id skips the tap.
                try {
                    collectionIntent.putExtra("id", Integer.parseInt(ad.getEntityId()));
                } catch (NumberFormatException ignored) {
                    return;
                }
                context.startActivity(collectionIntent);

                trackTap(context, "opened_collection", entityPageSource, triggerIdentifier, pos);
            }
        } else if (ad.getSearchParam().equals("external_link")) {
            // An empty or null URL does nothing, and this branch records no tap even when a link
            // opens.
            if (ad.getUrlPath() != null && !ad.getUrlPath().isEmpty()) {
                Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                linkIntent.setData(Uri.parse(ad.getUrlPath()));
                context.startActivity(linkIntent);
            }
        } else {
            // Every other search param opens search results, with the entity id as the query and
            // the ad's banner and slot ids attached.
            Intent i = new Intent(context, SearchResults.class);
            Bundle b = new Bundle();
            // city_id is added only when it matches the app's current city; otherwise search
            // results get no city id.
            if (cityId == ZomatoApp.getInstance().cityId) {
                b.putInt("city_id", cityId);
            }
            b.putString("search_title", ad.getHeadingText());
            b.putString("searchParams", ad.getSearchParam());
            b.putString("entityType", ad.getEntityType());
            b.putString("type", "ad");
            b.putString("query", ad.getEntityId());
            b.putInt("banner_id", ad.getBannerId());
            b.putInt("slot_id", ad.getSlotId());
            b.putBoolean("is_ad", true);
            b.putBoolean("from_search", true);
            i.putExtras(b);
            context.startActivity(i);

            trackTap(context, "opened_chain_page", entityPageSource, triggerIdentifier, pos);
        }
    }

    /**
     * The position is sent one-based as text, so an ad at pos 0 is reported as "1".
     */
    private static void trackTap(Context context, String tap, String src, String triggerIdentifier, int pos) {
        JumboAnalytics.trackTap(context, tap, src,
                triggerIdentifier, (pos + 1) + "", "button_tap");
    }
}
