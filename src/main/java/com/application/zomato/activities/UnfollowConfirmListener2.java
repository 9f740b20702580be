/*
 * Positive button of the unfollow dialog: marks the user active, then sends the follow change
 * through UploadManager2 with 0 when the user is currently followed and 1 otherwise, and records a
 * confirm event.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener2
    implements android.content.DialogInterface.OnClickListener
{
    final FollowClickListener followListener;
    
    UnfollowConfirmListener2(FollowClickListener followListener)
    {
        this.followListener = followListener;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // Marked before the upload call, in the same order FollowClickListener uses when following
        // directly.
        followListener.user.setActive(true);
        UploadManager2.setUserFollow(followListener.user.getId(), followListener.user.isFollowed() ? 0 : 1);
        followListener.adapter.page.trackEvent("unfollow_foodie_dialog_confirm", "", "");
    }
}
