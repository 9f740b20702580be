/*
 * Carries out what follows a tapped suggestion. It stores the suggestion as a recent search for
 * the selected entity and user, then opens a restaurant page, a collection or a search results
 * screen depending on the suggestion type. It then logs a tap event and closes the suggestions
 * fragment. All fragment state is reached through the parent listener's fragment reference.
 */
package com.application.zomato.search.suggestion;

import android.content.Intent;
import android.os.Bundle;

import com.application.zomato.activities.IntentLauncher;
import com.application.zomato.cache.SuggestionsDatabaseHolder;
import com.application.zomato.data.Suggestion;
import com.application.zomato.search.SearchResultsActivity;
import com.zomato.ui.android.analytics.JumboAnalytics;

class CategoryItemCallback implements ResultCallback2 {

    final CategoryClickListener parent;
    final Suggestion category;
    final int position;

    CategoryItemCallback(CategoryClickListener parent, Suggestion category, int position) {
        this.parent = parent;
        this.category = category;
        this.position = position;
    }


    @Override
    public void onComplete() {
        // This runs before the activity check, so the suggestion is recorded even when the screen
        // is already gone. The uid preference defaults to 0 when it is missing, and the timestamp
        // is in whole seconds.
        SuggestionsDatabaseHolder.saveSuggestion(category, parent.fragment.app.getSelectedEntity().getEntityId(),
                parent.fragment.app.getSelectedEntity().getEntityType(), parent.fragment.preferences.getInt("uid", 0), System.currentTimeMillis() / 1000);
        if (parent.fragment.getActivity() == null || parent.fragment.getActivity().isFinishing()) {
            return;
        }
        String eventName = null;
        String triggerId = null;
        // Type matching ignores case. Any type other than RESTAURANT or COLLECTION falls through
        // to a general search, which also records a search action and reports the fixed trigger
        // query_search instead of the fragment's trigger identifier.
        if (category.getSuggestionType().equalsIgnoreCase("RESTAURANT")) {
            IntentLauncher.openRestaurant(category, parent.fragment.activity);
            eventName = "visited_restaurant_page";
            triggerId = parent.fragment.triggerIdentifier;
        } else if (category.getSuggestionType().equalsIgnoreCase("COLLECTION")) {
            IntentLauncher.openCollection(category, parent.fragment.activity, parent.fragment.app.cityId);
            eventName = "opened_collection";
            triggerId = parent.fragment.triggerIdentifier;
        } else {
            Intent intent = new Intent(parent.fragment.activity, SearchResultsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("type", "Search");
            bundle.putSerializable("BUNDLE_KEY_SEARCH_SUGGESTION ", category);
            bundle.putBoolean("BUNDLE_KEY_PAGER_ENABLED", false);
            bundle.putString("trigger_identifier", "query_search");
            intent.putExtras(bundle);
            parent.fragment.startActivity(intent);
            parent.fragment.recordSearchAction();
            eventName = "search";
            triggerId = "query_search";
        }
        // The position is reported one-based, so the first row (position 0) is sent as "1".
        JumboAnalytics.trackTap(parent.fragment.activity, eventName, "search_suggestion", triggerId, "" + (position + 1), "button_tap");
        parent.fragment.toggleSearchPanel(false);
    }
}
