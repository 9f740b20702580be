/*
 * Opens the booking details screen's source dialog on click, passing the ColorStateList captured
 * at construction so every click uses the same colors.
 */
package com.zomato.android.book.activities;

import android.content.res.ColorStateList;
import android.view.View;

class ColorStateClickListener implements android.view.View.OnClickListener {
    final AddBookingDetails details;
    final ColorStateList colors;

    ColorStateClickListener(AddBookingDetails details, ColorStateList stateList) {
        this.details = details;
        colors = stateList;
    }

    public void onClick(View view) {
        details.showSourceDialog(colors);
    }
}
