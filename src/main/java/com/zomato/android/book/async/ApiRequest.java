/*
 * Runs one booking-server call on AsyncTask's thread pool and reports the outcome to an
 * ActionCallback. A subclass supplies path, parse and, for a POST, body. start builds a Task. Its
 * doInBackground builds url(), fetches it and hands the stream to parse, and its onPostExecute
 * picks onCancel or onDataReceived from the failed flag. The listener must be set before start,
 * because onPreExecute reads it at once.
 */
package com.zomato.android.book.async;

import android.os.AsyncTask;

import com.zomato.android.book.flow.BookingLauncher;
import com.zomato.android.book.network.HttpFetcher;
import com.zomato.android.book.util.AppUtils;
import com.zomato.listeners.ActionCallback;
import com.zomato.ui.android.app.NetworkHelper;

import java.io.InputStream;

import okhttp3.FormBody;

/**
 * One call to the booking server off the main thread. The listener hears onComplete when the call
 * starts, then onDataReceived with the parsed answer, or onCancel when the server could not be
 * reached or its answer could not be read.
 */
abstract class ApiRequest<T> {

    /**
     * Read on the main thread in Task's pre- and post-execute steps; while it is null the call
     * runs and nobody is told.
     */
    private ActionCallback listener;
    private Task task;

    void setActionCallback(ActionCallback listener) {
        this.listener = listener;
    }

    /** The path under the server's base URL, with its own query parameters. */
    abstract String path();

    /** The form to post, or null for a GET. */
    FormBody body() {
        return null;
    }

    abstract T parse(InputStream stream) throws Exception;

    final void start() {
        // Each call makes a new Task, and stop reaches only the one made last; the thread pool
        // lets several requests run at once instead of queueing on AsyncTask's serial executor.
        task = new Task();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    final void stop() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }

    final String url() {
        String path = path();
        // A path with no query gets a "?" first, so "bookings/add.json" becomes base +
        // "bookings/add.json?" + the shared parameters; "bookings/config.json?res_id=42" gets them
        // appended straight after.
        return BookingLauncher.getConfig().getBaseUrl() + path + (path.contains("?") ? "" : "?")
                + AppUtils.buildQueryParams(NetworkHelper.getApplication());
    }

    private class Task extends AsyncTask<Void, Void, Object> {

        /**
         * Set only in doInBackground; it separates a failed call from a parse that returned null,
         * which still goes to onDataReceived.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            if (listener != null) {
                listener.onComplete();
            }
        }

        @Override
        protected Object doInBackground(Void... voids) {
            try {
                // url() and body() both run here inside the try, so an exception while building
                // either ends in onCancel, like a network error.
                InputStream stream = AppUtils.readStream(HttpFetcher.fetchUrl(url(), body(), NetworkHelper.getApplication()));
                if (stream == null) {
                    failed = true;
                    return null;
                }
                try {
                    return parse(stream);
                } finally {
                    stream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            if (listener == null) {
                return;
            }
            if (failed) {
                listener.onCancel();
            } else {
                listener.onDataReceived(result);
            }
        }
    }
}
