/*
 * Negative button of the unfollow dialog: it cancels the dialog and records the cancel event
 * through the RestaurantReviews behind the follow listener's adapter.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class UnfollowCancelListener3 implements DialogInterface.OnClickListener {
    final FollowClickListener2 owner;

    UnfollowCancelListener3(FollowClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        owner.host.reviews.trackEvent("unfollow_foodie_dialog_cancel", "");
    }
}
