/*
 * Handles the follow button on one user row in the likes list. A logged-out viewer is sent to the
 * login screen. A logged-in session whose stored user id is zero opens ZomatoActivity for a
 * result, with request code 200. Otherwise, on any row other than the viewer's own, an unfollowed
 * user is followed at once, and a followed one gets a confirmation dialog driven by
 * UnfollowConfirmListener and UnfollowCancelListener.
 */
package com.application.zomato.gallery;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.ContextThemeWrapper;
import android.view.View;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.upload.UploadManager2;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.UserInfo;

class FollowClickListener implements ClickListener
{
	final UserListAdapter adapter;
	final UserInfo user;

	FollowClickListener(UserListAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		/*
		 * Check for login
		 * Follows only if logged in
		 * Otherwise take to login screen
		 */
		if(com.application.zomato.app.AppUtils.isLoggedIn(adapter.likes.activity)){
			if(adapter.likes.userId == 0){
				Intent intent = new Intent(adapter.likes, ZomatoActivity.class);
				intent.putExtra("REQUEST_CODE", 200);
				adapter.likes.startActivityForResult(intent, 200);
			}else{
				if(user.getId() != adapter.likes.userId) {
					if(!user.isFollowed()) {
						// Marks the row active before the request. Inside this branch the ternary
						// always yields 1, which is a follow.
						user.setActive(true);
						UploadManager2.setUserFollow(user.getId(), (!user.isFollowed() ? 1 : 0));
					}else{
						// Wrapping the activity in this theme gives the confirmation dialog its
						// style.
						AlertDialog.Builder dialog = new AlertDialog.Builder(new ContextThemeWrapper(adapter.likes, R.style.ZomatoActionBarTheme));
						dialog.setMessage(adapter.likes.getResources().getString(R.string.dialog_unfollow));
						dialog.setPositiveButton(adapter.likes.getResources().getString(R.string.unfollow), new UnfollowConfirmListener(this));
						dialog.setNegativeButton(adapter.likes.getResources().getString(R.string.dialog_cancel), new UnfollowCancelListener(this));
						dialog.show();
					}
				}
			}
		}else {
			AppUtils.openLogin(false, adapter.likes.activity);
		}
	}
}
