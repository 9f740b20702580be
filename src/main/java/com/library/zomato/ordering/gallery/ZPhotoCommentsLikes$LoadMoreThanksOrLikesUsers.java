/*
 * Loads the next page of photo likers and appends it to the list that GetThanksOrLikes filled. It
 * must run after that task, because it reads userLikesArrayList, totalCount, footerView and
 * mUserAdapter from the outer activity. An empty or failed page turns the footer spinner into the
 * retry text. Once every user is loaded, the footer is removed.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ThanksLikesCollection;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model2.UserInfo;

import java.util.ArrayList;

class ZPhotoCommentsLikes$LoadMoreThanksOrLikesUsers extends AsyncTask<String, Void, Void> {
	ThanksLikesCollection collection;

	ArrayList<UserInfo> moreUserList;
	final ZPhotoCommentsLikes outer;

	ZPhotoCommentsLikes$LoadMoreThanksOrLikesUsers(ZPhotoCommentsLikes photocommentslikes) {super();this.outer = photocommentslikes;
	}

	@Override
	protected Void doInBackground(String ... params) {
		this.outer.POPULATING_USERS = 1;
		StringBuilder temp = new StringBuilder();
		temp = temp.append(OrderSDK.getInstance().getApi_server()).append("get_photo_likes.xml");
		temp = temp.append("?photo_id=").append(params[0]);
		temp = temp.append("&browser_id=").append(outer.prefs.getInt("uid", 0));
		// The offset is the number of users already held, so 20 loaded users request start=20 with
		// count LOADMORELIKES.
		temp = temp.append("&start=").append(outer.userLikesArrayList.size());
		temp = temp.append("&count=").append(outer.LOADMORELIKES);
		String url = temp.append(ZUtil.getVersionString(outer.getApplicationContext())).toString();
		ZUtil.ZLog("thanksOrLikesMore", url);
		collection = (ThanksLikesCollection) RequestWrapper.RequestHttp(url, "THANKS_LIKES", 86400);
		if ((collection != null) && (collection.getUsers() != null)) {
			moreUserList = collection.getUsers();
		}
		return null;
	}

	@Override
	protected  void onPostExecute( Void result) {
		if (!outer.destroyed) {
			outer.POPULATING_USERS = 0;
			ListView listView = (ListView) outer.findViewById(R.id.gallery_likes_list);
			if ((moreUserList != null) && (!moreUserList.isEmpty())) {
				for (UserInfo userInfo:moreUserList) {
					// The users are appended to the same list object that GetThanksOrLikes passed
					// to the adapter, so notifyDataSetChanged below is enough to show them.
					outer.userLikesArrayList.add(userInfo);
				}
			}
			else {
				// Showing retry text lets the user request the page again through the click
				// handler set up in GetThanksOrLikes.
				outer.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
				outer.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.VISIBLE);
			}
			outer.POPULATING_USERS = 0;
			// The footer is removed only on an exact match, so a total that never equals the list
			// size leaves the footer in place; any exception from removal is ignored.
			if (outer.userLikesArrayList.size() == outer.totalCount) {
				try {
					listView.removeFooterView(outer.footerView);

				} catch (Exception e) {
				}
			}

			outer.mUserAdapter.notifyDataSetChanged();
		}
	}
}
