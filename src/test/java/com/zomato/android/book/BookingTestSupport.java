/*
 * Gives each test a running API server and a signed-in user. It writes the server's address, the
 * uid and an access token into the application_settings preferences, then runs the app's settings
 * load and the order SDK launch. start must run before any screen is built, so the flow is handed
 * the new settings. The other helpers seed users and bookings into the server's store, build
 * restaurants from JSON, find an open day, and run the looper until a condition holds.
 */
package com.zomato.android.book;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.application.zomato.app.AppUtils;
import com.application.zomato.prefs.OrderSdkLauncher;

import com.google.gson.Gson;
import com.zomato.model.Restaurant2;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Points the booking flow at the API server stand-in, signed in as a seeded user, and waits for
 * the screens' background work.
 */
public final class BookingTestSupport {

    private BookingTestSupport() {
    }

    /**
     * Starts the server and signs in as the seeded user (uid 0: signed out), then hands the
     * booking flow the app's settings as the app does when it starts.
     */
    public static ApiServer start(int uid) {
        ApiServer server = ApiServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The token-user-N form matches the one addUser stores, which ties the signed-in uid to a
        // user row.
        SharedPreferences.Editor editor = app.getSharedPreferences("application_settings", Context.MODE_PRIVATE).edit()
                .putString("API_END_POINT", server.url()).putInt("uid", uid);
        // A uid of 0 or below removes the token, so no earlier sign-in lingers.
        if (uid > 0)
            editor.putString("access_token", "token-user-" + uid);
        else
            editor.remove("access_token");
        // commit writes synchronously, so loadServerSettings on the next line reads the new
        // values.
        editor.commit();
        AppUtils.loadServerSettings();
        OrderSdkLauncher.launch(app, null);
        return server;
    }

    /** The restaurant as the booking server describes it. */
    public static Restaurant2 restaurant(int resId, String name, String provider, int medio) {
        // medio picks between the two support flags: 0 gives mezzo_support 1 and medio_support 0,
        // and 1 gives the reverse. The name goes in unescaped, so it must not contain a quote.
        String json = "{\"id\":" + resId + ",\"name\":\"" + name + "\",\"mezzo_support\":" + (1 - medio) + ",\"medio_support\":" + medio
                + ",\"mezzo_provider\":\"" + provider + "\",\"mobile_phone\":\"011 40001111\","
                + "\"location\":{\"address\":\"3 Central Square\",\"latitude\":\"28.62785\",\"longitude\":\"77.213795\"}}";
        return new Gson().fromJson(json, Restaurant2.class);
    }

    /**
     * The first day from today + min on which the cafe (1001) takes bookings: it is closed on
     * Mondays. The availability screen lists dates from today, so this is also the date's index.
     */
    public static int openDayOffset(int min) {
        // With min 2, if today plus two is a Monday the loop moves one day on and returns 3,
        // otherwise it returns 2; at most one step is taken, since only Monday is skipped.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, min);
        int offset = min;
        while (day.get(java.util.Calendar.DAY_OF_WEEK) == java.util.Calendar.MONDAY) {
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
            offset++;
        }
        return offset;
    }

    /** Adds a user (id, name, access token token-user-ID) to the server's data. */
    public static void addUser(ApiServer server, int uid, String name) {
        // Does nothing when the id already exists, so calling it twice still leaves one row.
        if (server.store.get("user_users", "id", uid) != null) return;
        java.util.Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("id", uid);
        row.put("name", name);
        row.put("access_token", "token-user-" + uid);
        server.store.add("user_users", row);
    }

    /** Adds a confirmed booking for the user to the server's data and returns its order id. */
    public static String addBooking(ApiServer server, int uid, int resId, int dayOffset, String time, int party) {
        java.util.Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("order_id", server.store.nextId("booking_bookings", "order_id"));
        row.put("user_id", uid);
        row.put("res_id", resId);
        // The date is stored as an offset from today and the time apart from it; a negative offset
        // gives a past booking, as the history test uses.
        row.put("day_offset", dayOffset);
        row.put("time", time);
        row.put("party_size", party);
        row.put("deal_id", "0");
        row.put("diner_first_name", "Chen");
        row.put("diner_last_name", "Li");
        row.put("diner_email", "chen@mail.example");
        row.put("diner_phone", "5550103");
        row.put("diner_country_code", "91");
        row.put("diner_country_id", 1);
        row.put("state", "confirmed");
        row.put("booking_source", "book");
        server.store.add("booking_bookings", row);
        // Returned as a string, the form in which the summary launcher and intents take order ids.
        return String.valueOf(row.get("order_id"));
    }

    /** Runs the main looper until the condition holds; 30 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        com.application.zomato.main.HomeTestSupport.waitFor(condition);
    }
}
