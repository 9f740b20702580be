/*
 * Closes the report dialog by cancelling it when its button is pressed, leaving the review screen
 * unchanged.
 */
package com.application.zomato.review.individual;

import android.content.DialogInterface;

class DismissReportDialogListener implements DialogInterface.OnClickListener {
    final IndividualReview review;

    DismissReportDialogListener(IndividualReview review) {

        this.review = review;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        // cancel() rather than dismiss(), so a cancel listener on the dialog, if any, fires.
        dialog.cancel();
    }
}
