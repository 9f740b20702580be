/*
 * Saves a review in progress as a local draft. It builds a ReviewDraft from the ItemDetails passed
 * in, tries to update an existing draft, and inserts a new one only when the update reports false.
 * The result is only logged; no listener is notified.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.user.ReviewDraft;
import com.application.zomato.user.UserServiceLocator;

import java.util.ArrayList;

class SaveDraftTask extends AsyncTask{
	
	@Override
	protected Object doInBackground(Object... params) {
		// Arrays.copyOf throws ArrayStoreException if any param isn't an ItemDetails.
		return saveDraft(java.util.Arrays.copyOf(params, params.length, ItemDetails[].class));
	}

	@Override
	protected void onPostExecute(Object result) {
		logSaveResult((Boolean) result);
	}

	protected Boolean saveDraft(ItemDetails... details){
		Boolean status = false;
		try{
			ItemDetails reviewDetails = details[0];
			ReviewDraft reviewDraft = new ReviewDraft();
			
			// Copy reviews from UploadObject
			reviewDraft.setRestaurantId(reviewDetails.followerCount);
			reviewDraft.setReviewId(reviewDetails.priceRange);
			reviewDraft.setRating((float)reviewDetails.rating);
			reviewDraft.setReviewText(reviewDetails.city);
			reviewDraft.setRestaurantName(reviewDetails.summary);
			// clone gives the draft its own list object, which still shares the elements. A null
			// devices list throws here, and the save reports false.
			reviewDraft.setPhotos((ArrayList) reviewDetails.devices.clone());
			reviewDraft.setTitle(Double.toString(reviewDetails.timestamp));
			reviewDraft.setTimestamp(reviewDetails.timestamp);
			// Null mention or link maps are skipped with a log line, leaving the draft's own
			// defaults in place.
			if(reviewDetails.labels != null){
				reviewDraft.setMentions(reviewDetails.labels);
			}
			else{
				AppUtils.log("UploadManager", "Upload Object Tag Review Map Null");
			}
			if(reviewDetails.thumbnails !=null) {
				reviewDraft.setLinks(reviewDetails.thumbnails);
			}
			else{
				AppUtils.log("UploadManager", "Upload Object Tag With User Map Null");
			}
			
			// The stored rating is mapped by (r-1)/2+1 before scaleRating; for example, 5 gives 3
			// and 1 gives 1.
			reviewDraft.setScaledRating(AppUtils.scaleRating((reviewDraft.getRating() -1)/2 + 1));
			
			// This overwrites the copied timestamp with the current time in seconds, while the
			// title keeps the copied value.
			reviewDraft.setTimestamp(System.currentTimeMillis()/1000);
			
			// Update runs first so an existing draft isn't duplicated, and insert runs only when
			// update returns false.
			status = UserServiceLocator.updateDraft(reviewDraft);
			
			if (!status) {
				status = UserServiceLocator.insertDraft(reviewDraft);
			}
			
		}catch(Exception e){
			e.printStackTrace();
			status = false;
		}
		
		return status;
	}

	protected void logSaveResult(Boolean result){

		if(result){
			AppUtils.log("debg", "draft saved successfully...");
		}
		else{
			AppUtils.log("debg", "draft save failed");
		}
	}
}
