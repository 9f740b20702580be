/*
 * Loads the users who liked an entity from the comment-likes endpoint on a background thread, then
 * switches the activity's likes screen between its list, progress and empty views. The caller
 * passes an entity id, a count and an entity type, and fetchLikes posts these with the stored
 * access token. showLikes reads the returned array by position: a "failed" string at index 0 means
 * failure, and a ReactionSummary at index 2 carries the users.
 */
package com.application.zomato.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ReactionSummary;
import com.zomato.model2.UserInfo;

import okhttp3.FormBody;

import java.util.ArrayList;

class CommentLikesFetchTask extends AsyncTask<Object, Void, Object[]>
{
	final ZPhotoCommentsLikes likes;
	private int entityId;
	private int count;
	private String entityType;
	
	CommentLikesFetchTask(ZPhotoCommentsLikes likes){
		this.likes = likes;
	}

	@Override
	protected Object[] doInBackground(Object... objects) {
		return fetchLikes(objects);
	}

	@Override
	protected void onPostExecute(Object[] response) {
		showLikes(response);
	}

	protected Object[] fetchLikes(Object... objects) {
		// Default result if the request throws. It has only two entries and no "failed" marker, so
		// showLikes matches no branch and the views stay as they are.
		Object[] response = {0, new ArrayList<UserInfo>()};
		// Arguments must arrive as Integer, Integer, String in that order. These casts sit outside
		// the try, so a wrong type stops the task.
		entityId = (Integer) objects[0];
		count = (Integer) objects[1];
		entityType = (String) objects[2];
		FormBody.Builder params = new FormBody.Builder();
		params.add("access_token", likes.prefs.getString("access_token", ""));
		params.add("client_id", AppUtils.CLIENT_ID);
		params.add("entity_id", Integer.toString(entityId));
		params.add("entity_type", entityType);
		try {
			response = ApiHelper.performActionRequest(AppUtils.BASE_URL+"commentlikes.json?", params.build(), "get likes on a comment", likes.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	protected void showLikes(Object[] response) {
		ListView lv = (ListView) likes.findViewById(R.id.gallery_likes_list);
		// The failure marker shows the empty view and hides both the list and the full-screen
		// progress.
		if(response.length > 0 && response[0] instanceof String && ((String)response[0]).equals("failed")){
			lv.setVisibility(View.GONE);
			likes.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
			likes.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		}else if(response.length > 2 && response[2] instanceof ReactionSummary && ((ReactionSummary)response[2]).getMaxCount() == 0){
			lv.setVisibility(View.GONE);
			likes.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
			likes.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
		}else if(response.length > 2 && response[2] instanceof ReactionSummary){
			ArrayList<UserInfo> users = ((ReactionSummary)response[2]).getUsers();
			// The adapter is built on the first successful result and reused after that.
			if(likes.likesAdapter == null){
				likes.likesAdapter = new UserListAdapter(likes, likes, R.layout.user_snippet_new, users);
				lv.setAdapter(likes.likesAdapter);
			}
			// A null or empty user list falls through to the empty state, even when the summary's
			// max count is above zero.
			if(users != null && !users.isEmpty()){
				likes.likesAdapter.setUsers(users);
				likes.likesAdapter.notifyDataSetChanged();
				likes.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
			}else{
				lv.setVisibility(View.GONE);
				likes.findViewById(R.id.likes_full_progress_container).setVisibility(View.GONE);
				likes.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
			}
		}
	}
}
