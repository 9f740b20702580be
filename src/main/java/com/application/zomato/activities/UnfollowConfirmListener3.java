/*
 * Positive button of the unfollow dialog built by FollowClickListener2. It clears the user's
 * follow status, sends the unfollow through UploadManager2, records the confirmation event and
 * sets the snippet's follow button back to not following.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener3 implements DialogInterface.OnClickListener {
    final FollowClickListener2 owner;

    UnfollowConfirmListener3(FollowClickListener2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        owner.user.setFollowStatus(false);
        // Clearing the follow status leaves getFollowedByBrowser() true, so 0 (unfollow) is sent.
        UploadManager2.setUserFollow(owner.user.getId(), owner.user.getFollowedByBrowser()? 0 : 1);
        owner.host.reviews.trackEvent("unfollow_foodie_dialog_confirm", "");
        owner.snippet.setFollowUser(false);
    }
}
