/*
 * Identifies which booking request a retry or empty state belongs to.
 */
package com.zomato.android.book.activities;

public enum BookingStep {
    DATE, DATESLOTS, PARTY, TIME, SESSION
}
