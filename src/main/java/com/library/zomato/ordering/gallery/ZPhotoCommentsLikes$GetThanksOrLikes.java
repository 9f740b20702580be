/*
 * Fetches the first page of users who liked a photo and shows them in the likes list. The request
 * runs in doInBackground and stores the users and the total count on the outer activity.
 * onPostExecute then builds the adapter, adds a loading footer when more users remain, and
 * attaches a scroll listener and a retry click handler for further pages. POPULATING_USERS is 1
 * while the task runs and is reset to 0 once results reach the UI.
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

class ZPhotoCommentsLikes$GetThanksOrLikes extends AsyncTask<String, Void, Void> {
	ThanksLikesCollection collection;

	String photoId;
	final ZPhotoCommentsLikes outer;

	ZPhotoCommentsLikes$GetThanksOrLikes(ZPhotoCommentsLikes photocommentslikes) {super();this.outer = photocommentslikes;
	}

	@Override
	protected  Void doInBackground(String... params) {
		// Set before the request and cleared in onPostExecute, so the flag marks a fetch in
		// progress across both threads.
		this.outer.POPULATING_USERS = 1;
		this.photoId = params[0];
		// The first page always starts at 0 with 20 users; later pages use start equal to the
		// number already loaded.
		String url = OrderSDK.getInstance().getApi_server() + "get_photo_likes.xml" + "?photo_id=" + params[0]
				+ "&browser_id=" + outer.prefs.getInt("uid", 0) + "&start=0" + "&count=20"
				+ ZUtil.getVersionString(outer.getApplicationContext());
		ZUtil.ZLog("thanksOrLikes", url);
		collection = (ThanksLikesCollection) RequestWrapper.RequestHttp(url, "THANKS_LIKES", 86400);
		if ((this.collection != null) && (this.collection.getUsers() != null)) {
			// A null user list keeps whatever list the activity already holds instead of replacing
			// it with null.
			outer.userLikesArrayList = this.collection.getUsers();
		}
		if (this.collection != null) {
			outer.totalCount = this.collection.getTotalCount();
		}
		return null;
	}

	@Override
	protected  void onPostExecute( Void result) {
		// The activity may have been destroyed during the request, so no views are touched in that
		// case.
		if (!this.outer.destroyed) {
			this.outer.POPULATING_USERS = 0;
			if ((this.outer.userLikesArrayList != null) && (!this.outer.userLikesArrayList.isEmpty())) {
				ListView listView = (ListView) this.outer.findViewById(R.id.gallery_likes_list);
				this.outer.mUserAdapter = new ZPhotoCommentsLikes$UserResultsAdapter(outer, this.outer, R.layout.ordering_user_snippet, this.outer.userLikesArrayList);
				listView.setVisibility(View.VISIBLE);
				listView.setAdapter(this.outer.mUserAdapter);
				// For example, with 20 users loaded and a total of 35, a spinner footer is added;
				// the footer-count check keeps a second copy from being added.
				if (this.outer.userLikesArrayList.size() < this.outer.totalCount) {
					if (listView.getFooterViewsCount() == 0) {
						this.outer.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
						listView.addFooterView(this.outer.footerView);
					}
				}
				listView.setOnScrollListener( new ZPhotoCommentsLikes$GetThanksOrLikes$LoadMoreScrollListener(this));
				// Retry hides its own text, brings back the spinner and requests the next page for
				// the same photo.
				this.outer.footerView.findViewById(R.id.footer_retry_text).setOnClickListener( new android.view.View.OnClickListener() {

					@Override
					public void onClick( View view) {
						outer.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
						outer.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
						outer.loadMoreThanksOrLikesUsers(photoId);
					}
				});
				this.outer.findViewById(R.id.progress_container).setVisibility(View.GONE);

			} else {
				// A null or empty list leads here, which hides the list and shows the empty view.
				this.outer.findViewById(R.id.progress_container).setVisibility(View.GONE);
				((ListView) this.outer.findViewById(R.id.gallery_likes_list)).setVisibility(View.GONE);
				this.outer.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			}
		}
	}
}
