/*
 * Click handler that builds an android Location from a restaurant's latitude and longitude, using
 * its name as the provider string, and passes it with the name to f_2.a().a. A null restaurant
 * makes the click a no-op.
 */
package com.application.zomato.bosch;

import android.location.Location;
import android.view.View;

import com.application.zomato.data.RestaurantDetails;
import com.bosch.myspin.serversdk.f_2;

class TestLocationListener implements View.OnClickListener {
	
	final TestActivity activity;
	final RestaurantDetails location;
	
	TestLocationListener(TestActivity activity, RestaurantDetails location){
		this.activity = activity;
		this.location = location;
	}

	@Override
	public void onClick(View v) {
		if(location != null){
			final Location l = new Location(location.getName());
			l.setLatitude(location.getLatitude());
			l.setLongitude(location.getLongitude());
			try{
				f_2.a().a(l, location.getName());
			}catch (Exception e) {}catch(Error e){};
		}
	}
}
