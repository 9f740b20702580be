/*
 * ClusterManager calls it last in onCameraChange, for pans as well as zoom changes.
 */
package com.application.zomato.mapUtils;

import com.google.android.gms.maps.model.CameraPosition;

/**
 * Told of every camera move after the cluster manager has redrawn its markers for it.
 */
public interface OnCameraChangedListener {
    void onCameraChanged(CameraPosition cameraPosition);
}
