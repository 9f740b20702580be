/*
 * Once the map finishes loading, it either animates the camera to a stored position or re-adds
 * restaurants from a saved Bundle, as chosen by a flag fixed at construction.
 */
package com.application.zomato.search;

import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

import java.util.ArrayList;

class MapLoadedRestorer implements GoogleMap.OnMapLoadedCallback {
    final Bundle savedState;
    final Boolean restoreClusters;
    final CameraPosition cameraPosition;
    final SearchMapFragment fragment;

    MapLoadedRestorer(SearchMapFragment fragment, Boolean restoreClusters, CameraPosition cameraPosition, Bundle savedState) {
        this.fragment = fragment;
        this.restoreClusters = restoreClusters;
        this.cameraPosition = cameraPosition;
        this.savedState = savedState;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onMapLoaded() {
        // Any exception from either branch is caught and dropped, so a failed restore leaves the
        // map as it was.
        try {
            // When the flag is false only the camera moves; when true only the saved list is
            // restored and the camera position goes unused.
            if (!this.restoreClusters.booleanValue()) {
                this.fragment.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(this.cameraPosition));
            } else if (this.savedState != null && this.savedState.containsKey("Restaurant_Cluster_List")) {
                ArrayList clusterItemList = (ArrayList) this.savedState.getSerializable("Restaurant_Cluster_List");
                if (clusterItemList != null) {
                    this.fragment.updateRestaurants(clusterItemList, true);
                }
            }
        } catch (Exception e) {
        }
    }
}
