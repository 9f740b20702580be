package com.application.zomato.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.UserInfo;

/**
 * Toggles following a user. A logged-out viewer, with userId 0, is sent to log in first.
 * Unfollowing asks for confirmation.
 */
class UserListFollowClickListener implements ClickListener {
    final UserInfo user;
    final int position;
    final UserListAdapter adapter;

    UserListFollowClickListener(UserListAdapter adapter, UserInfo user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }
    @Override
    public void onClick(View clickedView) {
        String eventName = "follow_foodie";
        if (this.adapter.page.userId == 0) {
            Intent intent = new Intent(this.adapter.page.getApplicationContext(), ZomatoActivity.class);
            intent.putExtra("REQUEST_CODE", 200);
            this.adapter.page.startActivityForResult(intent, 200);
        } else if (this.user.getId() != this.adapter.page.userId) {
            if (this.user.isFollowed()) {
                eventName = "unfollow_foodie";
            } else {
                eventName = "follow_foodie";
            }
            if (!this.user.isFollowed()) {
                this.user.setActive(true);
                // Since isFollowed() was false just above, this call always sends 1, which means
                // follow.
                UploadManager2.setUserFollow(this.user.getId(), this.user.isFollowed() ? 0 : 1);
            }
            else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.page);
                builder.setMessage(this.adapter.page.getResources().getString(R.string.dialog_unfollow));
                builder.setPositiveButton(this.adapter.page.getResources().getString(R.string.unfollow), new UnfollowConfirmListener2(this));
                builder.setNegativeButton(this.adapter.page.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener2(this));
                builder.show();
            }
        }
        // The tap is tracked in every branch with a 1-based position. A logged-out tap is still
        // recorded as follow_foodie.
        this.adapter.page.trackButtonTap(eventName, "", "" + (this.position + 1));
    }
}
