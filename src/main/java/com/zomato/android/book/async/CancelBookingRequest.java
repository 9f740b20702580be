/*
 * Posts a cancellation form with the order id and a medio_support flag to the cancel path and
 * parses the answer into CancelBookingResponse; submit runs it through ApiRequest.
 */
package com.zomato.android.book.async;

import com.zomato.android.book.models.CancelBookingResponse;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.listeners.ActionCallback;

import java.io.InputStream;

import okhttp3.FormBody;

/**
 * Cancels a booking by its order id.
 */
public class CancelBookingRequest extends ApiRequest<CancelBookingResponse> {

    private String orderId = "";
    private boolean medioSupport;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setMedioSupport(boolean medioSupport) {
        this.medioSupport = medioSupport;
    }

    public void setListener(ActionCallback listener) {
        setActionCallback(listener);
    }

    public void submit() {
        start();
    }

    @Override
    String path() {
        return "bookings/cancel.json";
    }

    @Override
    FormBody body() {
        // Both fields are always sent: medio_support as "1" or "0", and order_id as set, which is
        // empty if setOrderId was never called.
        return new FormBody.Builder()
                .add("order_id", orderId)
                .add("medio_support", medioSupport ? "1" : "0")
                .build();
    }

    @Override
    CancelBookingResponse parse(InputStream stream) {
        return ResponseParser.parseCancelBooking(stream);
    }
}
