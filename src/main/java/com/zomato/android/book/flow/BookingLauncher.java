/*
 * Static entry points the host app calls. init stores the BookingConfig that every request reads.
 * The start and open methods check for a signed-in user and launch the flow's activities, and
 * fetchBookings runs a history request for one restaurant. The config and initiator are static, so
 * every screen in the process shares them, and each later init or entry call replaces them.
 */
package com.zomato.android.book.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zomato.android.book.activities.BookingHistoryActivity;
import com.zomato.android.book.activities.BookingSummary;
import com.zomato.android.book.activities.CheckAvailabilityActivity;
import com.zomato.android.book.async.BookingHistoryRequest;
import com.zomato.android.book.models.BookingHistory;
import com.zomato.android.book.util.PrefsUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.model.Restaurant2;

/**
 * The booking flow's entry points for the host app: it keeps the host's configuration and opens
 * the availability, booking summary and booking history screens, asking the host to log the user
 * in first when no one is signed in.
 */
public class BookingLauncher {

    /**
     * Starts as an empty BookingConfig so getConfig returns non-null before init, though requests
     * made then use an empty base URL.
     */
    private static BookingConfig config = new BookingConfig();

    /**
     * Where the current booking flow was opened from (restaurant page, search, booking history...),
     * sent with the analytics events.
     */
    public static String initiator = "";

    public static void init(BookingConfig bookingConfig, Context context) {
        config = bookingConfig;
        // PrefsUtils gets the application context rather than the one passed in.
        PrefsUtils.init(context.getApplicationContext());
    }

    public static BookingConfig getConfig() {
        return config;
    }

    /**
     * When the access token is null or empty, this asks the host to log in and returns false.
     * Nothing resumes the flow after login, so the host must call the entry point again.
     */
    private static boolean ensureLoggedIn(Activity activity) {
        if (config.getAccessToken() == null || config.getAccessToken().isEmpty()) {
            if (config.getLoginRequester() != null) {
                config.getLoginRequester().login(activity);
            }
            return false;
        }
        return true;
    }

    /**
     * Opens the availability screen for the restaurant.
     */
    public static void startBooking(Activity activity, Restaurant2 restaurant, String source) {
        // Set before the checks, so it changes even when no screen opens.
        initiator = source;
        if (activity == null || restaurant == null || !ensureLoggedIn(activity)) {
            return;
        }
        Intent intent = new Intent(activity, CheckAvailabilityActivity.class);
        intent.putExtra("res", restaurant);
        // Started for a result with request code 3456, which the calling activity receives in
        // onActivityResult.
        activity.startActivityForResult(intent, 3456);
    }

    public static void openBookingSummary(Activity activity, String orderId, String bookingSource, String source) {
        initiator = source;
        if (activity == null || !ensureLoggedIn(activity)) {
            return;
        }
        Intent intent = new Intent(activity, BookingSummary.class);
        intent.putExtra("order_id", orderId);
        intent.putExtra("booking_source", bookingSource);
        // This screen uses request code 100.
        activity.startActivityForResult(intent, 100);
    }

    public static void openBookingHistory(Activity activity) {
        if (activity == null || !ensureLoggedIn(activity)) {
            return;
        }
        activity.startActivity(new Intent(activity, BookingHistoryActivity.class));
    }

    /**
     * Fetches the signed-in user's bookings at one restaurant; the listener gets null on failure.
     */
    public static void fetchBookings(int resId, final BookingListListener listener) {
        BookingHistoryRequest request = new BookingHistoryRequest();
        request.setResId(resId);
        // Offset 0 fetches only the first page; a resId of 0 would leave res_id out and list the
        // bookings at every restaurant.
        request.setOffset(0);
        request.setListener(new ActionCallback() {
            // onComplete fires when the request starts and needs no action here.
            @Override
            public void onComplete() {
            }

            @Override
            public void onDataReceived(Object result) {
                // A null parse result or any other type reaches the listener as null, the same as
                // a failure.
                listener.onBookingsLoaded(result instanceof BookingHistory ? ((BookingHistory) result).getBookings() : null);
            }

            @Override
            public void onCancel() {
                listener.onBookingsLoaded(null);
            }
        });
        request.submit();
    }
}
