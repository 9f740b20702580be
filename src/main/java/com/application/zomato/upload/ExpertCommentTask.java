/*
 * Posts a comment on an entity, identified by a string id and sent with a fixed entity_type, and
 * reports to upload listeners under code 850. runRequest reads the entity id, the text and the
 * mention map from params, in that order, and sends the form through ApiHelper. On success
 * handleResult takes the Comment2 object straight from the response, fills in its source, time,
 * text, mentions and user, and sends it to listeners with the entity id in the error-string slot.
 * On failure it shows a toast and reports the entity id as the result.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;

import java.util.HashMap;

import okhttp3.FormBody;

/**
 * Execute with three params: a String entity id, a String comment and a HashMap<Integer, String>
 * of mentions, as UploadManager2.addExpertComment passes them.
 */
class ExpertCommentTask extends AsyncTask<Object, Void, Object[]>
{
	String comment;
	String entityId;
	com.zomato.model.Comment2 review;
	/**
	 * runRequest returns this array, so the array handleResult receives and this field are the
	 * same object.
	 */
	Object[] result = null;
	HashMap<Integer, String> mentionMap = new HashMap<Integer, String>();

	@SuppressWarnings("unchecked")
	@Override
	protected Object[] doInBackground(Object... params) {
		return runRequest(params);
	}
	@Override
	protected void onPostExecute(Object[] result){
		handleResult(result);
	}
	protected Object[] runRequest(Object[] params){
		entityId =  (String) params[0];
		comment = (String) params[1];
		mentionMap = (HashMap<Integer,String>) params[2];

		FormBody.Builder request = new FormBody.Builder();
		request.add("entity_id", entityId);
		// The entity_type value is the same for every comment this task sends.
		request.add("entity_type", "SUBZONEEXPERT");
		request.add("comment", comment);
		
		// Default failure triple, returned unchanged when the request throws.
		result = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), review};
		try{
			result = ApiHelper.performActionRequest(AppUtils.BASE_URL+"addcomment.json?", request.build(), "add expert story comment", UploadManager2.context);
			
		}catch(Exception e){
			e.printStackTrace();
			return result;
		}
		return result;
	}
	protected void handleResult(Object[] result){
		
		// Only the exact status "success" takes this branch.
		if(result[0].toString().equals("success")){
			
			// Reads slot [2] of the field, which here is the array passed in, so the response must
			// carry a Comment2 there; any other type throws ClassCastException.
			com.zomato.model.Comment2 newComment = (com.zomato.model.Comment2) this.result[2];
			newComment.setSource("android");
            // Seconds since the epoch, for example 5,432 ms becomes 5.
            newComment.setTimestamp((System.currentTimeMillis()/1000));
			newComment.setText(comment);
			newComment.setTagNames(mentionMap);
			
			// creating a user object by fetching the user id from the shared preferences and fetching details from the UserData cache
			UserProfile user = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/"+UploadManager2.prefs.getInt("uid", 0)+"?browser_id="+UploadManager2.prefs.getInt("uid", 0)+AppUtils.getUrlParams(UploadManager2.context), "UserData");
			// Same fallback as a check-in comment: a profile built from the prefs uid, username
			// and thumbUrl when the cache has no usable entry.
			if(!(user != null && user.getId() > 0)) {
				user = new UserProfile();
				user.setId(UploadManager2.prefs.getInt("uid", 0));
				user.setName(UploadManager2.prefs.getString("username", ""));

				user.setThumbExists(true);
				user.setThumbImage(UploadManager2.prefs.getString("thumbUrl", ""));
			}
			newComment.setUser(user);
			
			// The comment id goes in the count slot, the position is 0, and the entity id goes in
			// the error-string slot, so listeners can match the comment to its story.
			UploadManager2.notifyUploadListeners(850, UploadManager2.prefs.getInt("uid", 0),
					newComment.getId(), newComment, 0, true, entityId);
		}
		else{
			if(result[1] != null && result[1].toString().length()>0){
				Toast.makeText(UploadManager2.context, result[1].toString(), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(UploadManager2.context, UploadManager2.context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
			}
			// On failure the entity id moves into the result slot and the error string is empty.
			UploadManager2.notifyUploadListeners(850, UploadManager2.prefs.getInt("uid", 0),
					0, entityId, 0, false, "");
		}
}
}
