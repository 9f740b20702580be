/*
 * Carries out a tap on the search-all row. It opens the search results screen for the typed text
 * with a search-all title and trigger, and logs the tap. When ordering is switched on, it also
 * logs an event carrying the city id. It then closes the fragment and records the search action.
 */
package com.application.zomato.search.suggestion;

import android.content.Intent;
import android.os.Bundle;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.search.SearchResultsActivity;
import com.crashlytics.android.Crashlytics;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

class SearchAllCallback implements ResultCallback2 {

    final SearchAllClickListener listener;

    SearchAllCallback(SearchAllClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        // Any Throwable is logged to Crashlytics instead of propagating, so a failure partway
        // through, for example after startActivity, leaves the fragment open.
        try {
            Intent intent = new Intent(listener.fragment.activity, SearchResultsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "Search");
            bundle.putString("search_title", listener.fragment.activity.getString(R.string.search_all));
            bundle.putString("trigger_identifier", "search_all");
            bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
            intent.putExtras(bundle);
            JumboAnalytics.trackTap(listener.fragment.activity, "search", "search_suggestion", "search_all", "", "button_tap");
            // The query goes into the bundle after the first putExtras call, so the second
            // putExtras is what copies it into the intent.
            bundle.putString("mSearchQuery", String.valueOf(listener.fragment.views.searchEditText.getText()));
            intent.putExtras(bundle);
            listener.fragment.startActivity(intent);
            if (AppUtils.getOrderingSwitchState(listener.fragment.getActivity())) {
                JumboAnalytics.trackJEvent(listener.fragment.activity.getApplicationContext(), JEvent.builder().setEventName("AllPlacesSearchSuggestionClick").setValue(String.valueOf(listener.fragment.app.cityId)).build());
            }
            listener.fragment.toggleSearchPanel(false);
            listener.fragment.recordSearchAction();
        } catch (Throwable tr) {
            Crashlytics.logException(tr);
        }
    }
}
