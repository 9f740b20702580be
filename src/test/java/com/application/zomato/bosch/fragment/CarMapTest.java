/*
 * Opens the car home's map tab with a simulated head unit, user 1 signed in, a fixed position and
 * city 1. It then sends a position message and checks the pins the map fragment builds. The
 * fragment is found by its "Map" tag once the main looper has committed the tab click. The test
 * waits for the fragment's isInitialized flag before sending the position, and afterwards for its
 * markers list to fill. The @After hook clears the simulated connection for later tests.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.content.Intent;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.bosch.BoschMainActivity;
import com.application.zomato.main.HomeTestSupport;
import com.bosch.myspin.serversdk.f_2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;

/**
 * The car home's map tab: once the head unit reports the car's position, the restaurants
 * nearest the car stand on the map as pins beside the car's own.
 */
@RunWith(RobolectricTestRunner.class)
public class CarMapTest {

    @After
    public void disconnect() {
        f_2.a().simulateConnection(false);
    }

    @Test
    public void mapTabPinsTheNearbyRestaurants() {
        ApiServer server = ApiServer.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("API_END_POINT", server.url()).putInt("uid", 1).putString("access_token", "token-user-1").commit();
        AppUtils.loadServerSettings();
        f_2.a().simulateConnection(true);
        ZomatoApp app = (ZomatoApp) RuntimeEnvironment.getApplication();
        app.latitude = 28.64;
        app.longitude = 77.21;
        app.cityId = 1;
        BoschMainActivity main = Robolectric.buildActivity(BoschMainActivity.class, new Intent(app, BoschMainActivity.class)).setup().get();

        main.findViewById(R.id.map_button).performClick();
        // Idling the main looper commits the fragment transaction from the click, so
        // findFragmentByTag can return the map fragment.
        ShadowLooper.idleMainLooper();
        CarMapFragment map = (CarMapFragment) main.getFragmentManager().findFragmentByTag("Map");
        HomeTestSupport.waitFor(() -> map.isInitialized);

        // the head unit reports the car's position as an NMEA sentence: 28.64 N, 77.21 E
        main.a(1, "{\"nmea\":\"$GPRMC,123519,A,2838.400,N,07712.600,E,022.4,084.4,141226,003.1,W*6A\"}");
        HomeTestSupport.waitFor(() -> map.markers != null && !map.markers.isEmpty());
        // a pin per restaurant of the first page near the car
        assertEquals(20, map.markers.size());
        // Both counts being 20 ties the pins to the restaurant list, a full first page.
        assertEquals(20, map.restaurantList.size());
        // nearest first: Garden Kitchen stands closest to the car
        assertEquals("Garden Kitchen", map.restaurantList.get(0).getName());
    }
}
