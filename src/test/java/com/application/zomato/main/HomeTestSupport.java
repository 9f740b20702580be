/*
 * Prepares Robolectric tests to start the Home activity. server() starts an ApiServer and writes
 * its URL, the uid, city 1 and an access token into the app's preferences, then calls
 * AppUtils.loadServerSettings. open() calls server(), loads the city data and builds Home with a
 * clear-task intent. settle() and waitFor() pump the main looper so background work can post its
 * results. The preferences file is the state shared with the app, so server() must run before Home
 * is built, and open() keeps that order.
 */
package com.application.zomato.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.OrderSdkLauncher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts Home as Splash does, against the API server stand-in, signed in as a seeded user or
 * signed out, and waits for its background work.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    /**
     * Returns the preferences file that server() writes before calling
     * AppUtils.loadServerSettings; tests also read it back, for example the uid and token after
     * logout.
     */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
    }

    /** Points the app at the server; uid 0 signs out, any other signs in as that seeded user. */
    public static ApiServer server(int uid) {
        ApiServer server = ApiServer.start();
        SharedPreferences.Editor editor = prefs().edit().putString("API_END_POINT", server.url())
                .putInt("uid", uid).putInt("city_id", 1);
        // A uid of 0 or below removes the token instead of writing one. For example, server(2)
        // stores token-user-2 and server(0) stores no token; the logout test looks for that exact
        // token in the server log.
        if (uid > 0)
            editor.putString("access_token", "token-user-" + uid);
        else
            editor.remove("access_token");
        // commit() writes synchronously, so the values are stored before loadServerSettings runs
        // on the next line.
        editor.commit();
        AppUtils.loadServerSettings();
        // The app hands the signed-in user to the booking flow as it starts.
        OrderSdkLauncher.launch(RuntimeEnvironment.getApplication(), null);
        return server;
    }

    /**
     * Opens Home with the intent Splash starts it with, once the app holds the city (read from
     * the preferences when the app starts) and the ordering SDK is set up, as Splash leaves them.
     */
    public static Home open(int uid) {
        server(uid);
        ZomatoApp app = ZomatoApp.getInstance();
        // The city id is set on the app before loadCityData. waitFor then holds until city 1 has a
        // non-empty name, so Home starts with the city data already present.
        app.cityId = 1;
        app.loadCityData();
        waitFor(() -> !app.getCityName(1).isEmpty());
        app.isOrderSdkReady();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // setup() takes the activity through create, start and resume; settle() then lets the
        // first background loads post their results.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class, intent).setup();
        settle();
        return controller.get();
    }

    /**
     * Runs ten rounds of idling the main looper and sleeping 30 ms, about 300 ms in all, so work
     * finishing on other threads can post back and run. Unlike waitFor, it checks no condition.
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Runs the main looper until the condition holds; 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // The deadline is in wall-clock milliseconds. The condition is checked before each round,
        // so a condition that already holds returns after one final idle.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        // One last idle runs anything queued by the step that made the condition true.
        ShadowLooper.idleMainLooper();
    }
}
