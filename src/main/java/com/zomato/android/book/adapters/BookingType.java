/*
 * Which list a BookingListFragment shows: upcoming bookings or previous ones.
 */
package com.zomato.android.book.adapters;

public enum BookingType {
    UPCOMING,
    PREVIOUS
}
