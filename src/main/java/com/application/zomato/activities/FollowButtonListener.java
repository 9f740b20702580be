/*
 * Handles a tap on a leaderboard row's follow button. With no stored uid (0), it opens
 * ZomatoActivity for a result with request code 200. A tap on the signed-in user's own row only
 * logs the tap. Following another user is sent at once and the icon toggled. Unfollowing first
 * shows a confirmation dialog whose buttons are handled by UnfollowConfirmListener5 and
 * UnfollowCancelListener5. Every tap ends with a trackButtonTap report.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.data.UserProfile;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

class FollowButtonListener implements ClickListener {
    final UserProfile user;
    final LeaderboardAdapter adapter;

    FollowButtonListener(LeaderboardAdapter adapter, UserProfile user) {
        this.adapter = adapter;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
        // Stays follow_foodie for signed-out taps and for taps on one's own row.
        String eventName = "follow_foodie";
        if (adapter.leaderboard.prefs.getInt("uid", 0) == 0) {
            // not logged in: open the login screen first
            final Intent i = new Intent(adapter.leaderboard, ZomatoActivity.class);
            i.putExtra("REQUEST_CODE", 200);
            adapter.leaderboard.startActivityForResult(i, 200);
        } else if (user.getId() != adapter.leaderboard.prefs.getInt("uid", 0)) {
            eventName = (user.getFollowedByBrowser() ? "unfollow_foodie" : "follow_foodie");
            if (!user.getFollowedByBrowser()) {
                // In this branch the user is not followed, so followValue is always 1.
                final int followValue = (user.getFollowedByBrowser() ? 0 : 1);
                UploadManager2.setUserFollow(user.getId(), followValue);
                UiUtils.toggleFollowIcon(adapter.getContext(), (IconFont) view);
            } else {
                // The dialog gets this listener and the tapped icon view, so the confirm handler
                // can send the change and toggle the same icon.
                final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.leaderboard);
                builder.setMessage(adapter.leaderboard.getResources().getString(R.string.dialog_unfollow));
                builder.setPositiveButton(adapter.leaderboard.getResources().getString(R.string.unfollow), new UnfollowConfirmListener5(this, view));
                builder.setNegativeButton(adapter.leaderboard.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener5(this));
                builder.show();
            }
        }
        // Runs on every path, including the signed-out and own-row cases.
        adapter.leaderboard.trackButtonTap(eventName, "", "");
    }
}
