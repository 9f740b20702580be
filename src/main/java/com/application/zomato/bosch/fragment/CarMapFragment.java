/*
 * Shows the current position and nearby restaurants on a MySpinMapView. onLocationChanged places a
 * position marker, applies two d_2 values to map and, when the network is up, starts
 * CarMapLoadTask. onRestaurantsLoaded then replaces the restaurant markers. Both callbacks read
 * map, and onRestaurantsLoaded also reads markers, so these must be assigned before the callbacks
 * run. In onStop the fragment removes itself from BoschMainActivity's map callbacks.
 */
package com.application.zomato.bosch.fragment;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.bosch.BoschMainActivity;
import com.application.zomato.bosch.LocationCallback;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.bosch.myspin.serversdk.maps.MySpinMapView;
import com.bosch.myspin.serversdk.maps.b_2;
import com.bosch.myspin.serversdk.maps.c_2;
import com.bosch.myspin.serversdk.maps.d_2;
import com.bosch.myspin.serversdk.maps.g;
import com.bosch.myspin.serversdk.maps.j;
import com.bosch.myspin.serversdk.maps.q;
import com.bosch.myspin.serversdk.maps.r;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class CarMapFragment extends Fragment implements LocationCallback {

	private int screenWidth, screenHeight;
	private boolean isDestroyed = false;
	/**
	 * Set on the map view again in every onResume.
	 */
	private com.bosch.myspin.serversdk.maps.p mapLoadedListener = new CarMapReadyListener(this);
	private View rootView;
	private q marker;
	j map;
	MySpinMapView mapView;
	boolean isInitialized;
	SharedPreferences preferences;
	CarMapLoadTask nearbyTask;
	ArrayList<RestaurantDetails> restaurantCache, restaurantList;
	/**
	 * A CopyOnWriteArrayList, so its for-each loop walks a snapshot and cannot throw
	 * ConcurrentModificationException.
	 */
	CopyOnWriteArrayList<q> markers;
	ZomatoApp app;
	boolean isLocationSet;

	public static Fragment newInstance() {
		CarMapFragment fragment = new CarMapFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		AppUtils.log("boschdebug","in CarMapFragment.");
		isInitialized = false;
		rootView = inflater.inflate(R.layout.bosch_map_fragment, container,
				false);
		mapView = (MySpinMapView) rootView.findViewById(R.id.map);
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		preferences = AppPreferences.getPrefs();
		rootView.findViewById(R.id.close_action).setOnClickListener(
				new CarMapCloseListener(CarMapFragment.this));

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isDestroyed = true;
		if (mapView != null) {
			mapView.a();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pairs with b() in onResume; unlike onDestroy, this call has no null check and needs
		// onCreateView to have set mapView.
		mapView.a();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.b();
		mapView.setOnMapLoadedListener(mapLoadedListener);
	}

	@Override
	public void onLocationChanged(Location loc) {
		// A null location is ignored, leaving the current marker and map as they are.
		if (loc != null) {
			g latLng = null;
			// marker holds only the most recent position marker; a() is called on the previous one
			// before a new one is added.
			if (marker != null) {
				marker.a();
			}
			c_2 zoom;
			latLng = new g(loc.getLatitude(), loc.getLongitude());
			zoom = d_2.a(latLng);
			g lastLoc = new g(loc.getLatitude(), loc.getLongitude());
			AppUtils.log("dana car", Double.toString(loc.getLatitude()) + " "
					+ (Double.toString(loc.getLongitude())));
			r markerData = new r();
			markerData.a(lastLoc);
			markerData.a(b_2.a("dot.png"));
			markerData.a(true);
			marker = map.a(markerData);
			// Two d_2 values are applied in order: first one built from the position, then one
			// built from 18.0F.
			map.a(zoom);
			zoom = d_2.a(18.0F);
			map.a(zoom);
			
			AppUtils.log("NEARBY", "in getLastLocation");

			// Each call creates a new CarMapLoadTask. Without a network, the map is hidden and the
			// no-data panel is shown, with a retry listener on its button.
			nearbyTask = new CarMapLoadTask(this, getActivity(), loc);
			if (AppUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
				nearbyTask.execute();
			} else {
				getActivity().findViewById(R.id.map).setVisibility(View.GONE);
				getActivity().findViewById(R.id.car_map_page_no_data_container).setVisibility(View.VISIBLE);
				getActivity().findViewById(R.id.car_map_no_data_retry_container).setOnClickListener(new CarMapRetryListener(CarMapFragment.this));
			}
		}
	}
	
	@Override
	public void onRestaurantsLoaded(ArrayList<RestaurantDetails> restList, Location loc) {
		restaurantList = restList;
		// A null list keeps the existing markers. Otherwise a() is called on every old marker, the
		// list is cleared and one marker titled with the restaurant's name is added per
		// restaurant.
		if(restaurantList != null) {
			r markerData = new r();
			for(q marker : markers) {
				if(marker != null) {
					marker.a();
				}
			}
			markers.clear();
			for(RestaurantDetails restaurant : restList) {
				g fetchedData = new g(restaurant.getLatitude(), restaurant.getLongitude());
				markerData = new r();
				markerData.a(fetchedData);
				markerData.a(b_2.a("pin_res@2x_23.5x32.png"));
				markerData.a(true);
				markerData.a(restaurant.getName());
				markers.add(map.a(markerData));
			}
		}
	}

	@Override
	public void onStop() {
		// The host must be a BoschMainActivity; the cast below throws ClassCastException
		// otherwise.
		super.onStop();
		((BoschMainActivity) getActivity()).removeMapCallback(CarMapFragment.this);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		app = (ZomatoApp) getActivity().getApplication();
	}
}
