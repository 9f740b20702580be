/*
 * Posts the star rating for the fragment's current tab to the rate_order endpoint as form fields.
 * Below 4 stars it also sends the chosen feedback text, its numeric id and any free text. The
 * response stream is parsed as XML and printed, and any exception is logged and ends the task with
 * false. onPostExecute only builds a properties object holding the rating while the fragment is
 * added.
 */
package com.library.zomato.ordering.order;

import android.os.AsyncTask;

import okhttp3.FormBody;

import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONObject;
import org.w3c.dom.Document;

class RateOrderFragment$SubmitRating extends AsyncTask<Void, Void, Boolean> {
	final RateOrderFragment fragment;

	RateOrderFragment$SubmitRating(RateOrderFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected Boolean doInBackground(Void... params) {
		FormBody.Builder requestParams = new FormBody.Builder();
		requestParams.add("rating", "" + this.fragment.mRatingValue);
		// mTab must be set before this task runs, since its id is read here.
		requestParams.add("tab_id", this.fragment.mTab.getId());
		// Ratings of 0 to 3 send the feedback fields; a rating of 4 or 5 sends only rating and
		// tab_id.
		if (this.fragment.mRatingValue < 4) {
			requestParams.add("feedback_text",
					this.fragment.feedbackText);
			requestParams.add("feedback_text_id",
					"" + this.fragment.getMessageId(this.fragment.feedbackText));
			requestParams.add("other_text",
					this.fragment.otherFeedbackText);
		}
		InputStream stream;
		try {
			String postUrl = OrderSDK
					.getInstance()
					.getApi_server()
					+ "order/rating/rate_order.xml?"
					+ ZUtil
							.getVersionString(this.fragment.mActivity);
			stream = ZUtil.getStream(PostWrapper
					.getPostResponse(postUrl, requestParams.build(),
							this.fragment.mActivity));
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// Refuse DOCTYPE declarations so the response cannot pull in external entities
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
			}
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			Document document = documentBuilder
					.parse(stream);
			document.getDocumentElement();
			XMLParser.printXMLString(document);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// The stream is closed only after a successful parse, and a failing close is ignored.
		try {
			stream.close();
		} catch (Exception e) {
		}
		return false;
	}

	protected void onPostExecute(Boolean result) {
		if (this.fragment.isAdded())
			try {
				JSONObject properties = new JSONObject();
				properties.put("Rating (stars)", this.fragment.mRatingValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
}
