/*
 * Uploads one photo for an upload item and reports the outcome to an optional listener. upload
 * blocks on the network call. It notifies onStart, then builds a multipart form with caption,
 * filter, tags, share flags and restaurant id. The form either names an existing photo id or
 * attaches a cropped, upright JPEG copy of the local file. The reply's status picks onSuccess,
 * onExists or onFailure. The photo passed along is the server's photo or, when that is missing or
 * unusable, a local Photo2 built from the item.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;
import com.application.zomato.app.ResponseParser;
import com.application.zomato.crop.CropUtils;
import com.application.zomato.data.ItemDetails;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Photo2;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.InputStream;

public class PhotoUploader2 {
	private PhotoUploadListener2 listener;
	private Context context;
	private Photo2 photo;
	private UploadResult uploadResult;

	PhotoUploader2(ItemDetails uploadObject, Context context) {
		this.context = context;
		// onStart receives this UploadResult; the final callback gets a new one that also carries
		// the photo.
		uploadResult = new UploadResult();
		uploadResult.uploadObject = uploadObject;

	}

	public PhotoUploader2 setListener(PhotoUploadListener2 listener) {
		this.listener = listener;
		return this;
	}

	public void upload() {
		ItemDetails uploadObject = uploadResult.uploadObject;

		if (listener != null) {
			listener.onStart(uploadResult);
		}
		// status[0] holds the outcome and starts as "failed", so an exception or an unparsable
		// reply ends in onFailure. status[2] is the id given to a fallback photo. The message is
		// read through UploadManager2's static context, not this.context.
		String[] status = new String[] {
				"failed",
				UploadManager2.context.getResources().getString(
						R.string.could_not_photo_upload), "" };
		try {

			MultipartBody.Builder multipartParams = new MultipartBody.Builder();
			multipartParams.setType(MultipartBody.FORM);

			multipartParams.addFormDataPart("caption", uploadObject.description);

			// A null or empty footer becomes "", so the filter part below is always added, empty
			// when no filter was set.
			uploadObject.footer = uploadObject.footer != null
					&& !uploadObject.footer.isEmpty() ? uploadObject.footer : "";


			if (uploadObject.footer != null) {
				multipartParams.addFormDataPart("filter", uploadObject.footer);
			}
			if (uploadObject.locality != null) {
				multipartParams.addFormDataPart("with_tags", uploadObject.locality);
			} else {
				AppUtils.log(
						"Upload Manager Upload Photo",
						"With user photo null");
			}
			
			// The share flags and the restaurant id are sent as the text of the item's photoCount,
			// reviewCount and followerCount.
			multipartParams.addFormDataPart("post_to_twitter",""+uploadObject.photoCount);
			multipartParams.addFormDataPart("post_to_fb",""+uploadObject.reviewCount);
			multipartParams.addFormDataPart("res_id", ""+uploadObject.followerCount);
			
			AppUtils.log("UploadManager",""+uploadObject.title);
			// A subtitle of three or more characters is sent as an existing photo id, and no image
			// is attached. Otherwise title is used as the local file path, e.g. a subtitle "ab"
			// takes the file branch.
			if (uploadObject.subtitle != null && uploadObject.subtitle.length()>=3){
				 
				multipartParams.addFormDataPart("photo_id", ""+uploadObject.subtitle);
				
			}
			else{
				Bitmap bitmap = null;

				Uri imageUri = Uri.fromFile(new File(uploadObject.title));

				// If cropping returns null, no photo part is added but the request is still sent.
				bitmap = CropUtils.cropBitmap(imageUri, this.context,
						AppUtils.UPLOAD_IMAGE_SIZE,
						null, false);
				if (bitmap != null) {
					int rotation = AppUtils
							.getImageRotation(uploadObject.title);
					// A stored rotation such as 90 produces a rotated copy that is upright; 0
					// keeps the cropped bitmap as is.
					if (rotation != 0) {
						Matrix md = new Matrix();
						md.postRotate(rotation);
						bitmap = Bitmap
								.createBitmap(
										bitmap,
										0,
										0,
										bitmap.getWidth(),
										bitmap.getHeight(),
										md,
										true);
					}
					if (bitmap != null) {
						// The bitmap is written to app-private storage under the name toFileName
						// gives for the path. That cached file, not the original, is uploaded.
						AppUtils
								.cacheBitmap(uploadObject.title,
										bitmap, this.context,
										Bitmap.CompressFormat.JPEG);
						File fileStreamPath = this.context
								.getFileStreamPath(AppUtils
										.toFileName(uploadObject.title));
						multipartParams
								.addFormDataPart("photo",
										fileStreamPath
												.getName(),
										RequestBody
												.create(MediaType
														.parse("image"),
														fileStreamPath));
						// The part reads from the cached file, so the bitmap can be recycled once
						// the part is added.
						bitmap.recycle();
					}
				}	
			}

			String suffix = AppUtils.getUrlParams(this.context);
			String url = AppUtils.BASE_URL
					+ "uploadrestaurantphotocomplete.json?"
					+ suffix ;

			Request.Builder httpRequestBuilder = new Request.Builder()
					.url(url)
					.post(multipartParams.build());
			Response httpResponse = NetworkClients.execute(NetworkClients.prepare(
					this.context,  httpRequestBuilder)
					.build());

			InputStream stream = AppUtils.openStream(httpResponse);
			PhotoUploadResponse response = null;

			try {
				// A parse failure is logged and leaves response null, which keeps the "failed"
				// status and leads to the fallback photo.
				response = ResponseParser.parsePhotoUploadResponse(stream);
			} catch (Throwable e) {
				Crashlytics.logException(e);
				
			}
			
			if (response != null
					) {
				status[0] = response.status;
				photo = response.photo;
				
				// An id longer than three characters counts as a real server photo. The user and
				// restaurant photo counts are stored in its position, prev-index and next-index
				// fields.
				if (photo!=null && photo.getId().length()>3){
					
					photo.setPosition(response.userPhotosCount);
					photo.setPrevIndex(response.restaurantZomatoPhotosCount);
					photo.setNextIndex(response.restaurantUserPhotosCount);
					
					// New-expert details are applied only when flagged: setLoaded marks the photo,
					// a blank message is skipped, and a subzone id of 0 or less is ignored.
					boolean isNewExpert = response.newExpert;
                     String message = "";
                     int subZoneId = 0;
                     if(isNewExpert) {
                    	 
                    	 message = response.newExpertStr;
                    	 subZoneId = response.subzoneId;
                     	
                     } 
                     if(isNewExpert) {
                    	 	photo.setLoaded(isNewExpert);
                    	 
                    	 	if(message != null && message.trim().length() > 0) {
                        		photo.setShareText(message);
                        	}
                    	 
                    	 	if(subZoneId > 0) {
                    	 		photo.setRowIndex(subZoneId);
                    	 	}
                     }
					
				}
			}

		} catch (Exception e) {
			Crashlytics.logException(e);

			
			e.printStackTrace();
			
		}
		// fall back to a local photo built from the upload object
		if (photo == null || photo.getId()==null  || photo.getId().length() < 4) {
			
			// Built when there is no usable server photo, so the listener always gets a non-null
			// photo. It points at the local file, uses the current time in seconds and takes the
			// status id from status[2].
			this.photo=new Photo2();
			this.photo.setUrl(uploadObject.title);
			this.photo.setThumbUrl(uploadObject.title);
			this.photo.setTimestamp(System.currentTimeMillis() / 1000);
			this.photo.setCaption(uploadObject.description);
			this.photo.setId(status[2]);
			
		}
		if (listener != null) {
			UploadResult result = new UploadResult();
			result.uploadObject = uploadObject;
			result.photo = photo;
			
			// Any status other than "success" or "exists", including the default "failed", goes to
			// onFailure.
			if (status[0].equals("success")) {
				listener.onSuccess(result);
			} else if (status[0].equals("exists")) {
				listener.onExists(result);
			} else {
				listener.onFailure(result);
			}
		}
	}

}
