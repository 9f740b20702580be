/*
 * Callback contract for receiving a new device location and, separately, a loaded restaurant list
 * paired with the location it was loaded for.
 */
package com.application.zomato.bosch;

import android.location.Location;

import com.application.zomato.data.RestaurantDetails;

import java.util.ArrayList;

public interface LocationCallback {
	public void onLocationChanged(Location loc);
	public void onRestaurantsLoaded(ArrayList<RestaurantDetails> restaurants, Location loc);
}
