/*
 * On click, checks the first radio, unchecks the second and makes the screen's available deal the
 * selected deal; ClearOptionListener checks the radios the same way but sets the selected deal to
 * null.
 */
package com.zomato.android.book.activities;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

class SelectFirstOptionListener implements android.view.View.OnClickListener {
    final AddBookingDetails details;
    final AppCompatRadioButton firstRadio;
    final AppCompatRadioButton secondRadio;

    SelectFirstOptionListener(AddBookingDetails details, AppCompatRadioButton first, AppCompatRadioButton second) {
        this.details = details;
        firstRadio = first;
        secondRadio = second;
    }

    public void onClick(View view) {
        firstRadio.setChecked(true);
        secondRadio.setChecked(false);
        details.selectedDeal = details.availableDeal;
    }
}
