/*
 * Handles a tap on a review author's follow button. Without network it shows an error. When the
 * stored uid preference is 0, it opens ZomatoActivity for a result with request code 200. For
 * another user it either follows at once through UploadManager2 and updates the snippet, or asks
 * for confirmation in a dialog. That dialog's buttons, UnfollowConfirmListener3 and
 * UnfollowCancelListener3, read this listener's host, user and snippet. An analytics event is sent
 * on every tap; source stays follow_foodie unless another user is followed or unfollowed.
 */
package com.application.zomato.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.UserDetails;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;

class FollowClickListener2 implements ClickListener {
    final ReviewsAdapter host;
    final UserDetails user;
    final ReviewSnippetForList snippet;

    FollowClickListener2(ReviewsAdapter host, UserDetails user, ReviewSnippetForList snippet) {
        this.host = host;
        this.user = user;
        this.snippet = snippet;
    }

    @Override
    public void onClick(@Nullable View view) {
        String source = "follow_foodie";
        if (AppUtils.isNetworkAvailable(host.reviews.activity)) {
            if (host.reviews.prefs.getInt("uid", 0) == 0) {
                Intent loginIntent = new Intent(host.reviews.activity, ZomatoActivity.class);
                loginIntent.putExtra("REQUEST_CODE", 200);
                host.reviews.activity.startActivityForResult(loginIntent, 200);
            } else {
                // Tapping follow on the signed-in user's own review only records the event.
                if (user.getId() != host.reviews.prefs.getInt("uid", 0)) {
                    source = user.getFollowedByBrowser() ? "unfollow_foodie" : "follow_foodie";
                    // The follow status only marks the request as under way; getFollowedByBrowser()
                    // is still false at the upload, so 1 (follow) is sent.
                    if (!user.getFollowedByBrowser()) {
                        user.setFollowStatus(true);
                        UploadManager2.setUserFollow(user.getId(), !user.getFollowedByBrowser() ? 1 : 0);
                        snippet.setFollowUser(true);
                    } else {
                        // Unfollowing is not sent here; the dialog's confirm button sends it.
                        AlertDialog.Builder ad = new AlertDialog.Builder(host.reviews.activity);
                        ad.setMessage(host.reviews.activity.getResources().getString(R.string.dialog_unfollow));
                        ad.setPositiveButton(host.reviews.activity.getResources().getString(R.string.unfollow), new UnfollowConfirmListener3(FollowClickListener2.this));
                        ad.setNegativeButton(host.reviews.activity.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener3(FollowClickListener2.this));
                        ad.show();
                    }
                }
            }
        } else {
            AppUtils.showNetworkError(false, host.reviews.activity);
        }
        host.reviews.trackEvent(source, "");
    }
}
