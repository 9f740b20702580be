/*
 * Relays every map camera change reported through the cluster manager's listener hook to the
 * owning fragment's search activity, passing the new camera position.
 */
package com.application.zomato.search;

import com.application.zomato.mapUtils.OnCameraChangedListener;
import com.google.android.gms.maps.model.CameraPosition;

class CameraListener implements OnCameraChangedListener {
    final SearchMapFragment searchMap;

    CameraListener(SearchMapFragment searchMapFragment) {
        this.searchMap = searchMapFragment;
    }

    @Override
    public void onCameraChanged(CameraPosition cameraPosition) {
        searchMap.activity.onCameraChange(cameraPosition);
    }

}
