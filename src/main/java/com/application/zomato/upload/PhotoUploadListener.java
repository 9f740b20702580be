/*
 * Per-photo callbacks for a batch upload. An outcome that finishes a photo removes it through the
 * uploader loop's iterator and records it in a list on the batch. A failure leaves the photo in
 * the page's items.
 */
package com.application.zomato.upload;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;

import java.util.Iterator;

class PhotoUploadListener implements PhotoUploadListener2 {
	final PhotoUploader uploader;
	final Iterator iterator;

	PhotoUploadListener(PhotoUploader uploader, Iterator iterator) {
		this.uploader = uploader;
		this.iterator = iterator;
	}

	@Override
	public void onStart(UploadResult r) {
		AnalyticsTracker.sendEvent(uploader.context, "Add", "PhotoAdd", "");
	}

	@Override
	public void onFailure(UploadResult r) {
    }

	@Override
	public void onExists(UploadResult r) {
		// Removes the current item from the page through the loop's iterator and records it in
		// uploadedPhotos.
		iterator.remove();
		uploader.batch.uploadedPhotos.add(r.photo);
	}

	@Override
	public void onSuccess(UploadResult r) {
		// Removes the current item, records it in rejectedPhotos, then deletes the local file
		// whose name comes from the upload title.
		iterator.remove();
		uploader.batch.rejectedPhotos.add(r.photo);

		// A failure to delete the file is printed and ignored.
		try {
			boolean deleted = uploader.context.getFileStreamPath(AppUtils.toFileName(r.uploadObject.title)).delete();
			AppUtils.log("deleted", deleted+" result.uploadObject.title");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
