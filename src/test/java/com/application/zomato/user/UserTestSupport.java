/*
 * Gives the user tests a signed-in app: signIn starts an ApiServer, writes its URL, the uid and a
 * token derived from the uid into the app's "application_settings" preferences, has AppUtils load
 * those settings, and adds a matching session row on the server. waitFor delegates to
 * HomeTestSupport.waitFor.
 */
package com.application.zomato.user;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Signs a seeded user of the API server stand-in in and points the app at the server, and waits
 * for the app's background tasks.
 */
public final class UserTestSupport {

    private UserTestSupport() {
    }

    /**
     * Starts the server and signs in as the seeded user with this id (token "token-user-ID"): the
     * app's preferences hold the token and the server's session is that user's.
     */
    public static ApiServer signIn(int uid) {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        // commit writes synchronously, so the endpoint, uid and token are already stored before
        // the settings are loaded on the next line.
        prefs.edit().putString("API_END_POINT", server.url())
                .putInt("uid", uid)
                .putString("access_token", "token-user-" + uid)
                .commit();
        // Called after the commit so that the just-written endpoint, uid and token are in place
        // when the app loads its server settings.
        AppUtils.loadServerSettings();
        // The session row holds the same token string, for example "token-user-2" for uid 2, so
        // that the server recognises the token the app sends.
        Map<String, Object> session = new HashMap<>();
        session.put("access_token", "token-user-" + uid);
        server.store.add("user_sessions", session);
        return server;
    }

    /** Runs the main looper until the condition holds, letting background tasks finish; 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        com.application.zomato.main.HomeTestSupport.waitFor(condition);
    }
}
