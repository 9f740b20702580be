/*
 * Uploads a new profile picture as a multipart form to uploadprofilepicture.json, with params[0]
 * as the local file path. It then notifies listeners with code 1002 and an Intent of the image
 * URLs from the response. The URL fields are written in doInBackground and read in onPostExecute
 * after it finishes.
 */
package com.application.zomato.upload;

import android.content.Intent;
import android.os.AsyncTask;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.zomato.model2.ProfileImage;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

class UploadProfilePictureTask extends AsyncTask {

	/**
	 * These stay null and false when the upload fails or the response has no ProfileImage, so the
	 * Intent extras can be null.
	 */
	String largeUrl;
	String thumbUrl;
	boolean thumbExists;

	@Override
	protected Object doInBackground(Object... params) {
		return uploadPicture(java.util.Arrays.copyOf(params, params.length, String[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		onUploaded((Boolean) result);
	}

	protected Boolean uploadPicture(String... params){

		try{

			String finalUrl = AppUtils.BASE_URL
					+ "uploadprofilepicture.json?" + AppUtils.getUrlParams(UploadManager2.context);

			String photoPath = params[0];

            // The same path is used twice, once for the file body and once for the part's file
            // name. For example, /sdcard/a.jpg is sent as a.jpg under the field "photo".
            RequestBody fileUpload = RequestBody.create(MediaType.parse("image"), new File(photoPath));
            MultipartBody.Builder multipart = new MultipartBody.Builder();
            multipart.setType(MultipartBody.FORM);
            multipart.addFormDataPart("photo", new File(photoPath).getName(), fileUpload);

            Object[] result = ApiHelper.performRequest(finalUrl, null, multipart, "upload_profile_pic", UploadManager2.context);

			if (result.length > 0
					&& result[0].equals("success")) {
				
				// Success depends only on result[0], so a missing ProfileImage still returns true.
				if(result.length > 2 && result[2]!=null && result[2] instanceof ProfileImage){

					largeUrl = ((ProfileImage) result[2]).getLargeUrl();
					thumbUrl = ((ProfileImage) result[2]).getThumb();
					thumbExists = ((ProfileImage) result[2]).isThumbExists();

				}
				return true;
			}   
			else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
		catch(OutOfMemoryError e){

		}
		return false;
	}

	protected void onUploaded(Boolean success){

		AppUtils.log("UploadManager PROFILE_PIC_UPLOAD", "onPostExecute");
		Intent intent = new Intent();   
		intent.putExtra("thumbExists", thumbExists);
		intent.putExtra("thumbUrl", thumbUrl);
		intent.putExtra("largeUrl", largeUrl);
		
		// The user id from prefs fills both the user and the item id slots.
		UploadManager2.notifyUploadListeners(
				1002,
				UploadManager2.prefs.getInt("uid", 0),
				UploadManager2.prefs.getInt("uid", 0), 
				intent, 0, success, "");
	}
}
