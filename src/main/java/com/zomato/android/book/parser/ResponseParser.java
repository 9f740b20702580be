/*
 * Turns the booking server's JSON into model objects through one shared Gson instance. Stream
 * methods read UTF-8 and leave closing the stream to the caller. Availability alone is parsed from
 * a string, with an empty or null string meaning nothing stored.
 */
package com.zomato.android.book.parser;

import com.google.gson.Gson;
import com.zomato.android.book.models.AddBookingResponse;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.android.book.models.BookingHistory;
import com.zomato.android.book.models.CancelBookingResponse;
import com.zomato.android.book.models.CheckAvailabilityResponse;
import com.zomato.android.book.models.ConfigResponse;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads the booking server's JSON answers into the booking models.
 */
public class ResponseParser {

    private static final Gson gson = new Gson();

    /**
     * Wraps the stream without closing it, so the caller still owns it; malformed JSON throws
     * JsonSyntaxException.
     */
    private static <T> T read(InputStream stream, Class<T> type) {
        Reader reader = new InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8);
        return gson.fromJson(reader, type);
    }

    /**
     * Null for an empty string (nothing cached).
     */
    public static CheckAvailabilityResponse parseAvailabilityJson(String json) {
        // Null and empty both return null before Gson is called.
        if (json == null || json.isEmpty()) {
            return null;
        }
        return gson.fromJson(json, CheckAvailabilityResponse.class);
    }

    public static AddBookingResponse parseAddBooking(InputStream stream) {
        return read(stream, AddBookingResponse.class);
    }

    public static ConfigResponse parseConfig(InputStream stream) {
        return read(stream, ConfigResponse.class);
    }

    public static BookingHistory parseBookingHistory(InputStream stream) {
        return read(stream, BookingHistory.class);
    }

    public static BookingDetails parseBookingDetails(InputStream stream) {
        return read(stream, BookingDetails.class);
    }

    /**
     * Uses the parent class's fields, since the subclass adds none.
     */
    public static CancelBookingResponse parseCancelBooking(InputStream stream) {
        return read(stream, CancelBookingResponse.class);
    }
}
