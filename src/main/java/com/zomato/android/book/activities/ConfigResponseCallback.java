/*
 * Applies the booking configuration fetched for a SessionSlotFragment. It stores the response and
 * the user prefs, may show the restaurant notice, and copies phone country data unless modifying.
 * It then sets the party-size limits and advance days in availabilityStore and builds the date
 * list. A cancelled request finishes the host activity.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.android.book.models.ConfigResponse;
import com.zomato.android.book.util.ViewUtils;
import com.zomato.listeners.ActionCallback;

class ConfigResponseCallback implements ActionCallback
{
    final SessionSlotFragment fragment;
    
    ConfigResponseCallback(final SessionSlotFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onComplete() {
        this.fragment.setLoaderVisibility(View.VISIBLE);
    }
    
    @Override
    public void onDataReceived(final Object result) {
        // An inactive activity or a null result is ignored, leaving the fragment unchanged.
        if (!ViewUtils.isActivityActive(this.fragment.activity) || result == null) {
            return;
        }
        this.fragment.configResponse = (ConfigResponse)result;
        this.fragment.saveUserPrefs(this.fragment.configResponse);
        // The notice is shown only when it is non-empty and returnedFromDetails is not set.
        if (this.fragment.configResponse.getRestaurantNotice() != null && !this.fragment.configResponse.getRestaurantNotice().isEmpty() && !this.fragment.returnedFromDetails) {
            this.fragment.showReservationNotice(this.fragment.configResponse.getRestaurantNotice());
        }
        if (!this.fragment.isModify) {
            this.fragment.countryCode = this.fragment.configResponse.getPhoneIsoCode();
            this.fragment.countryId = this.fragment.configResponse.getPhoneCountryId();
        }
        // 30 is used when the field is null or empty; otherwise the text is parsed, so "45" gives
        // 45 and non-numeric text throws NumberFormatException.
        int maxAdvanceDays = 30;
        if (this.fragment.configResponse.getMaxAdvanceReservation() != null && !this.fragment.configResponse.getMaxAdvanceReservation().isEmpty()) {
            maxAdvanceDays = Integer.parseInt(this.fragment.configResponse.getMaxAdvanceReservation());
        }
        // Without a slot type, the store, the date list and the loader state are all left as they
        // are.
        if (this.fragment.configResponse.getSlotType() != null) {
            this.fragment.availabilityStore.setMinPartySize(this.fragment.configResponse.getDefaultMinPartySize().intValue());
            this.fragment.availabilityStore.setMaxPartySize(this.fragment.configResponse.getDefaultMaxPartySize().intValue());
            this.fragment.availabilityStore.setMaxAdvanceDays(maxAdvanceDays);
            this.fragment.setupDateList();
            this.fragment.setLoaderVisibility(View.GONE);
            // Coming back from details goes straight on to the guest details step once the dates
            // are built.
            if (this.fragment.returnedFromDetails) {
                this.fragment.openGuestDetails();
            }
        }
    }
    
    @Override
    public void onCancel() {
        this.fragment.activity.finish();
    }
}
