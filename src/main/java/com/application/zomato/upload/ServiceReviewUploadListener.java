/*
 * Ties a review upload's lifecycle to UploadService. onStart moves the service to the foreground
 * with a progress notification and broadcasts ACTION_UPLOAD_START. onComplete leaves the
 * foreground, keeps or clears a notification, broadcasts ACTION_UPLOAD_FINISH and records
 * analytics. Both broadcasts carry the service's upload type and the ReviewUploadResult. startTime
 * is set in onStart and read in onComplete, so onStart must run first for the measured duration to
 * hold.
 */
package com.application.zomato.upload;

import android.app.Notification;
import android.content.Intent;

import com.application.zomato.tracking.Analytics;
import com.application.zomato.data.ItemDetails;

class ServiceReviewUploadListener implements ReviewUploadListener {

	final UploadService service;
	final ItemDetails reviewUpload;
	private long startTime;
	
	ServiceReviewUploadListener(UploadService service, ItemDetails reviewUpload) {
		
		this.service = service;
		this.reviewUpload = reviewUpload;
	}

	@Override
	public void onStart(ReviewUploadResult result) {
		
		startTime = System.currentTimeMillis();
		
		Notification notification = service.uploader.buildProgressNotification();
		
		// The upload's followingCount is used as the foreground notification id.
		service.startForeground(reviewUpload.followingCount, notification);
		
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.application.zomato"
				+ ".ACTION_UPLOAD_START");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra("EXTRA_UPLOAD_TYPE",
				service.uploadType);
		broadcastIntent.putExtra("EXTRA_UPLOAD_DATA", result);
		service.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onComplete(ReviewUploadResult result) {
		
		// Passing true also removes the foreground notification, before the uploader shows or
		// cancels its own.
		service.stopForeground(true);
		
		// The uploader is given the result's upload object before either notification call below.
		service.uploader.setPhoto(result.uploadObject);

		// Success clears the notification; failure leaves a visible one.
		if (result.success) {
			service.uploader.cancelNotification();
		} else {
			service.uploader.showNotification();
		}

		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.application.zomato"
				+ ".ACTION_UPLOAD_FINISH");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra("EXTRA_UPLOAD_TYPE",
				service.uploadType);
		broadcastIntent.putExtra("EXTRA_UPLOAD_DATA", result);
		service.sendBroadcast(broadcastIntent);
		
		if (result.success){
			// The duration is in milliseconds since onStart.
			Analytics.trackReviewSubmitSuccess(service, System.currentTimeMillis() -startTime , reviewUpload);
		}
		else{
			Analytics.trackReviewSubmitFailed(service, reviewUpload);
		}
		
	}

}
