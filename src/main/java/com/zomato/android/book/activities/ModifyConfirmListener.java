/*
 * Runs once modify is confirmed. It logs the action to booking analytics with the summary's order
 * id and to the event log. It then opens the modify flow with the summary's restaurant and current
 * booking details. All data comes through the parent handler's summary, and the result argument is
 * not used.
 */
package com.zomato.android.book.activities;

import android.support.annotation.Nullable;

import com.zomato.android.book.util.AppUtils;
import com.zomato.android.book.util.BookingActions;
import com.zomato.android.book.util.BookingAnalytics;
import com.zomato.listeners.ObjectCallback;

class ModifyConfirmListener implements ObjectCallback {

    final ModifyClickListener parent;

    ModifyConfirmListener(ModifyClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(@Nullable Object result) {
        BookingAnalytics.trackTableAction(parent.summary.getBaseContext(), parent.summary.restaurant,
                "modifyBooking", parent.summary.orderId, "Booking Details");
        AppUtils.logEvent("bookTable", "Modify booking clicked");
        BookingActions.openModify(parent.summary, parent.summary.restaurant, parent.summary.bookingDetails);
    }
}
