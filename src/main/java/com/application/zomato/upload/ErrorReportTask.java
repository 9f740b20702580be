/*
 * Background task that posts one ErrorReport as a form to the log_exception endpoint.
 * doInBackground hands off to postLog. postLog adds each field inside its own try block, so an
 * exception while reading one value skips only that field. It then adds an add_info text summary
 * of the app's selected and geo city and entity, location, user, device and connection. Finally it
 * sends the form through ApiHelper and returns null.
 */
package com.application.zomato.upload;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.core.model.DeviceUtils;

import okhttp3.FormBody;

import java.net.URLEncoder;

class ErrorReportTask extends AsyncTask<Integer, Void, Void> {

	final ErrorReport report;

	public ErrorReportTask(ErrorReport report) {
		this.report = report;
	}

	protected Void postLog(Integer... integers) {
		try {
			// The query string stays empty; all report data travels in the form body.
			String url = AppUtils.BASE_URL + "log_exception.json?";
			FormBody.Builder params = new FormBody.Builder();

	
			try {
				params.add("access_token", AppPreferences.getPrefs().getString(
						"access_token", ""));
			} catch (Exception e) {

			}

			try {
				params.add("client_id", AppUtils.CLIENT_ID);
			} catch (Exception e) {

			}

			try {
				// A missing uid is sent as "0".
				params.add("user_id", Integer.toString(AppPreferences.getPrefs().getInt(
						"uid", 0)));
			} catch (Exception e) {
			}

			try {
				// Whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
				String sysCurrentTime = Long.toString((System
						.currentTimeMillis() / 1000));
				params.add("timestamp", sysCurrentTime);
			} catch (Exception e) {

			}
			
			try {

				params.add("user_agent", AppUtils.getUrlParams(this.report.context));
			} catch (Exception e) {

			}

			
			try {

				params.add("exception", this.report.exception);

			} catch (Exception e) {

			}

			try {

				params.add("response_body", this.report.responseBody);

			} catch (Exception e) {

			}

			try {

				params.add("request_url", this.report.requestUrl);

			} catch (Exception e) {

			}

			try {

				params.add("stack_trace", this.report.stackTrace);

			} catch (Exception e) {

			}

			try {

				params.add("response_code", this.report.responseCode);

			} catch (Exception e) {

			}

			try {

				// These four parts share one try block, so an exception on one skips the parts
				// after it.
				params.add("review", this.report.review);
				params.add("rating", this.report.rating);
				params.add("photo_count", this.report.photoCount);
				params.add("restaurant_id", this.report.restaurantId);

			} catch (Exception e) {

			}

			try {
				// The review text is also sent URL-encoded as UTF-8, e.g. a space becomes "+".
				String encodedReview = URLEncoder.encode(this.report.review,
						"UTF-8");
				params.add("encoded_review", encodedReview);
			} catch (Exception e) {

			}
			
			try {
				// If any entity lookup, preference read or device call throws, the whole add_info
				// part is dropped, not just one line.
				SharedPreferences prefs = AppPreferences.getPrefs();
	            StringBuilder data = new StringBuilder();
	            data.append("App Version      : v10.1.1\n");
	            data.append("Selected City    : "+this.report.app.cityId+"\n");
	            data.append("Selected Entity  : "+this.report.app.getSelectedEntity().getEntityType()+" : "+this.report.app.getSelectedEntity().getEntityId()+"\n");
	            data.append("Geo City         : "+this.report.app.currentCityId+"\n");
	            data.append("Geo Entity       : "+this.report.app.getCurrentEntity().getEntityType()+" : "+this.report.app.getCurrentEntity().getEntityId()+"\n");
	            data.append("Location         : "+this.report.app.latitude+" , "+this.report.app.longitude+"\n");
	            data.append("User Id          : "+prefs.getInt("uid", 0)+"\n");
	            data.append("User Agent       : "+ AppUtils.getUrlParams(this.report.context)+DeviceUtils.getSourceParams()+"\n");
	            data.append("Device Info      : "+Build.MANUFACTURER+ ", "+Build.BRAND+ ", "+Build.MODEL+"\n");
	            data.append("Identifier(uuid) : "+ prefs.getString("app_id", "")+"\n");
	            data.append("Connection       : "+ AppUtils.getConnectionType(this.report.context)+"\n");

				params.add("add_info", new String(data));
			} catch (Exception e) {

			}

			// Any failure outside the per-field blocks, including this send, is only printed.
			ApiHelper.performActionRequest(url, params.build(), "log_exception", this.report.context);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Runs off the main thread; the Integer arguments are passed through, but postLog does not
	 * read them.
	 */
	@Override
	protected Void doInBackground(Integer... params) {
		return postLog(params);
	}
}
