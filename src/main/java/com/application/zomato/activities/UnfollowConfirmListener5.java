/*
 * Handles the positive button of the unfollow confirmation dialog. It sends the follow change for
 * the row's user, logs the confirm tap, and toggles the same follow icon that was tapped.
 */
package com.application.zomato.activities;

import android.content.DialogInterface;
import android.view.View;

import com.application.zomato.upload.UploadManager2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.common.UiUtils;

class UnfollowConfirmListener5 implements DialogInterface.OnClickListener {
    final View view;
    final FollowButtonListener parent;

    UnfollowConfirmListener5(FollowButtonListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is shown only for a followed user, so this gives 0; it is computed from the
        // user's current flag.
        final int followValue = (parent.user.getFollowedByBrowser() ? 0 : 1);
        UploadManager2.setUserFollow(parent.user.getId(), followValue);
        parent.adapter.leaderboard.trackButtonTap("unfollow_foodie_dialog_confirm", "", "");
        // view is the tapped follow icon passed in by FollowButtonListener, cast here as an
        // IconFont.
        UiUtils.toggleFollowIcon(parent.adapter.getContext(), (IconFont) view);
    }
}
