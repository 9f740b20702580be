/*
 * Sends one synchronous HTTP call through a shared OkHttp client and returns the live Response, or
 * null when the call fails with an IOException. Headers come from the host's BookingConfig,
 * fetched on every call, so a changed key or cookie applies to the next request. Because execute()
 * blocks, callers such as UberEstimateHelper run it off the main thread.
 */
package com.zomato.android.book.network;

import android.content.Context;

import com.zomato.android.book.flow.BookingConfig;
import com.zomato.android.book.flow.BookingLauncher;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the booking flow's requests to the API server: a POST when a body is given, a GET
 * otherwise, with the API key and, when the host forces a server, its cookie.
 */
public class HttpFetcher {

    /**
     * One client for every call, so connections and threads are pooled; both timeouts are 30
     * seconds.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * Returns null when the server cannot be reached.
     */
    public static Response fetchUrl(String url, RequestBody body, Context context) {
        BookingConfig config = BookingLauncher.getConfig();
        Request.Builder builder = new Request.Builder().url(url);
        // A non-null body makes the call a POST; otherwise the builder's default GET is sent.
        if (body != null) {
            builder.post(body);
        }
        // An empty key is treated like no key, so no empty header is sent.
        if (config.getApiKey() != null && !config.getApiKey().isEmpty()) {
            builder.header("X-Api-Key", config.getApiKey());
        }
        // Sends a single Cookie header of the form name=value; for example, cookie name "srv" and
        // value "b" give "srv=b".
        if (config.isForceServer()) {
            builder.header("Cookie", config.getForceServerCookieName() + "=" + config.getForceServerCookieValue());
        }
        try {
            // HTTP error statuses still come back as a Response, not null; the caller owns it and
            // must close its body to release the connection.
            return client.newCall(builder.build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // Null only covers IOException such as timeout or no network; other runtime failures
            // propagate.
            return null;
        }
    }
}
