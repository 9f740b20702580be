/*
 * Shared setup for the search tests. start launches the API server, writes its URL and a signed-in
 * user into the app's settings preferences and reloads them, so that later requests from the app
 * go to that server. waitFor and started then let a test drive the main looper and pick out the
 * screen an activity launched.
 */
package com.application.zomato.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the API server stand-in, signed in, in the seeded city, and waits for the
 * search screens' background work.
 */
public final class SearchTestSupport {

    private SearchTestSupport() {
    }

    /** Starts the server and signs in as the seeded user in city 1, as Splash leaves the app. */
    public static ApiServer start(int uid) {
        ApiServer server = ApiServer.start();
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        // The token is derived from the uid: for example, uid 2 gives token-user-2. commit writes
        // synchronously rather than in the background as apply does, so loadServerSettings on the
        // next line already reads the new endpoint, uid and token.
        prefs.edit().putString("API_END_POINT", server.url()).putInt("uid", uid).putInt("city_id", 1)
                .putString("access_token", "token-user-" + uid).commit();
        AppUtils.loadServerSettings();
        ZomatoApp.getInstance().cityId = 1;
        ZomatoApp.getInstance().isOrderSdkReady();
        return server;
    }

    /** Runs the main looper until the condition holds; 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        com.application.zomato.main.HomeTestSupport.waitFor(condition);
    }

    /** The next screen the activity started of the given class, skipping others. */
    public static Intent started(Activity activity, Class<?> screen) {
        // Each getNextStartedActivity call consumes one queued intent, so intents for other
        // screens are dropped for good. A null ends the loop once the queue is empty, and the
        // method then returns null.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
                return i;
        }
        return null;
    }
}
