/*
 * Callback handed to the booking-failure alert; whenever it fires it ignores its result and hides
 * the loader on the details screen, reached through the owning result callback.
 */
package com.zomato.android.book.activities;

import com.zomato.listeners.ObjectCallback;

class BookingErrorDismissCallback implements ObjectCallback {
    final BookingResultCallback owner;

    BookingErrorDismissCallback(BookingResultCallback bookingResultCallback) {
        owner = bookingResultCallback;
    }

    @Override
    public void onResult(Object result) {
        owner.details.hideLoader();
    }
}
