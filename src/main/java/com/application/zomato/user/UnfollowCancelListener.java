/*
 * Cancels the unfollow confirmation dialog when its negative button is pressed; no follow request
 * is sent and the icon keeps its state.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

class UnfollowCancelListener implements DialogInterface.OnClickListener {
    final FollowClickListener parent;

    UnfollowCancelListener(FollowClickListener followClickListener) {
        this.parent = followClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
