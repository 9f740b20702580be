package com.zomato.android.book.models;

/**
 * The answer to a cancellation: status, message and the cancelled booking.
 */
public class CancelBookingResponse extends AddBookingResponse {
}
