/*
 * Finishes a confirmed unfollow from the dialog. It sends the follow change for the notification's
 * subject, 0 when the item says the subject is followed and 1 otherwise, then toggles the icon
 * view that opened the dialog.
 */
package com.application.zomato.user;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.upload.UploadManager2;

class UnfollowConfirmListener implements DialogInterface.OnClickListener {
    final FollowClickListener parent;
    final View view;

    UnfollowConfirmListener(FollowClickListener followClickListener, View view) {
        this.parent = followClickListener;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        UploadManager2.setUserFollow(Integer.parseInt(this.parent.notification.getSubjectId()), this.parent.notification.isSubjectFollowing() ? 0 : 1);
        this.parent.adapter.notification.followHelper.toggleFollow(this.view);
    }
}
