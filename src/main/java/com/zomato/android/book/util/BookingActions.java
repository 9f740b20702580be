/*
 * Entry points the booking summary calls to act on a booking. Cancelling goes through a yes/no
 * dialog whose callback builds and submits a CancelBookingRequest, and the outcome reaches the
 * caller's ActionCallback, not this class. Changing and rebooking both open
 * CheckAvailabilityActivity with the restaurant and differ only in the source extra and the
 * booking details. Both use request code 3456, so one onActivityResult branch in the caller
 * receives either.
 */
package com.zomato.android.book.util;

import android.app.Activity;
import android.content.Intent;

import com.zomato.android.book.StringIds;
import com.zomato.android.book.activities.CheckAvailabilityActivity;
import com.zomato.android.book.async.CancelBookingRequest;
import com.zomato.android.book.dialogs.DialogHelper;
import com.zomato.android.book.models.BookingDetails;
import com.zomato.listeners.ActionCallback;
import com.zomato.listeners.ObjectCallback;
import com.zomato.model.Restaurant2;

/**
 * What can be done with a booking from its summary: cancel it (after a confirmation), change it,
 * or book the restaurant again.
 */
public class BookingActions {

    public static void confirmCancel(Activity activity, final ActionCallback listener, final String orderId, final boolean medioSupport) {
        // No request is made until the dialog calls the callback below, and that callback does not
        // read its result argument.
        DialogHelper.showConfirm(activity, activity.getString(StringIds.cancel_booking),
                activity.getString(StringIds.cancel_booking_confirmation),
                activity.getString(StringIds.yes), activity.getString(StringIds.no),
                new ObjectCallback() {
                    @Override
                    public void onResult(Object result) {
                        // Built fresh on each confirmation, so two confirmations send two
                        // requests.
                        CancelBookingRequest request = new CancelBookingRequest();
                        request.setOrderId(orderId);
                        request.setMedioSupport(medioSupport);
                        request.setListener(listener);
                        request.submit();
                    }
                }, null);
    }

    /**
     * Opens the availability screen preset to the booking; the caller hears RESULT_OK on request
     * code 3456 once the change is made.
     */
    public static void openModify(Activity activity, Restaurant2 restaurant, BookingDetails bookingDetails) {
        Intent intent = new Intent(activity, CheckAvailabilityActivity.class);
        intent.putExtra("res", restaurant);
        // Unlike openCheckAvailability, this passes the fixed source "modify" plus the booking
        // itself.
        intent.putExtra("source", "modify");
        intent.putExtra("booking_details", bookingDetails);
        activity.startActivityForResult(intent, 3456);
    }

    public static void openCheckAvailability(Activity activity, Restaurant2 restaurant, String source) {
        Intent intent = new Intent(activity, CheckAvailabilityActivity.class);
        intent.putExtra("res", restaurant);
        intent.putExtra("source", source);
        activity.startActivityForResult(intent, 3456);
    }
}
