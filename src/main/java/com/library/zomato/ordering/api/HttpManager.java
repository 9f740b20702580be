/*
 * Runs requests synchronously through two lazily built OkHttp clients with 30-second connect and
 * read timeouts. simpleClient is derived from client through newBuilder, so it shares client's
 * connection pool and differs only in not retrying after a connection failure.
 */
package com.library.zomato.ordering.api;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The SDK's HTTP client: runs the requests the wrappers build. execute is used for the API
 * calls, simple_execute for plain fetches such as images.
 */
public class HttpManager {

    private static OkHttpClient client;
    private static OkHttpClient simpleClient;
    private static boolean zomatoClient;
    private static boolean gmsAvailable;

    public static void Initialize(Context context) {
        client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        simpleClient = client.newBuilder().retryOnConnectionFailure(false).build();
    }

    /** Whether the app's own client settings are used (chosen once the first run is over). */
    public static void setZomatoClient(boolean isZomatoClient) {
        zomatoClient = isZomatoClient;
    }

    public static void setGMSAvailable(boolean available) {
        gmsAvailable = available;
    }

    private static OkHttpClient client() {
        // Initialize ignores its context, so building here with null works; simple_execute calls
        // this only so that simpleClient exists too.
        if (client == null) {
            Initialize(null);
        }
        return client;
    }

    /**
     * Blocks the calling thread until the server answers, so on Android it must not run on the
     * main thread; the caller closes the returned response.
     */
    public static Response execute(Request request) throws IOException {
        return client().newCall(request).execute();
    }

    public static Response simple_execute(Request request) throws IOException {
        client();
        return simpleClient.newCall(request).execute();
    }
}
