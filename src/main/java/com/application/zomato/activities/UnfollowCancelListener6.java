/*
 * Negative button of the unfollow confirmation: cancels the dialog and leaves the follow state as
 * it was.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class UnfollowCancelListener6 implements DialogInterface.OnClickListener {
    final FollowButtonClickListener2 owner;

    UnfollowCancelListener6(FollowButtonClickListener2 owner){
        this.owner=owner;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
