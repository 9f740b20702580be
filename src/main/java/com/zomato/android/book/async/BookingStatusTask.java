/*
 * Fetches the status of bookings on AsyncTask's default executor and hands the parsed
 * BookingHistory to a subclass's handleResult on the main thread. loadBooking starts it with one
 * string of order ids, which doInBackground puts into the status URL. Any failure or missing
 * answer reaches handleResult as null.
 */
package com.zomato.android.book.async;

import android.os.AsyncTask;

import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.models.BookingHistory;
import com.zomato.android.book.network.HttpFetcher;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.android.book.util.AppUtils;
import com.zomato.ui.android.app.NetworkHelper;

import java.io.InputStream;

/**
 * Polls the current status of some bookings (order ids joined with commas); subclasses apply the
 * answer, which is null when the server could not be reached.
 */
public abstract class BookingStatusTask extends AsyncTask<String, Void, BookingHistory> {

    public void loadBooking(String orderId) {
        // An AsyncTask runs only once, so each poll needs a new instance; calling loadBooking
        // twice on the same one throws IllegalStateException.
        execute(orderId);
    }

    @Override
    protected BookingHistory doInBackground(String... orderIds) {
        try {
            // Only the first argument is used.
            String url = BookingLauncher.getConfig().getBaseUrl() + "bookings/status.json?order_ids=" + orderIds[0]
                    + AppUtils.buildQueryParams(NetworkHelper.getApplication());
            InputStream stream = AppUtils.readStream(HttpFetcher.fetchUrl(url, null, NetworkHelper.getApplication()));
            if (stream == null) {
                return null;
            }
            try {
                return ResponseParser.parseBookingHistory(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            // Network, parse and close errors all end here and give handleResult null, as a
            // missing stream does.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(BookingHistory history) {
        handleResult(history);
    }

    protected abstract void handleResult(BookingHistory history);
}
