package com.zomato.android.book.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to a cancellation: status, message and the cancelled booking.
 */
public class CancelBookingResponse implements Serializable {

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("message")
    String message;

    @Expose
    @SerializedName("booking")
    BookingDetails bookingDetails;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BookingDetails getBookingDetails() {
        return bookingDetails;
    }
}
