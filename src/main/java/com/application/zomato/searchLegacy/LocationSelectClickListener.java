/*
 * Refreshes the search results when a location is chosen, then writes a combined location title
 * into both the header label and the map search field.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.TextView;

import com.application.zomato.R;

class LocationSelectClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    LocationSelectClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        this.fragment.refreshSearchResults();
        if (this.fragment.app != null && this.fragment.app.location != null && this.fragment.app.currentLocalityName != null) {
            String title;
            // Keeps the locality from appearing twice. Location "Main Road, Central" with locality
            // "Central" stays as it is, while location "Main Road" becomes "Main Road, Central".
            if (this.fragment.app.location.contains(this.fragment.app.currentLocalityName)) {
                title = this.fragment.app.location;
            } else {
                title = this.fragment.app.location + ", " + this.fragment.app.currentLocalityName;
            }
            ((TextView) this.fragment.headerView.findViewById(R.id.location_text)).setText(title);
            ((TextView) this.fragment.rootView.findViewById(R.id.map_search_edit_text)).setText(title);
        }
    }
}
