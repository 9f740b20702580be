/*
 * Handles the follow button on a friend row: with no signed-in uid it opens ZomatoActivity for a
 * result, taps on the user's own row do nothing, an unfollowed user is followed at once, and
 * unfollowing asks for confirmation first.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.UserProfile;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;

class FollowButtonClickListener2 implements ClickListener{
    final FriendsListAdapter adapter;
    final UserProfile user;

    FollowButtonClickListener2(FriendsListAdapter adapter, UserProfile user){
        this.adapter=adapter;
        this.user=user;
    }
    @Override
    public void onClick(View v) {
        // A missing or zero uid takes this branch, which starts ZomatoActivity with request code
        // 200 so the result comes back to the friends screen.
        if (adapter.friends.preferences.getInt("uid", 0) == 0) {
            Intent intent = new Intent(adapter.friends, ZomatoActivity.class);
            intent.putExtra("REQUEST_CODE", 200);
            adapter.friends.startActivityForResult(intent, 200);
        } else if (user.getId() != adapter.friends.preferences.getInt("uid", 0)) {
            if (!user.getFollowedByBrowser()) {
                // Here the user is not yet followed, so the flag passed is always 1.
                UploadManager2.setUserFollow(user.getId(), !user.getFollowedByBrowser() ? 1 : 0);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.friends);
                builder.setMessage(adapter.friends.getResources().getString(R.string.dialog_unfollow));
                builder.setPositiveButton(adapter.friends.getResources().getString(R.string.unfollow), new UnfollowConfirmListener6(this));
                builder.setNegativeButton(adapter.friends.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener6(this));
                builder.show();
            }
        }
    }
}
