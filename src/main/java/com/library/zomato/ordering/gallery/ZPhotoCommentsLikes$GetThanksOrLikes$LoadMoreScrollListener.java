/*
 * Paging trigger for the likers list. It reads state kept on the outer ZPhotoCommentsLikes
 * (POPULATING_USERS, the loaded list, totalCount and the footer's retry text) and passes the
 * task's photoId to loadMoreThanksOrLikesUsers.
 */
package com.library.zomato.ordering.gallery;

import android.view.View;
import android.widget.AbsListView;

import com.library.zomato.ordering.R;

/**
 * Loads the next page of likers when the likes list is scrolled to its last row.
 */
class ZPhotoCommentsLikes$GetThanksOrLikes$LoadMoreScrollListener implements AbsListView.OnScrollListener {
	final ZPhotoCommentsLikes$GetThanksOrLikes task;

	ZPhotoCommentsLikes$GetThanksOrLikes$LoadMoreScrollListener(ZPhotoCommentsLikes$GetThanksOrLikes task) {super();this.task = task;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Example: with 20 rows, first visible 15 and 5 visible, 15 + 5 >= 20, so the last row is in
	 * view and a load may start. With first visible 14 it would not.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// One page at a time, none while the retry text shows, and none once every liker is loaded.
		if (firstVisibleItem + visibleItemCount >= totalItemCount && task.outer.POPULATING_USERS == 0
				&& task.outer.userLikesArrayList.size() < task.outer.totalCount
				&& task.outer.footerView.findViewById(R.id.footer_retry_text).getVisibility() != View.VISIBLE) {
			task.outer.loadMoreThanksOrLikesUsers(task.photoId);
		}
	}
}
