/*
 * On click, checks the first radio, unchecks the second and sets the screen's selected deal to
 * null; SelectFirstOptionListener checks the radios the same way but selects the available deal
 * instead.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

class ClearOptionListener implements android.view.View.OnClickListener {
    final AddBookingDetails details;
    final AppCompatRadioButton firstRadio;
    final AppCompatRadioButton secondRadio;

    ClearOptionListener(AddBookingDetails details, AppCompatRadioButton first, AppCompatRadioButton second) {
        this.details = details;
        firstRadio = first;
        secondRadio = second;
    }

    public void onClick(View view) {
        firstRadio.setChecked(true);
        secondRadio.setChecked(false);
        details.selectedDeal = null;
    }
}
