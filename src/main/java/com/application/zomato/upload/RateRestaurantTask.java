/*
 * Rates a restaurant, or clears the user's rating, in the background. It then shows a toast on
 * failure and notifies upload listeners with 400 for rate or 401 for clear. Params are restaurant
 * id, an action flag (0 means clear), the rating, and optional Facebook and Twitter flags. The
 * integer status in the response decides the outcome, and 1000 marks an exception.
 */
package com.application.zomato.upload;

import android.os.AsyncTask;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.zomato.model.Rating;

import okhttp3.FormBody;

class RateRestaurantTask extends AsyncTask {

		private String action = "";
		private int restaurantId;
		private double rating;
		/**
		 * submitRating returns this sentinel when anything throws, including a failed cast of a
		 * param.
		 */
		private final int errorCode = 1000;
		private Rating ratingResult;

		@Override
		protected Object doInBackground(Object... params) { 
			return submitRating(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResult((Integer) result);
		}

		protected Integer submitRating(Object... params) {
			try {

				restaurantId = (Integer) params[0];
				// Any non-zero flag means rate; for example, 2 still rates.
				action = (((Integer) params[1] == 0) ? "clear" : "rate");
				rating = ((Double) params[2]);

				String facebookFlag = "0";
				String twitterFlag = "0";

				// Share flags that are not supplied default to "0".
				if (params.length > 3) {

					facebookFlag = ((String) params[3]);
				}

				if (params.length > 4) {

					twitterFlag = ((String) params[4]);
				}

				FormBody.Builder formBody = new FormBody.Builder();

				// Clearing sends only the restaurant id and type; the rating and share flags go
				// with rate only.
				if (action.equals("rate")) {

					formBody.add("rating", String.valueOf(rating));
					formBody.add("res_id", String.valueOf(restaurantId));
					formBody.add("type", "rate");
					formBody.add("facebook_flag", facebookFlag);
					formBody.add("twitter_flag", twitterFlag);

				} else {

					formBody.add("res_id", String.valueOf(restaurantId));
					formBody.add("type", "clear");
				}

				Object[] result = ApiHelper.performActionRequest(
						AppUtils.BASE_URL + "raterestaurant.json?",
						formBody.build(), "rate", UploadManager2.context);

				int status = 0;

				// A first element that isn't an Integer, such as a "failed" string, leaves status
				// at 0, which showResult treats as failure.
				if (result.length > 0 && result[0] instanceof Integer) {

					status = (Integer) result[0];
				}
				// The Rating payload is kept only on status 1; otherwise ratingResult stays null,
				// and listeners receive null.
				if (status == 1 && result.length > 2) {

					ratingResult = (Rating) result[2];
				}
				return status;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return errorCode;
		}

		protected void showResult(Integer result) {
			boolean success = true;
			if (result == errorCode) {

				success = false;
				// If submitRating threw before action was assigned, action is still "", so no
				// toast is shown here.
				if (action.equals("rate")) {

					Toast.makeText(
							UploadManager2.context,
							UploadManager2.context.getResources().getString(
									R.string.error_uploading_rating),
							Toast.LENGTH_SHORT).show();

				} else if (action.equals("clear")) {

					Toast.makeText(
							UploadManager2.context,
							UploadManager2.context.getResources().getString(
									R.string.error_removing_rating),
							Toast.LENGTH_SHORT).show();
				}
			}

			else if (action.equals("rate")) {

				// For rate, only status 0 is a failure, and any other value such as 1 counts as
				// success. The toast text depends on whether a network is available.
				if (result == 0) {
					success = false;
					if (!AppUtils.isNetworkAvailable(UploadManager2.context)) {
						Toast.makeText(
								UploadManager2.context,
								UploadManager2.context.getResources()
										.getString(R.string.no_internet_message),
								Toast.LENGTH_SHORT).show();
					} else {

						Toast.makeText(
								UploadManager2.context,
								UploadManager2.context.getResources()
										.getString(R.string.no_internet),
								Toast.LENGTH_SHORT).show();

					}
				}
			}

			else if (action.equals("clear")) {

				if (result == 0) {

					success = false;

					Toast.makeText(
							UploadManager2.context.getApplicationContext(),
							UploadManager2.context.getResources().getString(
									R.string.could_not_clear_rating), Toast.LENGTH_SHORT).show();
				}
			} else {

				success = false;
			}
			// The listener's resId slot gets 0, and its last slot gets an empty string.
			UploadManager2
					.notifyUploadListeners(
							action.equals("clear") ? 401
									: 400,
							UploadManager2.prefs.getInt(
									"uid", 0), restaurantId,
							ratingResult, 0, success, "");
		}
	}
