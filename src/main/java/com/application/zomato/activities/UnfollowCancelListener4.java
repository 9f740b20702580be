/*
 * Negative button of the unfollow confirmation dialog: it cancels the dialog without changing the
 * follow state and tracks the cancel.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

class UnfollowCancelListener4 implements DialogInterface.OnClickListener
{
    final FollowClickListener3 followClick;
    
    UnfollowCancelListener4(final FollowClickListener3 followClick) {
        this.followClick = followClick;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.cancel();
        this.followClick.adapter.searchUser.trackButtonTap("unfollow_foodie_dialog_cancel", "", "");
    }
}
