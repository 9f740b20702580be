/*
 * Runs uploads on the IntentService worker thread, one intent at a time. The extras carry an
 * upload type: 1 hands an ItemDetails to ReviewUploader, and 3 hands a ListingPage to
 * PhotoUploader. Each path builds an UploadNotifier, then a listener bound to this service and its
 * upload object, and then calls upload.
 */
package com.application.zomato.upload;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.application.zomato.tracking.Analytics;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;

public class UploadService extends IntentService {

	UploadNotifier uploader;
	int uploadType;

	public UploadService() {
		super("Uploader Service");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		AppUtils.log("Test", "onhandle called");
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				// getInt returns 0 when the key is missing, which falls to the default case and
				// does nothing.
				uploadType = bundle
						.getInt("EXTRA_UPLOAD_TYPE");
				switch (uploadType) {
				case 1:
					startCheckinUpload(bundle);
					break;

				case 3:
					startReviewUpload(bundle);
					break;

				default:
					break;
				}
			}
		}
	}

	private void startReviewUpload(Bundle bundle) {
		ListingPage uploadObject = (ListingPage) bundle
				.getSerializable("EXTRA_UPLOAD_OBJECT");
		uploader = new UploadNotifier(this, uploadType, uploadObject);
		PhotoUploader imageUploader = new PhotoUploader(uploadObject, this);
		ServiceUploadStartListener listener = new ServiceUploadStartListener(
				this, uploadObject);
		imageUploader.setListener(listener).upload();

	}

	private void startCheckinUpload(Bundle bundle) {
		ItemDetails uploadObject = (ItemDetails) bundle
				.getSerializable("EXTRA_UPLOAD_OBJECT");
		uploader = new UploadNotifier(this, uploadType, uploadObject);
		boolean isRetry = bundle
				.getBoolean("EXTRA_UPLOAD_RETRY");
		// A retry is logged to Analytics with the source notification_bar before uploading again.
		if (isRetry) {
			Analytics.retry(this, uploadObject, "notification_bar");
		}
		ReviewUploader checkinUploader = new ReviewUploader(uploadObject, this,
				(ZomatoApp) getApplication());
		ServiceReviewUploadListener listener = new ServiceReviewUploadListener(
				this, uploadObject);
		checkinUploader.setListener(listener).upload();
	}

}
