package com.application.zomato.activities;

import com.application.zomato.app.location.DataUpdateListener;

/**
 * Picks the next startup step from the known city state.
 */
class SplashNavigator implements Runnable {
	final Splash splash;
	SplashNavigator(Splash splash) {
		this.splash = splash;
	}
	@Override
	public void run() {
		// if city obj is null then get location updates
		if (splash.zomatoApp.getCityById (splash.zomatoApp.cityId) != null) {
			splash.checkPlayServicesAndRegister();
			splash.locationPending = true;
		} else {
			// A positive id with no city object means the data is pending, so the city is
			// awaited through the city data listeners; 0 or negative starts location selection.
			if (splash.zomatoApp.cityId > 0) {
				splash.locationPending = true;
				splash.zomatoApp.addFragmentListener((DataUpdateListener) splash);
			} else {
				splash.locationPending = false;
				splash.startLocationFlow();
			}
		}
	}
}
