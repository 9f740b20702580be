/*
 * Handles the follow button on a suggested-user row. With no stored uid it opens ZomatoActivity
 * for result with request code 200. A followed user gets a confirm dialog whose buttons go to
 * UnfollowConfirmListener2 and UnfollowCancelListener2. Any other user gets a follow upload, and
 * the user's own row only gets tracking. Every click is tracked.
 */
package com.application.zomato.main.feed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.data.UserProfile;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;

class FollowClickListener implements ClickListener {

	final UserListAdapter adapter;
	final UserProfile user;

	FollowClickListener(UserListAdapter userListAdapter, UserProfile u) {
		adapter = userListAdapter;
		user = u;
	}

	@Override
	public void onClick(View v) {

		// Stays "follow_foodie" for the login and own-profile cases, which are tracked under the
		// follow event too.
		String event = "follow_foodie";

		// A stored uid of 0, the default when none is saved, sends the click to login instead.
		if (adapter.fragment.prefs.getInt("uid", 0) == 0) {
			Intent intent = new Intent(adapter.fragment.activity, ZomatoActivity.class);
			intent.putExtra("REQUEST_CODE", 200);
			adapter.fragment.startActivityForResult(intent, 200);
		} else if (user.getId() != adapter.fragment.prefs.getInt("uid", 0)) {
			if (user.getFollowedByBrowser()) {
				// The unfollow event is tracked when the dialog opens; the actual unfollow happens
				// only in UnfollowConfirmListener2.
				event = "unfollow_foodie";

				AlertDialog.Builder builder = new AlertDialog.Builder(adapter.fragment.activity);
				builder.setMessage(adapter.fragment.getResources().getString(R.string.dialog_unfollow));
				builder.setPositiveButton(adapter.fragment.getResources().getString(R.string.unfollow),new UnfollowConfirmListener2(this));
				builder.setNegativeButton(adapter.fragment.getResources().getString(R.string.dialog_cancel),new UnfollowCancelListener2(this));
				builder.show();
				
			} else {
				event = "follow_foodie";
				// The follow status only marks the request as under way; getFollowedByBrowser()
				// is still false below, so 1 (follow) is sent.
				user.setFollowStatus(true);
				UploadManager2.setUserFollow(user.getId(), (user.getFollowedByBrowser() ? 0 : 1));
			}
		}

		// The label is "facebook_friends" when the personal feed has items; otherwise, including a
		// null list, it is "suggested_users".
		adapter.fragment.trackEventWithAction(event, (adapter.fragment.myFeedItems != null && adapter.fragment.myFeedItems.size() > 0) ? "facebook_friends" : "suggested_users", "");
	}
}
