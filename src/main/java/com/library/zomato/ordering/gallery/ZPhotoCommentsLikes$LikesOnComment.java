/*
 * Posts a like request for a comment and then shows the returned users in the likes list, or the
 * empty view. The three parameters are a comment id, an integer type and an entity type string, in
 * that order. The post result is an array whose first slot is a status and whose second slot is a
 * user list.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import okhttp3.FormBody;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;

import java.util.ArrayList;

class ZPhotoCommentsLikes$LikesOnComment extends AsyncTask<Object, Void, Object[]> {
	final ZPhotoCommentsLikes outer;

	private int type;

	private int commentId;

	private String what;

	ZPhotoCommentsLikes$LikesOnComment(ZPhotoCommentsLikes commentslikes) {super();this.outer = commentslikes;
	}

	@Override
	protected Object[] doInBackground(Object ... objArray) {
		// This default of status 0 and an empty list is returned when the post throws, and
		// onPostExecute treats status 0 as "no likes".
		Object[] objectArray = new Object[] { 0, new ArrayList() };
		// The casts throw ClassCastException if the caller passes the arguments in a different
		// order or with different types.
		this.commentId = (Integer)objArray[0];
		this.type = (Integer)objArray[1];
		this.what = (String)objArray[2];
		FormBody.Builder requestParams = new FormBody.Builder();
		requestParams.add("entity_id", Integer.toString(this.commentId));
		requestParams.add("entity_type", this.what);
		try {
			objectArray = PostWrapper.postRequest(OrderSDK.getInstance().getApi_server()+"commentlikes.xml?", requestParams.build(), PostWrapper.COMMENT_LIKES, this.outer.getApplicationContext());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return objectArray;
	}

	@Override
	protected void onPostExecute(Object[] objectArray) {
		ListView listView = (ListView)this.outer.findViewById(R.id.gallery_likes_list);
		// A status of the string "failed" goes to the final else and shows the empty view.
		if (!(objectArray[0] instanceof String) || !((String)objectArray[0]).equals("failed")) {
			// An Integer status of 0 shows the empty view; any other status counts as success.
			if (!(objectArray[0] instanceof Integer) || (Integer)objectArray[0] != 0) {
				// If the second slot is not an ArrayList, no view is changed.
				if (objectArray[1] instanceof ArrayList) {
					ArrayList list = (ArrayList)objectArray[1];
					// The adapter is created here only when no earlier task has created one;
					// otherwise the existing adapter gets the new list through setItems.
					if (this.outer.mUserAdapter == null) {
						this.outer.mUserAdapter = new ZPhotoCommentsLikes$UserResultsAdapter(this.outer, this.outer, R.layout.ordering_user_snippet, list);
						listView.setAdapter(this.outer.mUserAdapter);
					}
					// A null or empty list hides the list and shows the empty view instead.
					if ((list != null) && !list.isEmpty()) {
						this.outer.mUserAdapter.setItems(list);
						this.outer.mUserAdapter.notifyDataSetChanged();
						this.outer.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.GONE);
						this.outer.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
						this.outer.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
					}
				}
			} else {
				listView.setVisibility(View.GONE);
				this.outer.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
				this.outer.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			}
		} else {
			listView.setVisibility(View.GONE);
			this.outer.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
			this.outer.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		}
	}
}
