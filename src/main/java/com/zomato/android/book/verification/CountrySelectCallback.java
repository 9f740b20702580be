/*
 * Receives the country the user picks in the country dialog, stores its id and ISD code on the
 * fragment, refreshes the ISD code view and closes the dialog.
 */
package com.zomato.android.book.verification;

import android.app.Dialog;

import com.zomato.listeners.ObjectCallback;
import com.zomato.core.model.Country;

class CountrySelectCallback implements ObjectCallback {

    final PhoneVerificationFragment owner;
    final Dialog dialog;

    CountrySelectCallback(PhoneVerificationFragment phoneFragment, Dialog countryDialog) {
        this.owner = phoneFragment;
        this.dialog = countryDialog;
    }

    @Override
    public void onResult(Object result) {
        Country country = (Country) result;

        // A null result leaves the dialog open and the fragment's country unchanged.
        if (country != null) {
            this.owner.countryId = country.getCountryId();
            this.owner.isdCode = country.getIsdCode();
            this.owner.loadCountryInfo();
            this.dialog.dismiss();
        }
    }
}
