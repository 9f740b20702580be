/*
 * Two OkHttp clients share the same 30-second timeouts, and a static flag chooses which one
 * execute uses. prepare stamps a request builder with the user agent, the access token and an
 * optional server cookie. The caller then builds the request and sends it.
 */
package com.application.zomato.app;

import android.content.Context;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The HTTP clients the app sends its API calls with, and the headers every call carries.
 * ZomatoApp picks the TLS-only client after the first run.
 */
public class NetworkClients {

    /** True once ZomatoApp has picked the TLS-only client. */
    public static boolean useSslClient = false;

    private static final OkHttpClient plainClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Derived from plainClient's builder, so it keeps those timeouts and only adds the redirect
     * and retry settings.
     */
    private static final OkHttpClient sslClient = plainClient.newBuilder()
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build();

    public static void setUseSslClient(boolean useSsl) {
        useSslClient = useSsl;
    }

    private static OkHttpClient client() {
        return useSslClient ? sslClient : plainClient;
    }

    /** Sends a request with the chosen client and returns its response, body unread. */
    public static Response execute(Request request) throws IOException {
        // The caller owns the returned Response and must close it to free the connection.
        return client().newCall(request).execute();
    }

    /**
     * Adds the headers every API call carries: the user agent, the signed-in user's access token
     * and, while a staging server is forced, its cookie.
     */
    public static Request.Builder prepare(Context context, Request.Builder builder) {
        // header replaces any value of the same name already on the builder, so calling prepare
        // twice leaves one copy of each header.
        builder.header("User-Agent", "FoodGuide Android/" + android.os.Build.VERSION.RELEASE
                + " (" + Locale.getDefault().getLanguage() + ")");
        // A null context or no stored token gives an empty string, and then no token header is
        // sent.
        String token = context == null ? "" : context.getSharedPreferences("application_settings",
                Context.MODE_PRIVATE).getString("access_token", "");
        if (token != null && token.length() > 0) {
            builder.header("X-Access-Token", token);
        }
        if (AppUtils.IS_FORCE_SERVER && AppUtils.FORCE_SERVER_COOKIE_VALUE.length() > 0) {
            builder.header("Cookie", AppUtils.FORCE_SERVER_COOKIE_VALUE);
        }
        return builder;
    }

}
