/*
 * Opens the search suggestions overlay from the Home search icon. After optional analytics, it
 * measures the icon's horizontal centre on screen and passes it to a new
 * SearchSuggestionsFragment. That fragment is then added to the search suggestions container.
 * Nothing happens when the activity is dead, and any exception is logged to Crashlytics instead of
 * crashing the tap.
 */
package com.application.zomato.main;

import android.os.Bundle;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.search.suggestion.SearchSuggestionsFragment;
import com.crashlytics.android.Crashlytics;
import com.zomato.core.model.DeviceUtils;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class SearchClickListener implements View.OnClickListener {
    final Home home;

    SearchClickListener(Home home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        try {
            if (!DeviceUtils.isActivityDead(this.home)) {
                if (AppUtils.isTrackingEnabled(this.home)) {
                    // The current city id is sent as the event value, and only when tracking is
                    // enabled.
                    JumboAnalytics.trackEvent(this.home.getApplicationContext(), JEvent.builder().setName("HomeSearchClick").setValue(String.valueOf(this.home.zomatoApp.cityId)).build());
                }
                this.home.trackHomeTap("search_intent", "magnifying_glass");
                SearchSuggestionsFragment searchSuggestionsFragment = new SearchSuggestionsFragment();
                Bundle extras = new Bundle();
                int[] location = new int[2];
                // The width comes from the view's own bounds and the left edge from its screen
                // position. For example, a left edge at screen x 600 and a width of 96 give x =
                // 600 + 48 = 648.
                int width = this.home.findViewById(R.id.icon_search).getRight() - this.home.findViewById(R.id.icon_search).getLeft();
                this.home.findViewById(R.id.icon_search).getLocationOnScreen(location);
                int x = location[0] + width / 2;
                extras.putString("trigger_identifier", "home_tab");
                extras.putInt("BUNDLE_KEY_REVEAL_X_POSITION", x);
                searchSuggestionsFragment.setArguments(extras);
                // The fragment is added on top, not replaced, under a tag so it can be found
                // again. commit only schedules the transaction.
                this.home.getSupportFragmentManager().beginTransaction().add(R.id.search_suggestions_container, searchSuggestionsFragment, "SEARCH_SUGG_FRAGMENT_TAG").commit();
                this.home.trackHomeEvent("ActionBar_Search");
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
