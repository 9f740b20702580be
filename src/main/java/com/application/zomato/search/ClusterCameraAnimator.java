/*
 * Pans the map of the cluster click handler's fragment so its centre moves to a stored position,
 * run later through a Handler.
 */
package com.application.zomato.search;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class ClusterCameraAnimator implements Runnable {
    final LatLng target;
    final ClusterClickHandler handler;

    ClusterCameraAnimator(ClusterClickHandler parent, LatLng latLng) {
        this.handler = parent;
        this.target = latLng;
    }

    @Override
    public void run() {
        // Only the centre changes, so the current zoom is kept while the camera animates.
        this.handler.fragment.googleMap.animateCamera(CameraUpdateFactory.newLatLng(this.target));
    }
}
