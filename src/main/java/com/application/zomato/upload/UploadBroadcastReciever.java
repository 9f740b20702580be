/*
 * Passes upload start and finish broadcasts to UploadManager2. onReceive stores the context and
 * the EXTRA_UPLOAD_TYPE value in fields, then switches on the action. Both handlers read those
 * fields, so they work only when called from onReceive. Type 1 carries a ReviewUploadResult under
 * EXTRA_UPLOAD_DATA, type 3 an UploadBatch, and other types are ignored.
 */
package com.application.zomato.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;

import java.io.Serializable;

public class UploadBroadcastReciever extends BroadcastReceiver {

	private Context context;

	private int uploadType;
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		if(intent != null){
			// -1 when the extra is absent, which matches no case, so nothing happens.
			uploadType = intent.getIntExtra("EXTRA_UPLOAD_TYPE", -1);
			// A switch on a String throws NullPointerException if the intent has no action.
			switch (intent.getAction()) {
			case "com.application.zomato.ACTION_UPLOAD_START":
				handleUploadStart(intent);
				break;
			case "com.application.zomato.ACTION_UPLOAD_FINISH":
				handleUploadFinish(intent);
				break;
			default:
				break;
			}
		}
	}

	private void handleUploadStart(Intent intent){
		Serializable object = intent.getSerializableExtra("EXTRA_UPLOAD_DATA");
		switch(uploadType){
		case 1:
			ItemDetails checkinData = ((ReviewUploadResult)object).uploadObject;
			UploadManager2.queueReview(checkinData);
			break;
		case 3:
			ListingPage restaurantData = ((UploadBatch)object).review;
			UploadManager2.queuePhoto(restaurantData);
			break;
		default:
			break;
		}
	}

	private void handleUploadFinish(Intent intent){
		Serializable object = intent.getSerializableExtra("EXTRA_UPLOAD_DATA");
		switch(uploadType){
		case 1:
			final ReviewUploadResult uploadResult = (ReviewUploadResult) object;
			UploadManager2.onReviewUploaded(uploadResult.uploadObject, uploadResult.review, uploadResult.success);
			break;
		case 3:
			boolean isShowPhotoStatus=false;
			final UploadBatch result = (UploadBatch) object;
			// Shows a toast about photos that already existed: a count when there are several, a
			// single-photo message when there is exactly one. isShowPhotoStatus records that a
			// toast was shown.
			if (result.uploadedPhotos.size() > 1 && !result.uploadedPhotos.isEmpty()) {
				Toast.makeText(
						context,
						context.getString(
								R.string.n_photos_already_exist,
								result.uploadedPhotos.size()),
								Toast.LENGTH_LONG).show();
				isShowPhotoStatus=true;
			} else if (result.uploadedPhotos.size() == 1 && !result.uploadedPhotos.isEmpty()) {
				Toast.makeText(context,
						context.getString(
								R.string.photo_already_exists),
								Toast.LENGTH_LONG).show();
				isShowPhotoStatus=true;
			}
			// Rejected photos are reported with the flag true.
			if ((result.rejectedPhotos != null && !result.rejectedPhotos.isEmpty())) {
				UploadManager2.onPhotoUploaded(result.review,
						result.rejectedPhotos, true);
			}
			// Completion is reported when the review still has items, or when none are left but
			// duplicates were found, so a batch made entirely of duplicates is still reported.
			if (!result.review.getItems().isEmpty()) {
				UploadManager2.onPhotoUploaded(result.review, null, false);
			}
			else if(isShowPhotoStatus){
				UploadManager2.onPhotoUploaded(result.review, null, false);
			}
			break;
		default:
			break;
		}
	}
}
