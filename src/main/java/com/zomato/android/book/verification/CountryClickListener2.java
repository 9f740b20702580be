/*
 * Forwards taps on the view it is attached to, the ISD code label in PhoneVerificationFragment, to
 * the fragment's country picker dialog.
 */
package com.zomato.android.book.verification;

import android.view.View;

class CountryClickListener2 implements View.OnClickListener {
    final PhoneVerificationFragment owner;

    CountryClickListener2(PhoneVerificationFragment phoneFragment) {
        this.owner = phoneFragment;
    }

    @Override
    public void onClick(View v) {
        this.owner.showCountryDialog();
    }
}
