/*
 * Cancels whichever dialog invoked it, serving as a plain dismiss button.
 */
package com.application.zomato.review.individual;

import android.content.DialogInterface;

/**
 * Dismiss the Dialog
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final IndividualReview review;

    DismissDialogListener(IndividualReview review) {
        this.review = review;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also fires any cancel listener on the dialog, unlike dismiss().
        dialog.cancel();

    }

}
