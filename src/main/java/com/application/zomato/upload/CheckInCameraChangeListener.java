/*
 * Drops a restaurant marker on the check-in map at the map's first camera change, then unregisters
 * itself so later pans and zooms do nothing. It reads all of its state through the map callback's
 * activity. It uses the restaurant's coordinates and falls back to the app's stored location when
 * the restaurant sits at 0,0.
 */
package com.application.zomato.upload;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class CheckInCameraChangeListener implements GoogleMap.OnCameraChangeListener {

	final CheckInMapReadyCallback mapReadyCallback;
	
	CheckInCameraChangeListener(CheckInMapReadyCallback mapReadyCallback){
		
		this.mapReadyCallback = mapReadyCallback;
	}
	
	@Override
	public void onCameraChange(CameraPosition cameraPosition) {
		
		// While cameraMoved is true, the listener stays registered but does nothing.
		if (!mapReadyCallback.activity.cameraMoved) {

			// A restaurant at (0,0) counts as having no location. For example, with the app at
			// (12.9,77.6), the marker goes there under the restaurant's name. If app is null or
			// also at 0,0, no marker is shown.
			if (mapReadyCallback.activity.restaurant.getLatitude() == 0 && mapReadyCallback.activity.restaurant.getLongitude() == 0) {

				if(mapReadyCallback.activity.app!=null && (mapReadyCallback.activity.app.longitude != 0 || mapReadyCallback.activity.app.latitude !=0  ))
					mapReadyCallback.activity.showRestaurantMarker(mapReadyCallback.activity.app.latitude, mapReadyCallback.activity.app.longitude,
							mapReadyCallback.activity.restaurant.getName());

			} else {

				mapReadyCallback.activity.showRestaurantMarker(
						mapReadyCallback.activity.restaurant.getLatitude(),
						mapReadyCallback.activity.restaurant.getLongitude(),
						mapReadyCallback.activity.restaurant.getName());
			}

			// The listener is removed even when no marker was placed.
			mapReadyCallback.activity.map.setOnCameraChangeListener(null);
		}
	}

}
