/*
 * Static helpers that start screens from an activity: a URL in whichever app handles ACTION_VIEW,
 * a restaurant page for a search suggestion, or a collection's detail page for a city.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.application.zomato.app.ZomatoApp;
import com.application.zomato.collections.detail.CollectionDetailsActivity;
import com.application.zomato.data.Suggestion;
import com.application.zomato.restaurant.RestaurantPage;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

public class IntentLauncher {

    public static void openUrl(String url, Activity activity) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void openRestaurant(Suggestion suggestion, Activity activity) {
        Bundle initData = new Bundle();
        initData.putString("Source", "Search Results");
        initData.putString("trigger_identifier", "search_suggestion");
        // The restaurant page gets these values inside the bundle stored under the "Init" extra,
        // not as top-level extras.
        initData.putInt("res_id",suggestion.getResId());


        // Suggestions flagged for O2 also log an analytics event carrying the restaurant id, and
        // set a boolean under the app's source tag key.
        if(suggestion.isShouldOpenO2()) {
            JEvent jEvent =
                    JEvent.builder().setEventName("O2SearchResultsRestaurant").setValue(String.valueOf(suggestion.getResId())).build();
            JumboAnalytics.trackJEvent(activity.getApplication(),jEvent);

            initData.putBoolean(ZomatoApp.sourceTag,true);
        }

        Intent intent = new Intent(activity, RestaurantPage.class);
        intent.putExtra("Init", initData);
        activity.startActivity(intent);
    }

    /**
     * Unlike openRestaurant, the extras go directly on the intent, keyed to the suggestion's
     * entity id and the given city id.
     */
    public static void openCollection(Suggestion suggestion, Activity activity, int cityId) {
        Intent intent = new Intent(activity, CollectionDetailsActivity.class);
        intent.putExtra("source", "search_suggestion");
        intent.putExtra("id", suggestion.getEntityId());
        intent.putExtra("city_id", cityId);
        activity.startActivity(intent);
    }
}
