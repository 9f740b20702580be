/*
 * Handles a tap on a notification row's follow icon. A signed-out user (userId 0) is sent to the
 * login activity with request code 200. If the icon shows the follow glyph, the follow change is
 * sent and the icon is toggled at once. Otherwise a confirmation dialog opens, and its confirm and
 * cancel listeners read this object's adapter and item to finish the action.
 */
package com.application.zomato.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.upload.UploadManager2;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.IconFonts.IconFont;

class FollowClickListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final NotificationItem notification;

    FollowClickListener(NotificationAdapter notificationAdapter, NotificationItem notificationItem) {
        this.adapter = notificationAdapter;
        this.notification = notificationItem;
    }

    @Override
    public void onClick(View v) {
        if (this.adapter.notification.userId == 0) {
            Intent intent = new Intent(this.adapter.notification, ZomatoActivity.class);
            intent.putExtra("REQUEST_CODE", 200);
            this.adapter.notification.startActivityForResult(intent, 200);
        } else if (((IconFont) v).getText().toString().equals(this.adapter.notification.getResources().getString(R.string.iconfont_follow))) {
            // Sends 0 when the item says the subject is already followed and 1 otherwise;
            // getSubjectId must be numeric text, or parseInt throws.
            UploadManager2.setUserFollow(Integer.parseInt(this.notification.getSubjectId()), this.notification.isSubjectFollowing() ? 0 : 1);
            this.adapter.notification.followHelper.toggleFollow(v);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.notification);
            builder.setMessage(this.adapter.notification.getResources().getString(R.string.dialog_unfollow));
            builder.setPositiveButton(this.adapter.notification.getResources().getString(R.string.unfollow), new UnfollowConfirmListener(this, v));
            builder.setNegativeButton(this.adapter.notification.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener(this));
            builder.show();
        }
    }
}
