/*
 * Fetches ride time estimates between two points on a background task and reports back on the main
 * thread. fetchEstimate builds the URL from the fixed start and end positions, calls HttpFetcher,
 * and parses the "times" list with Gson. The result then goes to the listener: a list on success,
 * possibly empty, or onCancel when the fetch or parse failed. The listener must be set before the
 * task finishes; it is read only in onPostExecute.
 */
package com.zomato.android.book.uber;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.network.HttpFetcher;
import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.listeners.ActionCallback;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Asks the ride-estimate server how far the ride products are from the diner's position and hands
 * the listener the list of UberProduct (onCancel when the server cannot be reached); records when
 * an estimate was shown on a restaurant page.
 */
public class UberEstimateHelper {

    private final Context context;
    private final LatLng start;
    private final LatLng end;
    /**
     * Not final and read only when the task ends, so setting it after fetchEstimate still works if
     * done before the result arrives.
     */
    private ActionCallback listener;

    public UberEstimateHelper(Context context, LatLng start, LatLng end) {
        // Keeps the application context, so a running task never holds an Activity.
        this.context = context.getApplicationContext();
        this.start = start;
        this.end = end;
    }

    public void setEstimateListener(ActionCallback listener) {
        this.listener = listener;
    }

    public void fetchEstimate() {
        // Each call starts a new, uncancellable task on the parallel pool, so two quick calls can
        // both report to the listener.
        new EstimateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Sends the label as resId and minutes joined by a slash, e.g. 42 and "5" give "42/5".
     */
    public void trackImpression(int resId, String minutes) {
        BookingAnalytics.trackEvent("RideEstimate", "impression", resId + "/" + minutes);
    }

    /**
     * The server's answer: the products with their time away.
     */
    static class TimeEstimates {
        /**
         * Null when the reply has no "times" key; doInBackground turns that into an empty list.
         */
        @Expose
        @SerializedName("times")
        ArrayList<UberProduct> times;
    }

    private class EstimateTask extends AsyncTask<Void, Void, ArrayList<UberProduct>> {

        @Override
        protected ArrayList<UberProduct> doInBackground(Void... voids) {
            // Coordinates are concatenated as Java doubles, e.g. a start of (12.9, 77.6) gives
            // "start_latitude=12.9&start_longitude=77.6".
            String url = BookingLauncher.getConfig().getBaseUrl() + "ride/estimates/time?start_latitude=" + start.latitude
                    + "&start_longitude=" + start.longitude + "&end_latitude=" + end.latitude + "&end_longitude=" + end.longitude;
            try {
                InputStream stream = AppUtils.readStream(HttpFetcher.fetchUrl(url, null, context));
                // No stream means no answer, so the task returns null and the listener gets
                // onCancel.
                if (stream == null) {
                    return null;
                }
                try {
                    TimeEstimates estimates = new Gson().fromJson(new InputStreamReader(stream, "UTF-8"), TimeEstimates.class);
                    // A reply with no times becomes an empty list, so "no products" reaches
                    // onDataReceived rather than onCancel.
                    return estimates == null || estimates.times == null ? new ArrayList<UberProduct>() : estimates.times;
                } finally {
                    // Closes the stream even when parsing throws.
                    stream.close();
                }
            } catch (Exception e) {
                // Any exception, parse errors included, also ends in null and so in onCancel.
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<UberProduct> products) {
            // Without a listener the result is dropped.
            if (listener == null) {
                return;
            }
            if (products == null) {
                listener.onCancel();
            } else {
                listener.onDataReceived(products);
            }
        }
    }
}
