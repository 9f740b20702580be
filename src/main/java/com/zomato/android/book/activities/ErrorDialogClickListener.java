/*
 * Shows a showcase dialog with the stored title and message and a red OK button when clicked,
 * building the dialog each time but calling show() only while the booking details activity is not
 * finishing.
 */
package com.zomato.android.book.activities;

import android.app.Dialog;
import android.view.View;

import com.zomato.android.book.ColorIds;
import com.zomato.android.book.StringIds;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

class ErrorDialogClickListener implements android.view.View.OnClickListener {
    final AddBookingDetails details;
    final String message;
    final String title;

    ErrorDialogClickListener(AddBookingDetails details, String title, String message) {
        this.details = details;
        this.title = title;
        this.message = message;
    }

    public void onClick(View view) {
        // Title and message are fixed at construction, so every click shows the same text.
        Dialog dialog = ShowcaseDialogs.showShowcase(details, null, title, message, details.getString(StringIds.ok), details.getResources().getColor(ColorIds.color_red), null, false);
        if (!details.isFinishing()) {
            dialog.show();
        }
    }
}
