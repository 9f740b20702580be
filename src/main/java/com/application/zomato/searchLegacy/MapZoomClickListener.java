/*
 * Switches the map between its marker view and a draw mode. If draw mode is active, the tap leaves
 * it and restores the landmark and result markers. Otherwise it clears the map, places landmark
 * markers from the fragment's location suggestions and enters draw mode.
 */
package com.application.zomato.searchLegacy;

import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.zomato.model.LocationSuggestion;

class MapZoomClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    MapZoomClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // mapReady is cleared on every tap, including the early return for low zoom.
        this.fragment.mapReady = false;
        if (this.fragment.drawCircleActive) {
            this.fragment.exitDrawMode();
            this.fragment.addLandmarkMarkers();
            this.fragment.updateMapMarkers();
        } else {
            // Draw mode needs zoom 13 or closer. A missing map or a wider view shows the min-zoom
            // toast and stops before anything is cleared.
            if (this.fragment.map == null || this.fragment.map.getCameraPosition().zoom < 13.0f) {
                Toast.makeText(this.fragment.getActivity(), this.fragment.getResources().getString(R.string.min_zoom_toast), Toast.LENGTH_SHORT).show();
                return;
            }
            if (this.fragment.map != null) {
                this.fragment.map.clear();
            }
            if (this.fragment.clusterManager != null) {
                this.fragment.clusterManager.clearItems();
            }
            try {
                if (this.fragment.locationSuggestions != null) {
                    // Marks at most four landmarks
                    int count = 1;
                    for (final LocationSuggestion suggestion : this.fragment.locationSuggestions) {
                        if (suggestion != null && suggestion.getEntityType() != null && suggestion.getEntityType().equals("landmark")) {
                            ++count;
                            this.fragment.addLocationMarker(suggestion.getLatitude(), suggestion.getLongitude(), suggestion.getTitle());
                            if (count == 5) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.fragment.enterDrawMode();
        }
    }
}
