/*
 * Asks the server to resend the signup verification code in the background and toasts the outcome
 * on SignupConfirm. doInBackground posts an empty form to the resend endpoint and reads the first
 * status and message elements of the XML reply into a two-item array; showResult then shows the
 * message, clears the activity's resendInProgress flag and recolours the resend link.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import okhttp3.FormBody;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ResendCodeTask extends AsyncTask<Void, Void, String[]>{
	final SignupConfirm activity;
	ResendCodeTask(SignupConfirm activity) {
		super();
		this.activity = activity;
	}
	@Override
	protected String[] doInBackground(Void... params) {
		String urlString = AppUtils.BASE_URL + "resend_verification_code.xml?" + AppUtils.getUrlParams(activity.getApplicationContext()) + params;
		FormBody.Builder requestParams = new FormBody.Builder();
		try {
			InputStream in = AppUtils.openStream(ApiHelper.sendRequest(urlString, requestParams.build(), activity));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			Element docElement = doc.getDocumentElement();
			NodeList nodes = docElement.getElementsByTagName("status");
			// A missing element or empty text makes these calls throw, which ends in a null result
			// just as network errors do.
			Element element = (Element) nodes.item(0);
			String text = element.getFirstChild().getNodeValue();
			nodes = docElement.getElementsByTagName("message");
			element = (Element) nodes.item(0);
			String result = element.getFirstChild().getNodeValue();
			return new String[]{text, result};
		} catch (IOException e) {
		} catch (Exception e) {}
		// null makes showResult fall back to the generic error text.
		return null;
	}
	@Override
	protected void onPostExecute(String[] result) {
		showResult(result);
	}
	protected void showResult(String[] result) {
		if (result == null) {
			Toast.makeText(activity.getApplicationContext(), R.string.error_message, Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(activity.getApplicationContext(), result[1], Toast.LENGTH_LONG).show();
		}
		// The flag is cleared on success and failure alike, so the activity no longer sees a
		// resend running.
		activity.resendInProgress = false;
		TextView textRs = (TextView) activity.findViewById(R.id.resend_email);
		textRs.setTextColor(activity.getResources().getColor(R.color.z_red_feedback));
	}
}
