/*
 * Clickable text span that sends the feedback email only when the storage permission request
 * returns true; otherwise the click does nothing further here.
 */
package com.zomato.android.book.activities;

import android.text.style.ClickableSpan;
import android.view.View;

import com.zomato.permissions.PermissionHelper;

class FeedbackLinkSpan extends ClickableSpan {
    final FeedBackActivity activity;

    FeedbackLinkSpan(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        if (PermissionHelper.requestStoragePermission(activity)) {
            activity.sendEmail();
        }
    }

}
