/*
 * Helpers shared by the screen tests. start writes the server's URL and the signed-in user into
 * the app's settings preferences and then reloads the server settings. It must run before an
 * activity is built. waitFor pumps the main looper until a condition holds.
 */
package com.application.zomato.activities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Points the app at the API server stand-in, signed in as a seeded user or signed out, and waits
 * for the screens' background work.
 */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * The preference file the app's settings live in; tests also read the stored city_id from it.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
    }

    /** Starts the server; uid 0 leaves the app signed out, any other signs in as that seeded user. */
    static ApiServer start(int uid) {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor editor = prefs().edit().putString("API_END_POINT", server.url()).putInt("uid", uid);
        // A uid of 0 or less removes any token an earlier test left, so the app runs signed out.
        if (uid > 0)
            editor.putString("access_token", "token-user-" + uid);
        else
            editor.remove("access_token");
        // commit writes before returning, so the settings loaded on the next line see the new
        // endpoint, uid and token.
        editor.commit();
        AppUtils.loadServerSettings();
        return server;
    }

    /** Runs the main looper until the condition holds; 30 s at most. */
    static void waitFor(BooleanSupplier condition) {
        // Delegates to the home tests' helper, so both suites wait the same way and with the same
        // limit.
        com.application.zomato.main.HomeTestSupport.waitFor(condition);
    }
}
