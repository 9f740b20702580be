/*
 * Handles the cancel button of the unfollow dialog. It closes the dialog and logs the tap with the
 * row's position.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

class UnfollowCancelListener2 implements DialogInterface.OnClickListener {
    final UserListFollowClickListener listener;

    UnfollowCancelListener2(UserListFollowClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // The position is logged one-based, so the first row is sent as "1".
        this.listener.adapter.page.trackButtonTap("unfollow_foodie_dialog_cancel", "", "" + (this.listener.position + 1));

    }
}
