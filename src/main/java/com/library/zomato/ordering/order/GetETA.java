/*
 * Asks the Google Directions web service for the route leg between two points on a background
 * thread, then applies the result to FieldExecutiveMapFragment on the main thread. With
 * isTotalDistance true, the leg duration becomes the fragment's total expected time. Otherwise it
 * becomes the time left and is shown as the estimated delivery text. Either path then sizes the
 * progress bar from both timings. Because each branch recomputes the bar, whichever of the two
 * tasks finishes second draws it.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.utils.ZUtil;

import org.json.JSONException;
import org.json.JSONObject;

class GetETA extends AsyncTask<String, Void, Boolean> {
	/**
	 * Set only by a successful parse. It stays empty otherwise, and onPostExecute treats empty as
	 * "no result" and changes nothing.
	 */
	private String duration_text = "", distance_text = "";
	private boolean isTotalDistance;
	/**
	 * Point 1 is the route origin and point 2 the destination; the fragment passes the customer
	 * address as point 1.
	 */
	private double lat1, lon1, lat2, lon2;
	/**
	 * Leg duration in seconds, parsed from the response's "value" field; it stays 0 on failure.
	 */
	private double totalTime = 0;
	final FieldExecutiveMapFragment fragment;

	public GetETA(FieldExecutiveMapFragment fragment, double lat1, double lon1,
			double lat2, double lon2, boolean isTotalDistance) {
		this.fragment = fragment;
		this.lat1 = lat1;
		this.lon1 = lon1;
		this.lat2 = lat2;
		this.lon2 = lon2;
		this.isTotalDistance = isTotalDistance;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		try {
			// Coordinates are joined as decimal strings, for example origin=12.97,77.59.
			String url = "http://maps.google.com/maps/api/directions/json?"
					+ "origin=" + this.lat1 + "," + this.lon1 + "&destination="
					+ this.lat2 + "," + this.lon2 + "&sensor=false&units="
					+ "metric";
			String tag[] = { "text" };

			ZUtil.ZLog("distance", "url: " + url);

			String jsonResponse = RequestWrapper.convertStreamToString(RequestWrapper.fetchSimpleHttp(url));

			ZUtil.ZLog("distance", "jsonString: " + jsonResponse);

			// An empty response body skips parsing, leaving the defaults.
			if (jsonResponse.trim().length() > 0) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(jsonResponse);
					// Only the first route and its first leg are used. A response without routes
					// or legs throws JSONException, which is caught below with the fields left at
					// their defaults.
					JSONObject routeObject = jsonObject.getJSONArray("routes")
							.getJSONObject(0);

					JSONObject leg = routeObject.getJSONArray("legs")
							.getJSONObject(0);

					JSONObject distance = leg.getJSONObject("distance");
					JSONObject duration = leg.getJSONObject("duration");

					distance_text = distance.getString(tag[0]);
					ZUtil.ZLog("Distance", distance_text);

					duration_text = duration.getString(tag[0]);
					ZUtil.ZLog("Duration", duration_text);

					String durationTime = duration.getString("value");
					// For example, the string "1800" becomes 1800.0 seconds.
					totalTime = Double
							.valueOf(durationTime);
					ZUtil.ZLog("Duration time", totalTime + "");

				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			Crashlytics.logException(t);
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// isAdded() guards against the fragment having been detached while the request ran.
		if (fragment.isAdded() && isTotalDistance) {
			if (duration_text != null && !duration_text.isEmpty()) {
				fragment.mTotalTimeExpected = totalTime;

				// show progress bar
				if (fragment.mTotalTimeExpected != 0
						&& fragment.mDeliveryTimeLeft != 0
						&& fragment.mTotalTimeExpected > fragment.mDeliveryTimeLeft) {
					fragment.mGetView.findViewById(R.id.expectedTimeProgress)
							.setVisibility(View.VISIBLE);

					// Posting defers the width calculation until the now-visible bar has been laid
					// out and its width measured.
					fragment.mGetView.post(new Runnable() {

						@Override
						public void run() {
							// Inner width is the elapsed fraction times the outer width. For
							// example, total 1800 s, left 600 s and outer 300 px give
							// (1800-600)/1800×300 = 200 px.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
									(int) ((((fragment.mTotalTimeExpected - fragment.mDeliveryTimeLeft) / fragment.mTotalTimeExpected) * fragment.mGetView
											.findViewById(
													R.id.expectedTimeProgress)
											.getWidth())),
									fragment.mGetView.findViewById(
											R.id.expectedTimeProgress)
											.getHeight());
							LinearLayout internalProgress = ((LinearLayout) fragment.mGetView
									.findViewById(R.id.internalProgressBar));
							internalProgress.setLayoutParams(params);
						}
					});

				} else {
					fragment.mGetView.findViewById(R.id.expectedTimeProgress)
							.setVisibility(View.GONE);
				}

			}

		} else if (fragment.isAdded() && duration_text != null
				&& !duration_text.isEmpty()) {
			// show estimated delivery time
			fragment.tv_delivery_text.setVisibility(View.VISIBLE);
			fragment.tv_delivery_text.setText(fragment.mActivity.getString(
					R.string.estimated_delivery_time_text, duration_text));
			// Stored before the bar check so that a total arriving later in the other branch can
			// compute the bar from it.
			fragment.mDeliveryTimeLeft = totalTime;

			// show progress bar
			if (fragment.mTotalTimeExpected != 0
					&& fragment.mDeliveryTimeLeft != 0
					&& fragment.mTotalTimeExpected > fragment.mDeliveryTimeLeft) {
				fragment.mGetView.findViewById(R.id.expectedTimeProgress)
						.setVisibility(View.VISIBLE);

				fragment.mGetView.findViewById(R.id.expectedTimeProgress)
						.post(new Runnable() {

							@Override
							public void run() {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										(int) ((((fragment.mTotalTimeExpected - fragment.mDeliveryTimeLeft) / fragment.mTotalTimeExpected) * fragment.mGetView
												.findViewById(
														R.id.expectedTimeProgress)
												.getWidth())),
										fragment.mGetView.findViewById(
												R.id.expectedTimeProgress)
												.getHeight());
								LinearLayout internalProgress = ((LinearLayout) fragment.mGetView
										.findViewById(R.id.internalProgressBar));
								internalProgress.setLayoutParams(params);
							}
						});
			} else {
				fragment.mGetView.findViewById(R.id.expectedTimeProgress)
						.setVisibility(View.GONE);
			}
		}

	}
}
