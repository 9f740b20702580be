/*
 * Click handler that sends the booking e-mail at once only when requestStoragePermission returns
 * true. Otherwise the click does nothing further.
 */
package com.zomato.android.book.activities;

import android.view.View;

import com.zomato.permissions.PermissionHelper;

class EmailClickListener implements View.OnClickListener {

    final BookingSummary summary;

    EmailClickListener(BookingSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onClick(View v) {
        if (PermissionHelper.requestStoragePermission(summary)) {
            summary.sendEmail("bookings@mail.example");
        }
    }
}
