/*
 * Handles a tap on a follow button in the user list. A logged-out user is sent to login, and a
 * logged-in user with no stored id is sent to ZomatoActivity with request code 200. Any other user
 * is followed at once or, if already followed, only after a confirmation dialog whose listeners
 * receive this object. Tapping one's own entry changes nothing but is still tracked.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.model2.UserInfo;
import com.zomato.listeners.ClickListener;

class FollowClickListener implements ClickListener
{
    final UserSnippetAdapter adapter;
    final UserInfo user;
    
    FollowClickListener(UserSnippetAdapter adapter, UserInfo userInfo)
    {
        this.adapter = adapter;
        user = userInfo;
    }

    public void onClick(final View v)
    {
        // Stays "follow_foodie" unless the followed check below changes it, so logged-out taps and
        // self taps are tracked under this name.
        String actionString = "follow_foodie";
        if(AppUtils.isLoggedIn(adapter.page.activity))
        {
            if(adapter.page.userId == 0)
            {
                Intent loginIntent = new Intent(adapter.page, ZomatoActivity.class);
                loginIntent.putExtra("REQUEST_CODE", 200);
                adapter.page.startActivityForResult(loginIntent, 200);
            } 
            else if(user.getId() != adapter.page.userId)
            {
                actionString = user.isFollowed() ? "unfollow_foodie" : "follow_foodie";
                if(!user.isFollowed())
                {
                    user.setActive(true);
                    UploadManager2.setUserFollow(user.getId(), user.isFollowed() ? 0 : 1);
                } else
                {
                    // Unfollowing needs a confirmation first
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(adapter.page);
                    builder.setMessage(adapter.page.getResources().getString(R.string.dialog_unfollow));
                    builder.setPositiveButton(adapter.page.getResources().getString(R.string.unfollow), new UnfollowConfirmListener2(this));
                    builder.setNegativeButton(adapter.page.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener2(this));
                    builder.show();
                }
            }
        } else
        {
            AppUtils.openLogin(false, adapter.page.activity);
        }
        // Runs on every path, including before the unfollow dialog is answered; the dialog
        // listeners track their own events.
        adapter.page.trackEvent(actionString, "", "");
    }
}
