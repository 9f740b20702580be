/*
 * Receives the restaurant config for BookingFragment and stores it and the user prefs on the
 * fragment. It shows the restaurant notice unless the user is returning from guest details. For a
 * new booking it also records the phone country code and id, and opens the booking-type dialog
 * when the first request param has options and a label. In the remaining cases, a return from
 * guest details reopens that step, and a cancelled request finishes the activity.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

class ConfigCallback2 implements ActionCallback {
    final BookingFragment fragment;

    ConfigCallback2(BookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.setLoaderVisibility(View.VISIBLE);
    }

    @Override
    public void onDataReceived(Object data) {
        // An inactive activity or null data ends the call here, and the loader shown by onComplete
        // is left as it is.
        if (!ViewUtils.isActivityActive(fragment.activity) || data == null) {
            return;
        }

        fragment.configResponse = (ConfigResponse) data;

        fragment.saveUserPrefs(fragment.configResponse);

        if (fragment.configResponse.getRestaurantNotice() != null && !fragment.configResponse.getRestaurantNotice().isEmpty()
                && !fragment.returnedFromDetails) {
            fragment.showReservationNotice(fragment.configResponse.getRestaurantNotice());
        }

        if (fragment.isModify) { // no need for an outlet type, continue as normal request
        } else {
            fragment.countryCode = fragment.configResponse.getPhoneIsoCode();
            fragment.countryId = fragment.configResponse.getPhoneCountryId();

            if (fragment.configResponse.getReqParams() == null || fragment.configResponse.getReqParams().isEmpty() ||
                    fragment.configResponse.getReqParams().get(0) == null) { // no need to select an outlet type

            } else { // show the first request param
                ConfigResponse.ReqParamsConfig config = fragment.configResponse.getReqParams().get(0);

                // A param with no options or an empty label returns here, which also skips
                // reopening guest details below.
                if (config.getOptions() == null || config.getOptions().isEmpty() || config.getLabel().isEmpty()) {
                    return;
                }

                // The loader and content are hidden while the dialog is up; returning here leaves
                // the next step to the dialog's listeners.
                fragment.setLoaderVisibility(View.GONE);
                fragment.scrollView.setVisibility(View.GONE);

                fragment.showBookingTypeDialog(config);
                return;
            }
        }

        if (fragment.returnedFromDetails) {
            fragment.openGuestDetails();
        }
    }

    @Override
    public void onCancel() {
        fragment.activity.finish();
    }
}
