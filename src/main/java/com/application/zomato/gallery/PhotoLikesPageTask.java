/*
 * Fetches the next page of a photo's likers on a background thread and appends them to the
 * activity's likes list on the UI thread. Each page starts at the current list size and asks for
 * pageSize entries, so repeated runs move forward through the likers. pendingOffset is 1 while a
 * request is running and 0 once its result is handled.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ReactionSummary;
import com.zomato.model2.UserInfo;

import java.util.ArrayList;

class PhotoLikesPageTask extends AsyncTask<String, Void, Void>
{
	final ZPhotoCommentsLikes likes;
	ReactionSummary response;
	ArrayList<UserInfo> users;

	PhotoLikesPageTask(ZPhotoCommentsLikes likes) {
		this.likes = likes;
	}

	@Override
	protected Void doInBackground(String... params) {
		return fetchPhotoLikes(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		showPhotoLikes(result);
	}

	/**
	 * Executed in a background thread.
	 * Fetches the next page of photo likes
	 * @param params photoId
	 * @return always null
	 */
	protected Void fetchPhotoLikes(String... params) {
		likes.pendingOffset = 1;
		// For example, with 20 likes loaded and a page size of 10, this requests
		// start=20&count=10.
		String url = AppUtils.BASE_URL + "get_photo_likes.json?" +
				"photo_id=" + params[0] +
				"&browser_id=" + likes.prefs.getInt("uid", 0) +
				"&start=" +  likes.likes.size() +
				"&count=" + likes.pageSize + AppUtils.getUrlParams(likes.getApplicationContext());
		AppUtils.log("thanksOrLikesMore", url);
		// The request goes through CacheManager under THANKS_LIKES, so a URL seen before may be
		// answered from the cache.
		response = (ReactionSummary) CacheManager.get(url, "THANKS_LIKES", 86400);
		if(response != null && response.getUsers() != null)
			users = response.getUsers();
		return null;
	}

	/**
	 * Executed in UI thread
	 * Appends the fetched users and notifies the adapter
	 * @param result
	 */
	protected void showPhotoLikes(Void result) {
		// Skipped once the activity is destroyed, so a dead screen's views are never touched.
		if(!likes.destroyed){
			likes.pendingOffset = 0;
			ListView lv = (ListView)likes.findViewById(R.id.gallery_likes_list);
			if (users != null && !users.isEmpty()) {
				for (UserInfo user : users) {
					likes.likes.add(user);
				}
			}else{
				// An empty or missing page appends nothing and swaps the footer spinner for retry
				// text.
				likes.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
				likes.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.VISIBLE);
			}
			likes.pendingOffset = 0;
			// The footer is removed once the loaded count equals tagButtonX. A failure while
			// removing it is ignored.
			if(likes.likes.size() == likes.tagButtonX)
				try{
					lv.removeFooterView(likes.footerView);
				}catch(Exception e){}
			likes.likesAdapter.notifyDataSetChanged();
		}
	}
}
