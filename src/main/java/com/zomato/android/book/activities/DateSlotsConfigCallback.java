/*
 * Handles the config response for DateSlotsBookingFragment. It stores the config, saves user
 * preferences, shows the restaurant notice on the first load, and takes the phone country code
 * unless a booking is being modified. Unlike the step-by-step flow's config handler, it leaves the
 * date list and party limits to the availability response. onCancel closes the host activity.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

class DateSlotsConfigCallback implements ActionCallback {
    final DateSlotsBookingFragment fragment;

    DateSlotsConfigCallback(DateSlotsBookingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.setLoaderVisibility(View.VISIBLE);
    }

    @Override
    public void onDataReceived(Object result) {
        if (!ViewUtils.isActivityActive(fragment.activity) || result == null)
            return;

        fragment.configResponse = (ConfigResponse) result;
        fragment.saveUserPrefs(fragment.configResponse);

        if (fragment.configResponse.getRestaurantNotice() != null && !fragment.configResponse.getRestaurantNotice().isEmpty()
                && !fragment.returnedFromDetails) {
            fragment.showReservationNotice(fragment.configResponse.getRestaurantNotice());
        }

        if (!fragment.isModify) {
            fragment.countryCode = fragment.configResponse.getPhoneIsoCode();
            fragment.countryId = fragment.configResponse.getPhoneCountryId();
        }

        fragment.setLoaderVisibility(View.GONE);

        // Coming back from the details screen goes straight to guest details again.
        if (fragment.returnedFromDetails) {
            fragment.openGuestDetails();
        }
    }

    @Override
    public void onCancel() {
        fragment.activity.finish();
    }
}
