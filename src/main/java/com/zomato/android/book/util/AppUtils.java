/*
 * Static helpers the booking requests share: buildQueryParams reads the launcher's BookingConfig
 * and turns it into a run of query parameters, encode makes each config value URL-safe, and
 * readStream hands back a response body only when the call succeeded. Nothing here holds state of
 * its own, and the config must already be set on BookingLauncher before any request is built.
 */
package com.zomato.android.book.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.zomato.android.book.flow.BookingConfig;
import com.zomato.android.book.flow.BookingLauncher;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import okhttp3.Response;

/**
 * Network and logging helpers of the booking flow: the query parameters every booking request
 * carries, the network state and response bodies.
 */
public class AppUtils {

    /**
     * Starts with '&', like each parameter buildQueryParams writes.
     */
    public static final String APP_PARAMS = "&app_version=v10.1.1&app_type=android";

    /**
     * The signed-in user, the client and the device's language, as query parameters (each
     * beginning with '&').
     */
    public static String buildQueryParams(Context context) {
        BookingConfig config = BookingLauncher.getConfig();
        // Config values pass through encode, where a null becomes empty and a space becomes '+';
        // the language code and app version go in as they are.
        return "&client=" + encode(config.getClientId())
                + "&access_token=" + encode(config.getAccessToken())
                + "&uuid=" + encode(config.getAppId())
                + "&lang=" + Locale.getDefault().getLanguage()
                + "&android_version=" + config.getAppVersion();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void logEvent(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * The restaurant's web page.
     */
    public static String restaurantDeepLink(int resId) {
        return "http://share.example/r/" + resId;
    }

    /**
     * The body of a successful response, or null for a failed or missing one.
     */
    public static InputStream readStream(Response response) {
        if (response == null || !response.isSuccessful() || response.body() == null) {
            return null;
        }
        // The caller must close this stream to release the response.
        return response.body().byteStream();
    }
}
