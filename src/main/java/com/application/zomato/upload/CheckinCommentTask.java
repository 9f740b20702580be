/*
 * Posts a comment on a check-in in the background and reports the outcome to upload listeners
 * under code 1503. runRequest runs on the worker thread. It reads the check-in id, the comment
 * text and the mention map from the params array, in that order, and sends them as a form to the
 * add-check-in-comment endpoint through ApiHelper. handleResult runs on the UI thread. On success
 * it builds a Comment2 from the returned id and a user profile, taken from the cache or, failing
 * that, from prefs; on failure it shows a toast. The fields set in runRequest are read again in
 * handleResult, so one instance carries state across both phases.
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
 * Execute with exactly three params: an Integer check-in id, a String comment and a
 * HashMap<Integer, String> of mentions. UploadManager2.addCheckinComment passes them in this
 * order, and any other order fails the casts in runRequest.
 */
class CheckinCommentTask extends AsyncTask<Object, Void, Object[]>
{
	String comment;
	int checkinId;
	com.zomato.model.Comment2 review;
	/**
	 * Holds the response array that runRequest returns, so onPostExecute receives this same array.
	 */
	Object[] result = null;
	/**
	 * Replaced by the caller's map in runRequest; that map is then attached to the new comment as
	 * its tag names.
	 */
	HashMap<Integer, String> mentionMap = new HashMap<Integer, String>();

	@Override
	protected Object[] doInBackground(Object... params) {
		return runRequest(params);
	}
	@Override
	protected void onPostExecute(Object[] result){
		handleResult(result);
	}
	protected Object[] runRequest(Object[] params){
		// These casts run on the worker thread before any request is built, so a wrong param type
		// fails before anything is sent.
		checkinId =  (Integer) params[0];
		comment = (String) params[1];
        mentionMap = (HashMap<Integer, String>) params[2];

		FormBody.Builder request = new FormBody.Builder();
		// The int is sent as decimal text, so 42 becomes "42".
		request.add("checkin_id", checkinId+"");
		request.add("comment", comment);
		
		// Default failure triple of status, message and payload. It is returned unchanged if
		// performActionRequest throws.
		result = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), review};
		try{
			// handleResult reads the returned array as [0] status, [1] message and, on success,
			// [2] the new comment's id.
			result = ApiHelper.performActionRequest(AppUtils.BASE_URL+"addcheckincomment.json?",
                    request.build(), "add checkin comment", UploadManager2.context);
			
		}catch(Exception e){
			e.printStackTrace();
			return result;
		}
		return result;
	}
	protected void handleResult(Object[] result){
		
		// Only the exact status "success" takes this branch; any other status, including a thrown
		// request, goes to the error branch.
		if(result[0].toString().equals("success")){
			
			// result[2] must be numeric text, because it is parsed as the comment id below; "1234"
			// gives id 1234, and non-numeric text throws NumberFormatException on the UI thread.
			String id = result[2].toString();
			
			com.zomato.model.Comment2 newComment = new com.zomato.model.Comment2();
			newComment.setSource("android");
            // The timestamp is in whole seconds, so 5,432 ms becomes 5.
            newComment.setTimestamp((System.currentTimeMillis()/1000));
			newComment.setText(comment);
            newComment.setTagNames(mentionMap);
			newComment.setId(Integer.parseInt(id));
			
			// creating a user object by fetching the user id from the shared preferences and fetching details from the UserData cache
			UserProfile user = (UserProfile) CacheManager.get(AppUtils.BASE_URL + "userdetails.json/"+UploadManager2.prefs.getInt("uid", 0)+"?browser_id="+UploadManager2.prefs.getInt("uid", 0)+AppUtils.getUrlParams(UploadManager2.context), "UserData");
			// Falls back to a minimal profile when the cache has no entry or the cached id is 0 or
			// less. That profile uses the uid, username and thumbUrl from prefs, and always marks
			// the thumbnail as present.
			if(!(user != null && user.getId() > 0)) {
				user = new UserProfile();
				user.setId(UploadManager2.prefs.getInt("uid", 0));
				user.setName(UploadManager2.prefs.getString("username", ""));

				user.setThumbExists(true);
				user.setThumbImage(UploadManager2.prefs.getString("thumbUrl", ""));
			}
			newComment.setUser(user);
			
			// Listener args: type 1503, the current uid, the comment id in the count slot, the
			// comment as the result, the check-in id as the position, true for success and "0" as
			// the error string.
			UploadManager2.notifyUploadListeners(1503, UploadManager2.prefs.getInt("uid", 0),
					newComment.getId(), newComment, checkinId, true, "0");
		}
		else{
			// A non-empty server message is shown first; otherwise the generic try-again string is
			// shown.
			if(result[1] != null && result[1].toString().length()>0){
				Toast.makeText(UploadManager2.context, result[1].toString(), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(UploadManager2.context, UploadManager2.context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
			}
			// The failure notice passes the raw comment text as the result, with 0 for both count
			// and position.
			UploadManager2.notifyUploadListeners(1503, UploadManager2.prefs.getInt("uid", 0),
					0, comment, 0, false, "0");
		}
}
}
