/*
 * Builds the GET path for one booking from its order id and booking source, and parses the answer
 * into BookingDetails through ResponseParser; submit runs it through ApiRequest.start.
 */
package com.zomato.android.book.async;

import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.parser.ResponseParser;
import com.zomato.listeners.ActionCallback;

import java.io.InputStream;

/**
 * Fetches one booking by its order id and the booking source it was made through.
 */
public class BookingDetailsRequest extends ApiRequest<BookingDetails> {

    private String bookingId = "";
    private String bookingType = "";

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setBookingType(String bookingType) {
        this.bookingType = bookingType;
    }

    public void setListener(ActionCallback listener) {
        setActionCallback(listener);
    }

    public void submit() {
        start();
    }

    @Override
    String path() {
        // A null booking type is sent as an empty booking_source, but the id is inserted as given,
        // so a null id becomes the text "null".
        return "bookings/details.json?order_id=" + bookingId + "&booking_source=" + (bookingType == null ? "" : bookingType);
    }

    @Override
    BookingDetails parse(InputStream stream) {
        return ResponseParser.parseBookingDetails(stream);
    }
}
