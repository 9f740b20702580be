/*
 * Keeps UploadService in the foreground for the length of a batch upload. Before the upload, it
 * shows a progress notification under the listing's id and broadcasts ACTION_UPLOAD_START.
 * Afterwards, it leaves the foreground, cancels the notification and broadcasts
 * ACTION_UPLOAD_FINISH. Both broadcasts carry the batch and the service's upload type.
 */
package com.application.zomato.upload;

import android.app.Notification;
import android.content.Intent;

import com.application.zomato.data.ListingPage;

class ServiceUploadStartListener implements UploadCallback {

	final UploadService service;
	final ListingPage uploadItem;
	
	ServiceUploadStartListener(UploadService service, ListingPage uploadDetails) {
		
		this.service = service;
		this.uploadItem = uploadDetails;
	}

	@Override
	public void onBeforeUpload(UploadBatch batch) {
		
		Notification notification = service.uploader.buildProgressNotification();
		
		service.startForeground(uploadItem.getId(), notification);
		
		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.application.zomato"
				+ ".ACTION_UPLOAD_START");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra("EXTRA_UPLOAD_DATA", batch);
		broadcastIntent.putExtra("EXTRA_UPLOAD_TYPE",
				service.uploadType);
		service.sendBroadcast(broadcastIntent);
	}

	@Override
	public void onAfterUpload(UploadBatch batch) {
		
		service.stopForeground(true);

		// The notification is cancelled whatever the batch outcome, unlike the review listener,
		// which keeps it on failure.
		service.uploader.cancelNotification();

		Intent broadcastIntent = new Intent();
		broadcastIntent.setAction("com.application.zomato"
				+ ".ACTION_UPLOAD_FINISH");
		broadcastIntent.addCategory(Intent.CATEGORY_DEFAULT);
		broadcastIntent.putExtra("EXTRA_UPLOAD_TYPE",
				service.uploadType);
		broadcastIntent.putExtra("EXTRA_UPLOAD_DATA", batch);
		service.sendBroadcast(broadcastIntent);
	}

}
