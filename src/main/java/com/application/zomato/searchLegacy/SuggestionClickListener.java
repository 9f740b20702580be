/*
 * Click handler for one suggestion row. It reads the Suggestion at its stored position and
 * dispatches by type, ignoring case. Restaurants and collections open directly through the overlay
 * fragment; other types run a search keyed by the suggestion id, which is empty when null. On the
 * home screen that search is a "SEARCH_SUGGESTION" launch; on the search results screen it updates
 * the fragment query. Host activities of any other type ignore the click.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.application.zomato.main.Home;

class SuggestionClickListener implements View.OnClickListener {

    final SuggestionListAdapter adapter;
    final int position;

    SuggestionClickListener(SuggestionListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.owner.activity instanceof Home) {
            // getSuggestionType must not be null, since equalsIgnoreCase is called on its result.
            if (this.adapter.items.get(this.position).getSuggestionType().equalsIgnoreCase("RESTAURANT")) {
                this.adapter.owner.openRestaurant(this.adapter.items.get(this.position));
            } else if (this.adapter.items.get(this.position).getSuggestionType().equalsIgnoreCase("COLLECTION")) {
                this.adapter.owner.openCollection(this.adapter.items.get(this.position));
            } else {
                String filterParam = "";
                if (this.adapter.items.get(this.position).getSuggestionId() != null) {
                    filterParam = this.adapter.items.get(this.position).getSuggestionId();
                }
                this.adapter.owner.launchSearch(v, filterParam, "SEARCH_SUGGESTION", this.adapter.items.get(this.position), "", false);
            }
        } else if (this.adapter.owner.activity instanceof SearchResults) {
            if (this.adapter.items.get(this.position).getSuggestionType().equalsIgnoreCase("RESTAURANT")) {
                this.adapter.owner.openRestaurant(this.adapter.items.get(this.position));
            } else if (this.adapter.items.get(this.position).getSuggestionType().equalsIgnoreCase("COLLECTION")) {
                this.adapter.owner.openCollection(this.adapter.items.get(this.position));
            } else {
                String suggestionId = "";
                if (this.adapter.items.get(this.position).getSuggestionId() != null) {
                    suggestionId = this.adapter.items.get(this.position).getSuggestionId();
                }
                ((SearchResults) this.adapter.owner.activity).updateFragmentQuery(suggestionId);
            }
            // Only on the results screen, and after any of the three branches, does the field show
            // the picked suggestion's text, including for restaurant and collection picks.
            this.adapter.owner.searchInput.setText(this.adapter.items.get(this.position).getSuggestion());
            // The cursor moves to the end of the text, so further typing appends.
            this.adapter.owner.searchInput.setSelection(this.adapter.owner.searchInput.getText().length());
        }
    }
}
