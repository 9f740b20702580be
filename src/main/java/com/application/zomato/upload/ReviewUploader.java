/*
 * Sends one review item as a create, edit or delete request, retries failed attempts up to three
 * times in total, then cleans up and reports. upload copies the item's photo list without
 * Instagram entries. Each attempt rebuilds the multipart form through buildUploadParams, and
 * collectionCount chooses the request method that posts it. On success the stored item and its
 * cached photo files are deleted; otherwise the ErrorReport built at construction is sent. The
 * request methods store the returned review in the shared review field. upload blocks on each
 * network call.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.crop.CropUtils;
import com.application.zomato.data.DeviceInfo;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.prefs.AppPreferences;
import com.google.gson.Gson;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Review;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.JSONObject;

public class ReviewUploader {
	private ReviewUploadListener listener;
	private Context context;
	Review review = new Review();
	private ErrorReport errorReport;
	private ReviewUploadResult result;
	ItemDetails uploadObject;

	ReviewUploader(ItemDetails uploadObject, Context context, ZomatoApp app) {
		// A null item is rejected here, before any listener or report is set up.
		if (uploadObject == null) {
			throw new NullPointerException("UploadObject cannot be Null");
		}
		this.context = context;

		this.errorReport = new ErrorReport(uploadObject, context,app);
		this.result = new ReviewUploadResult();
		this.result.uploadObject = uploadObject;
		// uploadObject and result.uploadObject refer to the same item.
		this.uploadObject = this.result.uploadObject;
	}

	public ReviewUploader setListener(ReviewUploadListener listener) {
		this.listener = listener;
		return this;
	}

	public void upload() {
		if (listener != null) {
			listener.onStart(result);
		}

		if (this.uploadObject != null) {
			// The list is cloned, so removing Instagram entries below leaves the item's own
			// devices list unchanged.
			ArrayList<DeviceInfo> photoInfo = (ArrayList<DeviceInfo>) this.uploadObject.devices.clone();
			// profileUrl is sent as instagram_json. A null or blank value becomes "", and the part
			// is then left out.
			String instagramJson = this.uploadObject.profileUrl != null
					&& !this.uploadObject.profileUrl.trim().isEmpty() ? this.uploadObject.profileUrl
					: "";

			Iterator<DeviceInfo> iter = photoInfo.iterator();

			while (iter.hasNext()) {
				if (iter.next().getDeviceType()
						.equals("TYPE_INSTAGRAM"))
					iter.remove();
			}
			// numPhotos counts every remaining entry: device files and already-uploaded photo ids
			// alike.
			int numPhotos = photoInfo.size();
			// status to check completion of data request
			
			Object[] status = new Object[] {
					"0",
					context.getResources().getString(
							R.string.could_not_upload_review), "" };

			// retry 3 times in case of failure

			for (int i = 0; i < 3 && status[0].equals("0"); i++) {
				// The loop runs only while status[0] is the initial "0". An attempt that throws
				// leads to another try, while any parsed reply other than "0" ends the loop, even
				// a failure.
				AppUtils.log("UploadManager", "Review Upload Attempt " + (i + 1));
				try {

					// The form is built again on each attempt, which re-crops and re-caches every
					// device photo.
					MultipartBody.Builder multipartParams = buildUploadParams(
							photoInfo, instagramJson, numPhotos);
					
					multipartParams.setType(MultipartBody.FORM);
					
					// priceRange supplies the id placed in the edit and delete URLs.
					int resId = this.uploadObject.priceRange;
					// The upload type picks the request: 101 edits, 102 deletes, and anything
					// else posts a new review.
					if (this.uploadObject.collectionCount == 101) {
						status = editReview(multipartParams, resId);
						
					}

					else if (this.uploadObject.collectionCount == 102) {
						
						status =  deleteReview(multipartParams, resId); 
						
					} else {
						status = postReview(multipartParams);

					}

				} catch (Exception e) {
					e.printStackTrace();
					Crashlytics.logException(e);
					// Each attempt that throws is logged to Crashlytics and sent at once as its
					// own error report, because logException calls send.
					errorReport.logException(e);
				} catch (OutOfMemoryError err) {
					Crashlytics.logException(err);
					// OutOfMemoryError is not an Exception, so it needs its own catch. It is
					// reported the same way but not printed.
					errorReport.logError(err);
				}

			}

			// success means the server accepted the review.
			Boolean success = status[0].equals("success");
			AppUtils.log("Test", "result:"+status);
			
			AppUtils.log("Test", "before status");
			if (success) {
				AppUtils.log("Test", "before deleting");
				// followingCount is the key of the stored item that is removed after success.
				UploadStore.delete(this.uploadObject.followingCount);
				AppUtils.log("Test", "After deleting");
				for (int i = 0; i < numPhotos; i++) {
					try {

						if (photoInfo.get(i).getDeviceType()
								.equals("TYPE_DEVICE")) {
							// Deletes the file cached under this entry's index by
							// buildUploadParams, e.g. "0" for the first entry. It also deletes the
							// private file named after the last segment of the photo path, e.g.
							// "img.jpg" from "/sdcard/img.jpg". A failure here is printed and the
							// loop moves on.
							this.context.getFileStreamPath("" + i).delete();

							this.context
									.getFileStreamPath(
											photoInfo.get(i)
													.getDeviceId()
													.substring(
															photoInfo
																	.get(i)
																	.getDeviceId()
																	.lastIndexOf(
																			"/") + 1))
									.delete();
						}

					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			}
			// Reports when the review was not accepted.
			if (!success) {
				// The report carries whatever earlier logResponse or logException calls set, and
				// "NA" for anything never set.
				errorReport.send();
			}

			if (listener != null) {
				// The result carries the review field, which stays a new empty Review unless a
				// request succeeded.
				ReviewUploadResult result = new ReviewUploadResult();
				result.review = review;
				result.uploadObject = uploadObject;
				result.success = success;
				listener.onComplete(result);
			}

		}
	}
	
		/**
		 * Posts a new review to reviews.json with the restaurant id from followerCount, e.g.
		 * "reviews.json/1234?" followed by the common URL parameters.
		 */
		@NonNull
		private Object[] postReview(MultipartBody.Builder multipartParams) throws IOException {
			Object[] status;
			String url;
			String suffix = AppUtils.getUrlParams(this.context);

			url = AppUtils.BASE_URL + "reviews.json/"
					+ this.uploadObject.followerCount + "?" + suffix;

			Request.Builder httpRequestBuilder = new Request.Builder()
			.url(url)
			.post(multipartParams.build());
			
			Response response;
			response = NetworkClients.execute(NetworkClients.prepare(
					this.context,  httpRequestBuilder)
					.build());

			int responseCode = response.code();
			// A non-200 code is sent as an error report right away, with the response's toString
			// text and the URL, and the reply is still parsed.
			if (responseCode != 200) {
				try {
					errorReport.logResponse("" + responseCode, response.toString(), url);
				} catch (Exception e) {

				}
			}

			InputStream stream = AppUtils.openStream(response);

			// In the status array from parseStream, [0] is the outcome and, on success, [2] is the
			// saved Review.
			status = ApiHelper.parseStream(stream, this.context);

			if (status[0].equals("success")) {
				// On success the stored review count goes up by one, e.g. 4 becomes 5; commit
				// writes it before returning.
				SharedPreferences.Editor editor = AppPreferences.getPrefs().edit();
				int value = AppPreferences
						.getPrefs().getInt("numReviews", 0);
				editor.putInt("numReviews", value + 1);
				editor.commit();

				this.review = (Review) status[2];
			}
			return status;
		}
		
		/**
		 * Asks delete_review.json to remove review resId, which appears both in the path and as
		 * review_id, e.g. "delete_review.json/55?review_id=55" followed directly by the URL
		 * suffix. Unlike the other requests, it sends no report for a non-200 code.
		 */
		@NonNull
		private Object[] deleteReview(MultipartBody.Builder multipartParams, int resId)
				throws IOException {
			Object[] status;
			String url;
			String suffix = AppUtils.getUrlParams(this.context);
			url = AppUtils.BASE_URL + "delete_review.json/" + resId + "?review_id="
					+ resId + suffix;
			Request.Builder httpRequestBuilder = new Request.Builder()
			.url(url)
			.post(multipartParams.build());
			
			Response res = NetworkClients.execute(NetworkClients.prepare(
					this.context,  httpRequestBuilder)
					.build());
			
			InputStream stream = AppUtils.openStream(res);

			status = ApiHelper.parseStream(stream, this.context);

			if (status[0].equals("success")) {

				SharedPreferences.Editor editor = AppPreferences.getPrefs()
						.edit();
				// Success lowers the stored review count by one, e.g. 5 becomes 4.
				int value = AppPreferences.getInt("numReviews", 0);
				editor.putInt("numReviews", value - 1);
				editor.commit();

				this.review = (Review) status[2];
			}
			return status;
		}
		
		/**
		 * Posts the form to editreview.json with resId in the path and as review_id, and an empty
		 * removed_photos value followed directly by the URL suffix.
		 */
		@NonNull
		private Object[] editReview(MultipartBody.Builder multipartParams, int resId)
				throws IOException {
			Object[] status;
			String url;
			String suffix = AppUtils.getUrlParams(this.context);

			url = AppUtils.BASE_URL + "editreview.json/" + resId + "?&review_id="
					+ resId + "&removed_photos=" + suffix;
			
			Request.Builder httpRequestBuilder = new Request.Builder()
			.url(url)
			.post(multipartParams.build());
			
			Response response;
			response = NetworkClients.execute(NetworkClients.prepare(
					this.context,  httpRequestBuilder)
					.build());

			int responseCode = response.code();
			if (responseCode != 200) {
				try {
					errorReport.logResponse("" + responseCode, response.toString(), url);
				} catch (Exception e) {

				}
			}

			InputStream stream = AppUtils.openStream(response);

			status = ApiHelper.parseStream(stream, this.context);

			// An edit leaves the stored review count unchanged.
			if (status[0].equals("success")) {

				this.review = (Review) status[2];
			}
			return status;
		}

		/**
		 * Builds the form used by all three requests: token, client id, URL-encoded review text
		 * from city, optional request id from country, rating, share flags, restaurant id, then
		 * the photos.
		 */
		private MultipartBody.Builder buildUploadParams(ArrayList<DeviceInfo> photoInfo,
				String instagramJson, int numPhotos)
				throws UnsupportedEncodingException {
			MultipartBody.Builder multipartParams = new MultipartBody.Builder();
			multipartParams.setType(MultipartBody.FORM);

			multipartParams.addFormDataPart("access_token", AppPreferences.getString(
					"access_token", ""));
			multipartParams.addFormDataPart("client_id", AppUtils.CLIENT_ID);

			multipartParams.addFormDataPart("review", URLEncoder.encode(
					this.uploadObject.city, "UTF-8"));
			// A null or empty country sends no request_unique_id.
			if (this.uploadObject.country == null
					|| this.uploadObject.country.equals("")) {
				AppUtils.log("ReviewUUID",
						"Empty or null UploadManager");
			} else {
				multipartParams.addFormDataPart("request_unique_id",
						this.uploadObject.country);
				AppUtils.log("ReviewUUID-",
						this.uploadObject.country);
			}
			multipartParams.addFormDataPart("rating", String.valueOf(this.uploadObject.rating));
			if (this.uploadObject.locality != null) {
				multipartParams.addFormDataPart("with_user_string",
						this.uploadObject.locality);
			}
			multipartParams.addFormDataPart("twitter_flag", this.uploadObject.photoCount + "");
			multipartParams.addFormDataPart("facebook_flag",
					this.uploadObject.reviewCount + "");
			multipartParams.addFormDataPart("res_id", this.uploadObject.followerCount + "");
			Bitmap bitmap = null;
			// Device entries become photo[] file parts plus a JSON entry in data. Every other
			// entry adds its device name to the comma-separated photo_ids.
			String parsedPhotos = "{\"data\":[";
			String photoIds = "";
			for (int i = 0; i < numPhotos; i++) {
				if (photoInfo.get(i).getDeviceType()
						.equals("TYPE_DEVICE")) {
					try {
						Uri imageUri = Uri.fromFile(new File(photoInfo.get(i)
								.getDeviceId()));
						bitmap = CropUtils
								.cropBitmap(imageUri, this.context,
										AppUtils.UPLOAD_IMAGE_SIZE, null,
										false);
						if (bitmap != null) {
							int rotation = AppUtils.getImageRotation(photoInfo
									.get(i).getDeviceId());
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

								AppUtils.cacheBitmap("" + i, bitmap,
										this.context,
										Bitmap.CompressFormat.JPEG);
								File fileStreamPath = this.context
										.getFileStreamPath("" + i);
								multipartParams
										.addFormDataPart("photo[]",
												fileStreamPath
														.getName(),
												RequestBody
														.create(MediaType
																.parse("image"),
																fileStreamPath));

								bitmap.recycle();
							}

						}
					} catch (OutOfMemoryError err) {
						// Running out of memory while decoding skips that photo's file part, but
						// its JSON entry is still added.
						Crashlytics.logException(err);
					}
					// A separator goes before every data entry except the first.
					if (!parsedPhotos.endsWith("[")) {
						parsedPhotos += ",";
					}
					parsedPhotos += new Gson().toJson(photoInfo.get(i));
				} else {
					// The comma rule uses the list index, so only the entry at the last index has
					// no comma after it. For example, [a, b] gives "a,b", and [a, device photo]
					// gives "a,".
					if (i == numPhotos - 1) {
						photoIds += photoInfo.get(i).getDeviceName();
					} else {
						photoIds += photoInfo.get(i).getDeviceName() + ",";
					}
				}
			}
			// For example, two device photos give {"data":[{...},{...}]}, and none gives
			// {"data":[]}.
			parsedPhotos += "]}";

			// data and photo_ids are always sent, even when empty.
			multipartParams.addFormDataPart("data", parsedPhotos);
			multipartParams.addFormDataPart("photo_ids", photoIds);
			if (instagramJson != null && instagramJson.trim().length() > 0) {
				multipartParams.addFormDataPart("instagram_json", instagramJson);
			}
			return multipartParams;
		}

	
}
