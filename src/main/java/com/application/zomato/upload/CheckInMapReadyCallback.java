/*
 * Sets up the check-in map once it is ready. It stores the map on the activity and keeps a normal
 * map type with gestures on, but no tilt, zoom buttons, compass or my-location button. It then
 * attaches the camera-change listener that places the restaurant marker.
 */
package com.application.zomato.upload;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class CheckInMapReadyCallback implements OnMapReadyCallback {

	final CheckInActivity activity;
	
	CheckInMapReadyCallback(CheckInActivity checkInActivity) {
		activity = checkInActivity;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		
		// If the activity was destroyed before the map arrived, the map is neither stored nor
		// configured.
		if(!activity.destroyed){
			
			activity.map = map;

			if (activity.map != null) {

				activity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				
				activity.map.getUiSettings().setAllGesturesEnabled(true);
				
				activity.map.getUiSettings().setZoomControlsEnabled(false);
				activity.map.getUiSettings().setTiltGesturesEnabled(false);
				activity.map.getUiSettings().setCompassEnabled(false);
				activity.map.getUiSettings().setMyLocationButtonEnabled(false);
				activity.map.setOnCameraChangeListener(new CheckInCameraChangeListener(this));
	         }
		}
	}

}
