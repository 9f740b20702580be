/*
 * Uploads each photo item of a listing page one by one through PhotoUploader2. PhotoUploadListener
 * drops finished items from the page during the loop. Afterwards an empty page is deleted from
 * UploadStore; otherwise its total is reset to the remaining count and it is queued for sharing.
 * The optional callback is told before and after the run.
 */
package com.application.zomato.upload;

import android.content.Context;

import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;

import java.util.Iterator;

public class PhotoUploader {
	private UploadCallback listener;
	UploadBatch batch;
	Context context;
	
	PhotoUploader(ListingPage review, Context context) {
		this.context = context;
		this.batch = new UploadBatch();
		
		batch.review = review;
	}
	
	PhotoUploader setListener(UploadCallback listener) {
		this.listener = listener;
		
		return this;
	}

	void upload() {
		if (listener != null) listener.onBeforeUpload(batch);

		Iterator<ItemDetails> iterator = batch.review.getItems().iterator();
		while (iterator.hasNext()) {
			ItemDetails photo = iterator.next();
			
			PhotoUploader2 uploader = new PhotoUploader2(photo, context);
			// The listener gets this loop's iterator so it can remove the current item.
			uploader.setListener(new PhotoUploadListener(this, iterator));
			uploader.upload();
		}

		if (batch.review.getItems().isEmpty()) {
			UploadStore.delete(batch.review.getId());
		} else {
			// The total becomes the number of items left; for example, 2 of 5 remaining gives 2.
			batch.review.setTotal(batch.review.getItems().size());
            UploadStore.queueShare(batch.review);
		}
        
        if (listener != null) listener.onAfterUpload(batch);
	}
}
