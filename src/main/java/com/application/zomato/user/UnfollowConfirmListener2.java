/*
 * Handles the confirm button of the unfollow dialog. It updates the user object, logs the tap with
 * the one-based row position, and sends a follow change through UploadManager2.
 */
package com.application.zomato.user;

import android.content.DialogInterface;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener2 implements DialogInterface.OnClickListener {
    final UserListFollowClickListener listener;

    UnfollowConfirmListener2(UserListFollowClickListener listener) {
        this.listener = listener;
    }
    @Override
    public void onClick(DialogInterface di, int which) {
        this.listener.user.setActive(true);
        this.listener.adapter.page.trackButtonTap("unfollow_foodie_dialog_confirm", "", "" + (this.listener.position + 1));
        // The value sent is 0 when the user is currently followed and 1 otherwise, for example 0
        // for a followed user.
        UploadManager2.setUserFollow(this.listener.user.getId(), this.listener.user.isFollowed() ? 0 : 1);
    }

}
