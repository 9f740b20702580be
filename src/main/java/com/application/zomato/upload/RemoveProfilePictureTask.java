/*
 * Asks the server to remove the user's profile picture and keeps any image URLs the response
 * carries. It then notifies upload listeners with code 1002 and an Intent holding thumbExists,
 * thumbUrl and largeUrl. The fields are written in doInBackground and read in onPostExecute, which
 * AsyncTask runs only after doInBackground returns.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.zomato.model2.ProfileImage;

import okhttp3.FormBody;

class RemoveProfilePictureTask extends AsyncTask{
	
	/**
	 * These stay empty and false when the response has no ProfileImage, so listeners can get blank
	 * URLs even on success.
	 */
	String largeUrl = "";
	String thumbUrl = "";
	boolean thumbExists=false;

	@Override
	protected Object doInBackground(Object... params) {
		return removeProfilePicture();
	}

	@Override
	protected void onPostExecute(Object result) {
		deliverResult((Boolean) result);
	}

	protected Boolean removeProfilePicture(Void... params){

		try{

			FormBody.Builder formBody = new FormBody.Builder();
			Object[] result = ApiHelper.performActionRequest(AppUtils.BASE_URL + "removeprofilepicture.json?", formBody.build(), "remove_profile_pic", UploadManager2.context);
			// Success needs only result[0] to equal "success"; the image payload is optional and
			// doesn't change the returned true.
			if (result.length > 0
					&& result[0].equals("success")) {
				if(result.length > 2 && result[2]!=null && result[2] instanceof ProfileImage){

					largeUrl = ((ProfileImage) result[2]).getLargeUrl();
					thumbUrl = ((ProfileImage) result[2]).getThumb();
					thumbExists = ((ProfileImage) result[2]).isThumbExists();

				}
				return true;
			}   

		}catch(Exception e){
			e.printStackTrace();
		}

		return false;
	}

	protected void deliverResult(Boolean result){

	
		Intent intent = new Intent();   
		intent.putExtra("thumbExists", thumbExists);
		intent.putExtra("thumbUrl", thumbUrl);
		intent.putExtra("largeUrl", largeUrl);
		
		// The user id from prefs fills both the user and the item id slots.
		UploadManager2.notifyUploadListeners(
				1002,
				UploadManager2.prefs.getInt("uid", 0),
				UploadManager2.prefs.getInt("uid", 0), 
				intent, 0, result, "");

	}

}
