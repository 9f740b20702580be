/*
 * Handles the follow button on a user row in the search results. When no user is signed in,
 * ZomatoActivity is opened for a result with request code 200. Tapping one's own row only tracks
 * the tap. A follow is sent at once, while an unfollow first asks for confirmation through a
 * dialog whose buttons are UnfollowConfirmListener4 and UnfollowCancelListener4.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.UserProfile;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;

class FollowClickListener3 implements ClickListener
{
    final SearchUserAdapter adapter;
    final UserProfile user;
    
    FollowClickListener3(final SearchUserAdapter adapter, final UserProfile user) {
        this.adapter = adapter;
        this.user = user;
    }
    
    @Override
    public void onClick(final View view) {
        String eventName = "follow_foodie";
        // A stored uid of 0, or no stored uid, means no user is signed in.
        if (this.adapter.searchUser.preferences.getInt("uid", 0) == 0) {
            final Intent intent = new Intent(this.adapter.searchUser, ZomatoActivity.class);
            intent.putExtra("REQUEST_CODE", 200);
            this.adapter.searchUser.startActivityForResult(intent, 200);
        }
        else if (this.user.getId() != this.adapter.searchUser.preferences.getInt("uid", 0)) {
            if (this.user.getFollowedByBrowser()) {
                eventName = "unfollow_foodie";
            }
            if (!this.user.getFollowedByBrowser()) {
                // Inside this branch the user is not followed, so the second argument is always 1,
                // a follow request.
                UploadManager2.setUserFollow(this.user.getId(), !this.user.getFollowedByBrowser() ? 1 : 0);
            }
            else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.searchUser);
                builder.setMessage(this.adapter.searchUser.getResources().getString(R.string.dialog_unfollow));
                builder.setPositiveButton(this.adapter.searchUser.getResources().getString(R.string.unfollow), new UnfollowConfirmListener4(this));
                builder.setNegativeButton(this.adapter.searchUser.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener4(this));
                builder.show();
            }
        }
        // Runs on every path, including the sign-in one, so a tap is tracked as follow_foodie
        // unless the user was already followed.
        this.adapter.searchUser.trackButtonTap(eventName, "", "");
    }
}
