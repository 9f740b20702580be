/*
 * Positive button of the unfollow confirmation: sends a follow update for the owning row's user.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener6 implements DialogInterface.OnClickListener
{
    final FollowButtonClickListener2 owner;

    UnfollowConfirmListener6(FollowButtonClickListener2 owner){
        this.owner=owner;
    }
    public void onClick(DialogInterface dialog, int which) {
        // The dialog appears only for followed users, so this passes 0.
        UploadManager2.setUserFollow(owner.user.getId(), owner.user.getFollowedByBrowser() ? 0 : 1);
    }
}
