/*
 * Collects details about a failed upload as strings that each start as "NA", then posts them to
 * the server through ErrorReportTask. The constructor copies fields from the upload item.
 * logResponse, logException and logError each fill their own fields and then call send, which
 * starts a new background task that reads this object. Fields are never reset to "NA", so a later
 * send repeats any values set by earlier calls.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.util.Log;

import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.ItemDetails;

public class ErrorReport {
	ZomatoApp app;
	Context context;
	String review = "NA";
	String rating = "NA";
	String photoCount = "NA";
	String restaurantId = "NA";
	String exception = "NA";
	String stackTrace = "NA";
	String responseCode = "NA";
	String responseBody = "NA";
	String requestUrl = "NA";

	/**
	 * The review text comes from the item's city field. If copying throws, that field and every
	 * field after it stay "NA"; a null item leaves all four at "NA".
	 */
	ErrorReport(ItemDetails uploadObject, Context context,ZomatoApp app) {
		this.context = context;
		this.app=app;
		try {

			this.review = uploadObject.city;

			this.rating = String.valueOf(uploadObject.rating);
			this.photoCount = uploadObject.votes + "";
			this.restaurantId = uploadObject.followerCount + "";

		} catch (Exception e) {

		}
	}

	void logResponse(String responseCode, String responseBody, String requestUrl) {
		try {
			this.responseCode = responseCode;
			this.responseBody = responseBody;
			this.requestUrl = requestUrl;
			send();
		} catch (Exception exc) {

		}

	}

	void logException(Exception ex) {
		try {
			this.exception = ex.getClass().toString();
			this.stackTrace = Log.getStackTraceString(ex);
			send();
		} catch (Exception exc) {

		}
	}
	
	void logError(Error er) {
		try {
			this.exception = er.getClass().toString();
			this.stackTrace = Log.getStackTraceString(er);
			send();
		} catch (Exception exc) {

		}
	}

	void send() {

		ErrorReportTask erT = new ErrorReportTask(this);
		erT.execute();
	}

}
