/*
 * Sends a phone number and country id to the ordering API as an SMS verification request, parses
 * the XML reply and routes the user onward. doInBackground builds the form post and reads status
 * and message into the returned array. It stores request_id, verification_code, code and
 * show_login in fields, and onPostExecute reads both the array and these fields. A status of
 * success with code 1 finishes verification on the host activity, any other success opens
 * CheckPhoneVerificationFragment, and a failure shows the server message or a default error.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import okhttp3.FormBody;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class VerifyPhone extends AsyncTask<String, Void, String[]> {

	/**
	 * Fields filled in doInBackground and read in onPostExecute; the numeric ones stay 0 when
	 * their tag is absent.
	 */
	String phone = "";
	String verificationCode;
	int requestId;
	int countryId;
	int statusCode;
	int showLogin;
	final PhoneVerificationFragment fragment;
	
	VerifyPhone(PhoneVerificationFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		
		fragment.mGetView.findViewById(R.id.login_container).setVisibility(View.GONE);
		// Hiding the login prompt here clears one left by an earlier failed attempt.
		fragment.mVerifyButton.showLoading();
		
		super.onPreExecute();
	}

	@Override
	protected String[] doInBackground(String... params) {

		// Holds status, message and a spare slot; stays failed with an empty message if anything
		// throws before the status is read.
		String[] res = new String[] {"failed", "", ""};

		try {
			String url = OrderSDK.getInstance().getApi_server()+"order/number_verification/verify_phone.xml?";
			// Appends the version query after the trailing question mark.
			url+=ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
			ZUtil.ZLog("url", url);

			FormBody.Builder paramsMap = new FormBody.Builder();
			// params[0] is the phone and params[1] the country id as a decimal string; a
			// non-numeric id throws and the task returns the failed default.
			phone = params[0];
			countryId = Integer.parseInt(params[1]);
			
			paramsMap.add("verification_type", "sms");
			paramsMap.add("phone", params[0]);
			paramsMap.add("country_id", params[1]);
			paramsMap.add("res_id", String.valueOf(fragment.resId));
			
			ZUtil.ZLog("param1", params[0]);
			ZUtil.ZLog("param2", params[1]);
			ZUtil.ZLog("param3", String.valueOf(fragment.resId));
			InputStream inputStream = ZUtil.getStream(PostWrapper.getPostResponse(url, paramsMap.build(), fragment.getActivity()));
			
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// reject document type declarations where the parser supports it
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {}
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse(inputStream);
			try {
				inputStream.close();
			} catch (Exception e) {}

			XMLParser.printXMLString(doc);
			
			Element root = doc.getDocumentElement();
			NodeList nodeList = root.getElementsByTagName("status");
			// A missing status tag or an empty status element throws here, leaving res at its
			// failed default.
			String status = ((Element) nodeList.item(0)).getFirstChild().getNodeValue();
			res[0] = status;

			//message
			Element messageElement = (Element)root.getElementsByTagName("message").item(0);
			if (messageElement != null && messageElement.hasChildNodes())
				res[1] = messageElement.getFirstChild().getNodeValue();

			// Each optional tag is read from its first occurrence only; an empty or missing
			// element leaves the field at its previous value.
			if (root.getElementsByTagName("request_id") != null){
				Element messageRequestId = (Element)root.getElementsByTagName("request_id").item(0);
				if (messageRequestId != null && messageRequestId.hasChildNodes())
					requestId = Integer.parseInt(messageRequestId.getFirstChild().getNodeValue());
			}
			if (root.getElementsByTagName("verification_code") != null){
				Element messageVerificationCode = (Element)root.getElementsByTagName("verification_code").item(0);
				if (messageVerificationCode != null && messageVerificationCode.hasChildNodes())
					verificationCode = messageVerificationCode.getFirstChild().getNodeValue();
			}
			
			// The parsed code decides in onPostExecute between finishing directly (1) and moving
			// to the code entry screen (anything else, including 0 when absent).
			if (root.getElementsByTagName("code") != null){
				Element messageStatusCode = (Element)root.getElementsByTagName("code").item(0);
				if (messageStatusCode != null && messageStatusCode.hasChildNodes())
					statusCode = Integer.parseInt(messageStatusCode.getFirstChild().getNodeValue());
			}
			if (root.getElementsByTagName("show_login") != null){
				Element showLoginElement = (Element)root.getElementsByTagName("show_login").item(0);
				if (showLoginElement != null && showLoginElement.hasChildNodes())
					showLogin = Integer.parseInt(showLoginElement.getFirstChild().getNodeValue());
			}
						
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	@Override
	public void onPostExecute(String[] result) {
		
		// Skips all UI work, including hiding the loader, once the fragment is detached or the
		// activity is finishing.
		if (!fragment.isAdded())
			return;
		if (fragment.mActivity.isFinishing()) return;
		try {
			if (result[0].equals("success")) {
					
				if (statusCode == 1) {
					// A non-empty server message wins, otherwise the built-in verified text is
					// shown.
					String toastMessage = result.length > 0 && result[1].length() > 0 ?result[1]: fragment.getResources().getString(R.string.phone_verified);
					Toast.makeText(fragment.mActivity, toastMessage, Toast.LENGTH_LONG).show();
				
					// After hiding the keyboard, the phone and country id go to the host activity,
					// which must be a PhoneVerificationActivity or the cast throws and is caught
					// below.
					InputMethodManager imm = (InputMethodManager) fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(fragment.mPhoneNumber.getRootView().getWindowToken(), 0);
			
					((PhoneVerificationActivity) fragment.mActivity).verificationComplete(phone, ""+countryId, null);
		
				}else {
					// Stores the server's request id and code with the phone in the fragment's own
					// arguments, so the next screen gets everything this one received plus these
					// entries.
					fragment.mBundle.putInt("verification_request_id", requestId);
					fragment.mBundle.putString("verification_code", verificationCode);
					fragment.mBundle.putString("verfication_phone", phone);
					fragment.mBundle.putString("verification_country_id", ""+countryId);
					fragment.mBundle.putBoolean("ivr_verification_flag",  fragment.mIVRVerificationFlag);

					CheckPhoneVerificationFragment checkVerificationFragment = new CheckPhoneVerificationFragment();
					checkVerificationFragment.setArguments(fragment.mBundle);

					// Pops the top back-stack entry first, then puts the code-entry fragment into
					// the R.id.fragment container.
					fragment.getFragmentManager().popBackStackImmediate();
					fragment.getFragmentManager().beginTransaction().replace(R.id.fragment, checkVerificationFragment).commit();
				}
			} else {
				String error = fragment.mActivity.getResources().getString(R.string.error_try_again);
				if (result[1] != null && result[1].trim().length() > 0)
					error = result[1]; 
				
				// Logged-out users flagged with show_login 1 get the inline login prompt carrying
				// the error text; everyone else gets a short toast.
				if (!ZUtil.isUserLoggedIn(fragment.mActivity) && showLogin ==1) {
					fragment.hideKeyBoard();
					fragment.mGetView.findViewById(R.id.login_container).setVisibility(View.VISIBLE);
					((TextView) fragment.mGetView.findViewById(R.id.number_already_used_message)).setText(error);
				}else {
					Toast.makeText(fragment.mActivity, error, Toast.LENGTH_SHORT).show();
				}
				}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
		// Runs after success, failure or a caught exception, so the loader is cleared on every
		// path that passed the early returns.
		fragment.mVerifyButton.hideLoading();
	}
}
