/*
 * Fetches the current courier state for the fragment's tab from the order API on a background
 * thread, sending the tab id and parsing the XML reply into an OrderTrackingResponse. On the main
 * thread it copies the courier's name and phone into the fragment, moves the courier marker and
 * starts a time-left GetETA. A failed status shows the server's message, or a generic error, as a
 * toast. The loader is shown before the request only when requested, and hidden afterwards
 * whenever the fragment is still added.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import okhttp3.FormBody;

import com.google.android.gms.maps.model.LatLng;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.OrderTrackingResponse;
import com.library.zomato.ordering.utils.ZUtil;

class GetOrderTrackingDetails extends AsyncTask<Void, Void, Void> {

	OrderTrackingResponse orderTrackingResponse;
	boolean showProgressLoader = false;

	final FieldExecutiveMapFragment fragment;

	public GetOrderTrackingDetails(FieldExecutiveMapFragment fragment,
			boolean showProgressLoader) {
		this.fragment = fragment;
		this.showProgressLoader = showProgressLoader;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (showProgressLoader) {
			fragment.progressLoader.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The tab id goes both in the query string and in the form body, followed by the app
			// version parameters.
			String url = OrderSDK.getInstance().getApi_server()
					+ "order/logistics_tracking.xml"
					+ "?tab_id="
					+ fragment.mTabId
					+ ZUtil.getVersionString(fragment.mActivity
							.getApplicationContext());
			ZUtil.ZLog("url", url);

			FormBody.Builder postparams = new FormBody.Builder();
			postparams.add("tab_id", "" + fragment.mTabId);

			// Any exception leaves orderTrackingResponse null, so onPostExecute then only hides
			// the loader.
			orderTrackingResponse = XMLParserVTD
					.parseOrderTrackingResponse(ZUtil.getStream(PostWrapper.getPostResponse(
							url, postparams.build(),
							fragment.mActivity.getApplicationContext())));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {

		if (fragment.isAdded()) {
			// Hidden regardless of showProgressLoader, so hiding an unshown loader is harmless.
			fragment.progressLoader.setVisibility(View.GONE);

			if (orderTrackingResponse != null) {
				if (orderTrackingResponse.isStatus()) {

					// Name and phone are updated before updateMarker, so the new marker's info
					// window and call tap use the fresh values.
					fragment.mDeliveryBoyName = orderTrackingResponse
							.getDeliveryBoyName();
					fragment.mDeliveryBoyPhoneNumber = orderTrackingResponse
							.getDeliveryBoyPhone();

					// A zero latitude or longitude counts as no position, leaving the marker and
					// estimate unchanged.
					if (orderTrackingResponse.getDeliveryBoyLatitude() != 0
							&& orderTrackingResponse.getDeliveryBoyLongitude() != 0) {
						fragment.updateMarker(new LatLng(orderTrackingResponse
								.getDeliveryBoyLatitude(), orderTrackingResponse
								.getDeliveryBoyLongitude()));

						// Only null is checked here, so a (0,0) address is still sent to the
						// directions query.
						if(fragment.userAddressCoords != null){
							new GetETA(fragment,
									fragment.userAddressCoords.latitude,
									fragment.userAddressCoords.longitude,
									orderTrackingResponse
											.getDeliveryBoyLatitude(),
									orderTrackingResponse
											.getDeliveryBoyLongitude(), false)
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR,
											new String[0]);
						}
					}

				} else {
					if (orderTrackingResponse.getMessage() != null
							&& orderTrackingResponse.getMessage().trim()
									.length() > 0) {
						Toast.makeText(fragment.mActivity,
								orderTrackingResponse.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(
								fragment.mActivity,
								fragment.mActivity
										.getResources()
										.getString(
												R.string.something_went_wrong_generic),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
}
