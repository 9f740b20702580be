/*
 * Sends a reply to a management comment on a review and reports to upload listeners under code
 * 803. runRequest reads the review id, the reply text and a source id from params, and posts the
 * first two as a form. On success handleResult builds a Comment locally from the prefs username,
 * the text and the uid, and passes the review id as the position. Only the response status is
 * used. On failure it shows a toast and passes the source id as text in the error slot.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Comment;

import okhttp3.FormBody;

/**
 * Params must be an Integer review id, a String comment and an Integer source id, in that order.
 */
class ManagementReplyTask extends AsyncTask<Object, Void, Object[]>
{
	String comment;
	int reviewId;
	Object[] result = null;
	/**
	 * Used only on the failure path, where it tells listeners which source the reply came from.
	 */
	private int sourceId;

	@Override
	protected Object[] doInBackground(Object... params) {
		return runRequest(params);
	}
	@Override
	protected void onPostExecute(Object[] result){
		handleResult(result);
	}
	
	protected Object[] runRequest(Object[] params){
		reviewId = (Integer) params[0];
		comment = (String) params[1];
		sourceId = (Integer) params[2];

		FormBody.Builder request = new FormBody.Builder();
		request.add("review_id", reviewId+"");
		request.add("comment", comment);
		
		// Here the default failure payload is the form builder itself rather than a comment.
		result = new Object[]{"failed", UploadManager2.context.getResources().getString(R.string.could_not_connect), request};
		try{
			result = ApiHelper.performActionRequest(AppUtils.BASE_URL+"replytomanagementcomment.json?", request.build(), "add reply", UploadManager2.context);
		}catch(Exception e){
			e.printStackTrace();
			return result;
		}
		return result;
	}
	
	protected void handleResult(Object[] result){
		// The reply object is built on the device, so no field of the server response beyond the
		// status is needed.
		if(result[0].toString().equals("success")){
			Comment reply = new Comment(UploadManager2.prefs.getString("username", ""), comment, UploadManager2.prefs.getInt("uid", 0));
			UploadManager2.notifyUploadListeners(803, UploadManager2.prefs.getInt("uid", 0),
					0, reply, reviewId, true, "");
		}
		else{
			if(result[1] != null && result[1].toString().length()>0){
				Toast.makeText(UploadManager2.context, result[1].toString(), Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(UploadManager2.context, UploadManager2.context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
			}
			// The source id is sent as decimal text with a null result, so 7 is sent as "7".
			UploadManager2.notifyUploadListeners(803, UploadManager2.prefs.getInt("uid", 0),
					0, null, 0, false, ""+sourceId);
		}
	}
}
