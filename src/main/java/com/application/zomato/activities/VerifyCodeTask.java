/*
 * Checks a signup verification code with the server and hands the outcome back to SignupConfirm.
 * The code is posted to the verify endpoint and the XML reply parsed: on a success status the
 * user's details are written into the activity's fields, otherwise the server's message is. Each
 * exception becomes a localised error message. Finally onConfirmRunnable is posted to the UI
 * thread on success, onResendRunnable otherwise.
 */
package com.application.zomato.activities;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.zomato.analytics.utils.StringUtils;
import okhttp3.FormBody;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class VerifyCodeTask implements Runnable{
	final SignupConfirm activity;
	final String code;
	VerifyCodeTask(SignupConfirm activity, String code) {
		this.activity = activity;
		this.code = code;
	}
	@Override
	public void run() {
		boolean success = false;
		// userId is reset first so a failed check does not leave an earlier user's id behind.
		activity.userId = 0;
		try {
			String urlString = AppUtils.BASE_URL + "verify.xml?" + AppUtils.getUrlParams(activity.getApplicationContext()) + activity.networkInfo;
			FormBody.Builder params = new FormBody.Builder();
			params.add("code", this.code);
			InputStream in = AppUtils.openStream(ApiHelper.sendRequest(urlString, params.build(), activity));
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			Element docElement = doc.getDocumentElement();
			NodeList nodes = docElement.getElementsByTagName("status");
			Element element = (Element) nodes.item(0);				
			String status = element.getFirstChild().getNodeValue();
			// Only the status text decides the outcome, compared without case, so SUCCESS counts
			// as well.
			if (status.equalsIgnoreCase("success")) {
				// success is set before any field is read; an exception while reading them still
				// leaves it true, so the finally block takes the confirm path.
				success = true;
				element = (Element) docElement.getElementsByTagName("user_id").item(0);
				// Integer.parseInt throws on non-numeric text, which lands in the generic catch
				// below.
				activity.userId = Integer.parseInt(element.getFirstChild().getNodeValue());
				element = (Element) docElement.getElementsByTagName("name").item(0);
				activity.username = element.getFirstChild().getNodeValue();
				activity.username = StringUtils.cleanText(activity.username);
				element = (Element) docElement.getElementsByTagName("no_of_reviews").item(0);
				activity.numReviews = Integer.parseInt(element.getFirstChild().getNodeValue());
				element = (Element) docElement.getElementsByTagName("no_of_followers").item(0);
				activity.numFollowers = Integer.parseInt(element.getFirstChild().getNodeValue());
				element = (Element) docElement.getElementsByTagName("foodie_level").item(0);
				activity.foodieLevel = element.getFirstChild().getNodeValue();
				element = (Element) docElement.getElementsByTagName("foodie_color").item(0);
				activity.foodieColor = element.getFirstChild().getNodeValue();
				element = (Element) docElement.getElementsByTagName("thumb").item(0);
				activity.thumbUrl = element.getFirstChild().getNodeValue();					
				element = (Element) docElement.getElementsByTagName("access_token").item(0);
				activity.accessToken = element.getFirstChild().getNodeValue();
			} else {
				// On failure the message element must exist; a missing one ends in the
				// server_error text instead.
				element = (Element) docElement.getElementsByTagName("message").item(0);
				activity.message = element.getFirstChild().getNodeValue();
			}
		} catch (UnsupportedEncodingException e) {
			activity.message = activity.getResources().getString(R.string.server_error);
		} catch (ConnectException e) {
			e.printStackTrace();
			activity.message = activity.getResources().getString(R.string.could_not_connect);
		} catch (IOException e) {
			e.printStackTrace();
			activity.message = activity.getResources().getString(R.string.could_not_connect);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			activity.message = activity.getResources().getString(R.string.server_error);
		} catch (SAXException e) {
			e.printStackTrace();
			activity.message = activity.getResources().getString(R.string.server_error);
		} catch (Exception e) {
			e.printStackTrace();
			activity.message = activity.getResources().getString(R.string.server_error);
		} finally {
			// The finally block runs on every path, so exactly one runnable is posted, even after
			// an exception.
			if (success) {
				activity.runOnUiThread(activity.onConfirmRunnable);
			} else {
				activity.runOnUiThread(activity.onResendRunnable);
			}
		}
	}
}
