/*
 * Receives the country picked in a dialog and copies its id and ISD code into the booking details
 * screen, then refreshes that screen's country display and closes the dialog.
 */
package com.zomato.android.book.activities;

import android.app.Dialog;

import com.zomato.listeners.ObjectCallback;
import com.zomato.core.model.Country;

class AddBookingDetailsCallback implements ObjectCallback {
    final AddBookingDetails details;
    final Dialog dialog;

    AddBookingDetailsCallback(AddBookingDetails details, Dialog dialog) {
        this.details = details;
        this.dialog = dialog;
    }

    @Override
    public void onResult(Object result) {
        Country country = (Country) result;
        // A null result changes nothing and leaves the dialog open; the fields are set before
        // updateCountryId runs and before the dialog is dismissed.
        if (country != null) {
            details.countryId = country.getCountryId();
            details.countryIsdCode = String.valueOf(country.getIsdCode());
            details.updateCountryId();
            dialog.dismiss();
        }
    }
}
