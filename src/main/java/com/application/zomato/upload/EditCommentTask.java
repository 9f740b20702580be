/*
 * Sends an edited comment to the server in the background and reports the outcome to upload
 * listeners on the main thread. sendEdit takes five strings: comment text, comment id, target id,
 * comment type and item id. It maps the type to a request code that picks the endpoint and the id
 * field, and it returns the API's status, message and payload triple. handleResult then chooses
 * the listener code from the type and passes the payload, comment id and target id along.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Comment2;

import okhttp3.FormBody;

class EditCommentTask extends AsyncTask<String, Void, Object[]> {

	String comment;
	String targetId;
	String commentType;
	String commentId;
	int itemId;

	int requestCode;

	@Override
	protected Object[] doInBackground(String... params) { 
		return sendEdit(params);
	}

	@Override
	protected void onPostExecute(Object[] result) {
		handleResult(result);
	}

	protected Object[] sendEdit(String... params) {
		
		// params needs at least five entries, and params[4] must parse as an int; otherwise this
		// throws before any request is made.
		comment = params[0];
		
		commentId = params[1];
		targetId = params[2];
		commentType = params[3];
		itemId = Integer.parseInt(params[4]);
		
		// An unlisted type leaves requestCode at 0, so the switch matches no case and the preset
		// failure triple is returned without a request.
		if(commentType.equals("photo_comment")){
			requestCode = 901;
		}
		
		if(commentType.equals("review_comment")){
			requestCode = 801;
		}
		
		if(commentType.equals("checkin_comment")){
			requestCode = 1504;
		}
		
		if(commentType.equals("expert_story_comment")){
			requestCode = 851;
		}
		
		FormBody.Builder formBody = new FormBody.Builder();
		formBody.add("client_id", AppUtils.CLIENT_ID);
		formBody.add("comment", comment);
		formBody.add("comment_id", commentId);

		// This preset triple is returned whenever the request throws, so handleResult still finds
		// a "failed" status, a message and an empty Comment2.
		Object[] result = {"failed",
				UploadManager2.context.getResources().getString(R.string.could_not_connect),
				new Comment2()};

		switch (requestCode) {

		case 801:
			
			formBody.add("review_id", targetId + "");

			try {
				result = ApiHelper.performActionRequest(AppUtils.BASE_URL
						+ "edit_review_comment.json?", formBody.build(),
						"edit comment", UploadManager2.context);
				AppUtils.log("UplaodManager", "url : "+AppUtils.BASE_URL
						+ "edit_review_comment.json?");
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 901:
			
			formBody.add("photo_id", targetId + "");

			try {
				result = ApiHelper.performActionRequest(AppUtils.BASE_URL
						+ "edit_photo_comment.json?", formBody.build(),
						"edit comment", UploadManager2.context);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			
		case 1504:

			formBody.add("checkin_id", targetId + "");

			try{
				
				result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "edit_checkin_comment.json?", formBody.build(), "edit comment", UploadManager2.context);
				
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
			
		// Unlike the other cases, no target id field is added to the form for this type.
		case 851:
			
			try{

				result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "editcomment.json?", formBody.build(), "edit comment", UploadManager2.context);

			}catch(Exception e){
				e.printStackTrace();
			}
			
			break;

		}

		return result;
	}

	protected void handleResult(Object[] result) {
		
		int requestCode;
		
		// commentType is replaced by the stored request code as text, so handleResult must follow
		// sendEdit and run once. On a second call, the numeric string would fall through to 851.
		if(commentType.equals("review_comment")){
			commentType = this.requestCode + "";
			requestCode = 801;
		}
		else if(commentType.equals("photo_comment")){
			commentType = this.requestCode + "";
			requestCode = 901;
		}
		else if(commentType.equals("checkin_comment")){
			commentType = this.requestCode + "";
			requestCode = 1504;
		}
		else{
			commentType = this.requestCode + "";
			requestCode = 851;
		}
		
		// Success means result[0] is anything other than "failed". commentId is parsed here, so a
		// non-numeric id throws on the main thread.
		UploadManager2.notifyUploadListeners(requestCode,
				UploadManager2.prefs.getInt("uid", 0), itemId,
				result[2], Integer.parseInt(commentId),
				result[0].equals("failed") ? false : true, targetId);
	}
}
