/*
 * Builds the history GET path from a paging offset and an optional restaurant id, runs it through
 * ApiRequest and parses the page into BookingHistory.
 */
package com.zomato.android.book.async;

import com.zomato.android.book.models.BookingHistory;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.listeners.ActionCallback;

import java.io.InputStream;

/**
 * Fetches one page of the signed-in user's bookings from an offset, at all restaurants or at one.
 */
public class BookingHistoryRequest extends ApiRequest<BookingHistory> {

    private int offset;
    private int resId;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setListener(ActionCallback listener) {
        setActionCallback(listener);
    }

    public void submit() {
        start();
    }

    /**
     * Drops the answer of a request still running; the request can be submitted again.
     */
    public void cancel() {
        // AsyncTask.cancel keeps onPostExecute from running, so the listener gets neither onCancel
        // nor onDataReceived for the dropped request.
        stop();
    }

    @Override
    String path() {
        // A restaurant id of 0 leaves res_id out: offset 20 with resId 0 gives
        // "bookings/history.json?offset=20", and with resId 7 it gives "...offset=20&res_id=7".
        return "bookings/history.json?offset=" + offset + (resId != 0 ? "&res_id=" + resId : "");
    }

    @Override
    BookingHistory parse(InputStream stream) {
        return ResponseParser.parseBookingHistory(stream);
    }
}
