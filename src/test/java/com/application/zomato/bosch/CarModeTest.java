/*
 * Drives the car-mode screens under Robolectric, using f_2.a() to simulate a connection and
 * vehicle data. No screen here is opened by the system: started() reads the intents an activity
 * asked Robolectric to start, and the test builds the next activity from that intent, chaining
 * Splash, the car splash, the car home and the restaurant card. The uid preference and the app's
 * latitude are set before a car splash is built. After each test the simulated connection is
 * switched off so a connected state never carries over.
 */
package com.application.zomato.bosch;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.application.zomato.R;
import com.application.zomato.activities.Splash;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Car mode: with a head unit connected, the app's start hands over to the car splash, then the car
 * home; its nearby tab lists the server's restaurants and a row opens the restaurant card.
 */
@RunWith(RobolectricTestRunner.class)
public class CarModeTest {

    /**
     * Runs after every test, failed ones included, so no test starts with the connection still on.
     */
    @After
    public void disconnect() {
        f_2.a().simulateConnection(false);
    }

    /** The first screen the activity started of the given class, skipping permission requests. */
    private static Intent started(android.app.Activity activity, Class<?> screen) {
        // Takes started intents in order and drops any for other classes, such as permission
        // requests; as they are consumed, a second call sees only later starts, and null means
        // none matched.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void connectedCarOpensTheCarHome() {
        ApiServer server = ApiServer.start();
        Application application = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = application.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        // Stores a signed-in user (uid 1 and its token) with the server endpoint, committed before
        // loadServerSettings reads them.
        prefs.edit().putString("API_END_POINT", server.url()).putInt("uid", 1).putString("access_token", "token-user-1").commit();
        AppUtils.loadServerSettings();
        // The connection is on before Splash is built, so its start hands over to BoschSplash.
        f_2.a().simulateConnection(true);

        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        Intent next = started(splash, BoschSplash.class);
        assertNotNull(next);

        ZomatoApp app = (ZomatoApp) application;
        // The position is set on the app before the car splash is built.
        app.latitude = 28.64;
        app.longitude = 77.21;
        BoschSplash carSplash = Robolectric.buildActivity(BoschSplash.class, next).setup().get();
        // the head unit reports vehicle data; with a position known the car home opens
        carSplash.a(1, "");
        Intent home = started(carSplash, BoschMainActivity.class);
        assertNotNull(home);

        BoschMainActivity main = Robolectric.buildActivity(BoschMainActivity.class, home).setup().get();
        main.findViewById(R.id.near_by_button).performClick();
        // Idling the main looper runs the pending fragment transaction, so findFragmentByTag can
        // see the fragment tagged nearBy.
        ShadowLooper.idleMainLooper();
        android.app.ListFragment nearby = (android.app.ListFragment) main.getFragmentManager().findFragmentByTag("nearBy");
        assertNotNull(nearby);
        // Polls for up to 30 seconds, idling the main looper each pass so results posted to the
        // main thread reach the adapter; an interrupt ends the loop early.
        long end = System.currentTimeMillis() + 30000;
        while ((nearby.getListAdapter() == null || nearby.getListAdapter().getCount() == 0) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(50); } catch (InterruptedException e) { break; }
        }
        // The server's nearby list must fill exactly 20 rows.
        assertEquals(20, nearby.getListAdapter().getCount());

        android.widget.ListView list = nearby.getListView();
        // Row 0 is built straight from the adapter; its tag holds the RestaurantDetails whose name
        // the card must show after the click.
        android.view.View row = nearby.getListAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        Intent detail = started(main, TestActivity.class);
        assertNotNull(detail);
        TestActivity card = Robolectric.buildActivity(TestActivity.class, detail).setup().get();
        String name = ((com.application.zomato.data.RestaurantDetails) row.getTag()).getName();
        assertEquals(name, ((android.widget.TextView) card.findViewById(R.id.rest_name)).getText().toString());

        // disconnected, the car home hands back to the phone app's start
        f_2.a().simulateConnection(false);
        // Dropping the connection must make the car home start Splash and finish itself.
        assertNotNull(started(main, Splash.class));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pausedCarSplashHearsNoVehicleDataUntilResumed() {
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putInt("uid", 1).commit();
        ((ZomatoApp) application).latitude = 28.64;
        // setup() leaves the car splash resumed; the controller is kept so the test can pause and
        // resume it.
        org.robolectric.android.controller.ActivityController<BoschSplash> controller = Robolectric.buildActivity(BoschSplash.class).setup();

        controller.pause();
        // While paused, vehicle data must start nothing; after resume, the same data opens the car
        // home.
        f_2.a().simulateVehicleData(1, "");
        assertNull(started(controller.get(), BoschMainActivity.class));

        controller.resume();
        f_2.a().simulateVehicleData(1, "");
        assertNotNull(started(controller.get(), BoschMainActivity.class));
    }

    @Test
    public void carSplashOpensTheCarHomeOnceForRepeatedVehicleData() {
        Application application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putInt("uid", 1).commit();
        ((ZomatoApp) application).latitude = 28.64;
        BoschSplash carSplash = Robolectric.buildActivity(BoschSplash.class).setup().get();

        f_2.a().simulateVehicleData(1, "");
        assertNotNull(started(carSplash, BoschMainActivity.class));
        // started() already consumed the first car-home intent, so null here means the repeated
        // data started no second one.
        f_2.a().simulateVehicleData(1, "");
        assertNull(started(carSplash, BoschMainActivity.class));
    }

    @Test
    public void offlineCarSplashOpensOnlyTheNoInternetScreen() {
        Application application = RuntimeEnvironment.getApplication();
        // No user (uid 0) and no active network; only create() runs, which is enough for the
        // splash to react.
        application.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit().putInt("uid", 0).commit();
        shadowOf((ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        BoschSplash carSplash = Robolectric.buildActivity(BoschSplash.class).create().get();

        Intent shown = started(carSplash, BoschUserNotLogged.class);
        // The splash must start BoschUserNotLogged exactly once, with the text NO_INTERNET, and
        // finish; the second started() call proves there is no duplicate.
        assertNotNull(shown);
        assertEquals("NO_INTERNET", shown.getStringExtra("text"));
        assertNull(started(carSplash, BoschUserNotLogged.class));
        assertTrue(carSplash.isFinishing());
    }
}
