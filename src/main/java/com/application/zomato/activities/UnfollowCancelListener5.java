/*
 * Handles the negative button of the unfollow confirmation dialog. It cancels the dialog, leaving
 * the follow state and icon unchanged, and logs the cancel tap through the leaderboard.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class UnfollowCancelListener5 implements DialogInterface.OnClickListener {
    final FollowButtonListener listener;

    UnfollowCancelListener5(FollowButtonListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        listener.adapter.leaderboard.trackButtonTap("unfollow_foodie_dialog_cancel", "", "");
    }
}
