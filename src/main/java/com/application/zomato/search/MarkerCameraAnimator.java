/*
 * Pans the map of the marker click handler's fragment so its centre moves to a stored position,
 * run later through a Handler.
 */
package com.application.zomato.search;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class MarkerCameraAnimator implements Runnable {
    final LatLng target;
    final MarkerClickHandler handler;

    MarkerCameraAnimator(MarkerClickHandler handler, LatLng latLng) {
        this.handler = handler;
        this.target = latLng;
    }

    @Override
    public void run() {
        // Only the centre changes, so the current zoom is kept.
        this.handler.fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLng(this.target));
    }
}
