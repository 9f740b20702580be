/*
 * Animates the map camera to the fragment's stored latitude and longitude at its saved zoom level
 * when tapped. Nothing happens until the map object exists.
 */
package com.application.zomato.searchLegacy;

import android.view.View;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

class MapCameraClickListener implements View.OnClickListener {
    final SearchResultsFragment fragment;

    MapCameraClickListener(final SearchResultsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (this.fragment.map != null) {
            // The target is read at tap time, so later updates to the fragment's coordinates are
            // picked up.
            final LatLng coordinate = new LatLng(this.fragment.latitude, this.fragment.longitude);
            final CameraPosition cameraPosition = new CameraPosition.Builder().target(coordinate).zoom(this.fragment.mapZoom).build();
            this.fragment.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }
}
