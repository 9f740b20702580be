/*
 * Reuses everything a BookingRequest collects but posts it to the modify path, with the order id
 * placed ahead of the copied booking fields.
 */
package com.zomato.android.book.async;

import okhttp3.FormBody;

/**
 * Changes a booking (slot, diner details or deal), sent with the booking's order id.
 */
public class ModifyBookingRequest extends BookingRequest {

    private String orderId = "";

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    String path() {
        return "bookings/modify.json";
    }

    @Override
    FormBody body() {
        FormBody booking = super.body();
        FormBody.Builder form = new FormBody.Builder();
        if (orderId != null) form.add("order_id", orderId);
        // Copies every name and value of the booking form in order, including any runtime-named
        // mapping field.
        for (int i = 0; i < booking.size(); i++) form.add(booking.name(i), booking.value(i));
        return form.build();
    }
}
