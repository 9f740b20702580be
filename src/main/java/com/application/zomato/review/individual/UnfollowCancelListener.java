/*
 * Cancels the unfollow dialog and tracks the cancel, leaving follow state untouched.
 */
package com.application.zomato.review.individual;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener {
    final IndividualReview review;

    UnfollowCancelListener(IndividualReview review) {

        this.review = review;
    }

    @Override
    public void onClick(DialogInterface dialog,
                        int which) {
        dialog.cancel();
        review.trackEvent("unfollow_foodie_dialog_cancel", "");
    }

}
