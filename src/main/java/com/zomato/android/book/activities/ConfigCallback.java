/*
 * Handles the restaurant config response for BookingDetailsFragment. It writes the config values
 * into the fragment and its availability store, then builds the date list. onComplete shows the
 * loader, onDataReceived fills the state and hides the loader, and onCancel closes the host
 * activity.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

class ConfigCallback implements ActionCallback {
    final BookingDetailsFragment fragment;

    ConfigCallback(BookingDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onComplete() {
        fragment.setLoaderVisibility(View.VISIBLE);
    }

    @Override
    public void onDataReceived(Object result) {
        // A closed activity or a null result changes nothing and leaves the loader as it is.
        if (!ViewUtils.isActivityActive(fragment.activity) || result == null)
            return;

        fragment.configResponse = (ConfigResponse) result;
        fragment.saveUserPrefs(fragment.configResponse);

        // The notice is skipped when coming back from the details screen, so it appears only on
        // the first load.
        if (fragment.configResponse.getRestaurantNotice() != null && !fragment.configResponse.getRestaurantNotice().isEmpty()
                && !fragment.returnedFromDetails) {
            fragment.showReservationNotice(fragment.configResponse.getRestaurantNotice());
        }

        // When a booking is being modified, the country code already set on the fragment is kept.
        if (!fragment.isModify) {
            fragment.countryCode = fragment.configResponse.getPhoneIsoCode();
            fragment.countryId = fragment.configResponse.getPhoneCountryId();
        }

        // Falls back to 30 days when the server sends null or an empty string; "60" gives 60 days.
        int maxAdvanceDays = 30;
        if (fragment.configResponse.getMaxAdvanceReservation() != null && !fragment.configResponse
                .getMaxAdvanceReservation().isEmpty()) {
            maxAdvanceDays = Integer.parseInt(fragment.configResponse.getMaxAdvanceReservation());
        }

        fragment.availabilityStore.setMinPartySize(fragment.configResponse.getDefaultMinPartySize());
        fragment.availabilityStore.setMaxPartySize(fragment.configResponse.getDefaultMaxPartySize());
        fragment.availabilityStore.setMaxAdvanceDays(maxAdvanceDays);

        fragment.setupDateList();
        fragment.setLoaderVisibility(View.GONE);

        // Coming back from details reopens guest details once the dates are set up.
        if (fragment.returnedFromDetails) {
            fragment.openGuestDetails();
        }
    }

    @Override
    public void onCancel() {
        fragment.activity.finish();
    }
}
