/*
 * Gson model of one page of the diner's bookings, read by ResponseParser.parseBookingHistory. It
 * carries a has-more marker for paging and the same polling hints as single bookings.
 */
package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of the diner's bookings, with paging and status-polling hints.
 */
public class BookingHistory implements Serializable {

    /**
     * Null, not empty, when the page has no "bookings" key.
     */
    @Expose
    @SerializedName("bookings")
    ArrayList<BookingDetails> bookings;

    /**
     * Numeric paging marker; 0 when the key is missing, so a missing key reads as no further page.
     */
    @Expose
    @SerializedName("has_more")
    int hasMore;

    @Expose
    @SerializedName("polling_frequency")
    int pollingFrequency;

    @Expose
    @SerializedName("continue_polling")
    int continuePolling;

    public ArrayList<BookingDetails> getBookings() {
        return bookings;
    }

    public int getHasMore() {
        return hasMore;
    }

    public int getPollingFrequency() {
        return pollingFrequency;
    }

    public int getContinuePolling() {
        return continuePolling;
    }
}
