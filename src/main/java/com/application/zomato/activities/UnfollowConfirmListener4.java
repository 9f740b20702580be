/*
 * Positive button of the unfollow confirmation dialog built by FollowClickListener3; it sends the
 * follow change through UploadManager2 and tracks the confirmation.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener4 implements DialogInterface.OnClickListener
{
    final FollowClickListener3 followClick;
    
    UnfollowConfirmListener4(final FollowClickListener3 followClick) {
        this.followClick = followClick;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        // For a user who is followed, the second argument is 0, an unfollow.
        UploadManager2.setUserFollow(this.followClick.user.getId(), this.followClick.user.getFollowedByBrowser() ? 0 : 1);
        this.followClick.adapter.searchUser.trackButtonTap("unfollow_foodie_dialog_confirm", "", "");
    }
}
