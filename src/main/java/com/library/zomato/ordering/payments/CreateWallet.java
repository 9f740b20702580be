/*
 * Requests a wallet verification code in the background. It posts the fragment's wallet type to
 * the add_wallet endpoint, parses the XML reply with DOM, and keeps the reply's message and status
 * in its own fields. On success it also copies the auth_reference_id into the fragment. Back on
 * the UI thread it either shows the verification prompt and opens the keyboard on the OTP field,
 * or shows the error container with the server message. The fragment's resendingCode flag is
 * raised before the request and lowered after it, and the resend button starts no new request
 * while it is set.
 */
package com.library.zomato.ordering.payments;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import okhttp3.FormBody;
import okhttp3.Response;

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

class CreateWallet extends AsyncTask<String, Void, Void> {

	
	/**
	 * Both start empty rather than null. A request that throws therefore leaves status as "", and
	 * onPostExecute takes the error branch with the fallback text.
	 */
	String status = "";
	String message = "";
	final CreateWalletFragment fragment;
	boolean show;
	
	CreateWallet(CreateWalletFragment fragment, boolean show)
	{
		super();
		this.fragment = fragment;
		this.show = show;
	}
	
	@Override
	protected void onPreExecute() {
		// Resends from the fragment pass false and run without the progress overlay. onPostExecute
		// hides the overlay either way.
		if(show)
			 fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		fragment.resendingCode = true;
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... arg0) {
		String url = null;
		url = OrderSDK.getInstance().getApi_server() + "order/payments/add_wallet.xml?" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());
		
		ZUtil.ZLog("url", url);

		try{
			
			InputStream in = null;
			Response data = null;
			FormBody.Builder param = new FormBody.Builder();
			param.add("type", fragment.walletType);
			data = PostWrapper.getPostResponse(url, param.build(), fragment.mActivity);
			in = ZUtil.getStream(data);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// keep external entities in the response from being resolved
			try {
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException pce) {
				// the parser does not support these features
			}
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(in);
			Element docElement = doc.getDocumentElement();
			XMLParser.printXMLString(doc);
			
			// Each tag is read only if it exists and has a child, and the value taken is the first
			// child node's value. A tag with no text leaves the field at its previous value.
			if(docElement.getElementsByTagName("message")!=null && docElement.getElementsByTagName("message").item(0)!=null && docElement.getElementsByTagName("message").item(0).hasChildNodes())
	    		message = docElement.getElementsByTagName("message").item(0).getFirstChild().getNodeValue();
			if(docElement.getElementsByTagName("status")!=null && docElement.getElementsByTagName("status").item(0)!=null && docElement.getElementsByTagName("status").item(0).hasChildNodes())
				status = docElement.getElementsByTagName("status").item(0).getFirstChild().getNodeValue();
			if(status!=null && status.equals("success"))
			{
				// The id is stored only on success and only when the tag has content. Otherwise
				// the fragment keeps whatever id it already held, which is an empty string at
				// first.
				if(docElement.getElementsByTagName("auth_reference_id")!=null && docElement.getElementsByTagName("auth_reference_id").item(0)!=null && docElement.getElementsByTagName("auth_reference_id").item(0).hasChildNodes())
					fragment.authReferenceId = docElement.getElementsByTagName("auth_reference_id").item(0).getFirstChild().getNodeValue();
			}
			
			in.close();
		}catch(Exception e){
			;
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v)
	{
		// All view work is skipped if the fragment was detached while the request ran. In that
		// case resendingCode also stays true.
		if(fragment.isAdded())
		{
			fragment.resendingCode = false;
			fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
			if(status!=null)
			{
				// Success alone is not enough: the fragment also needs a non-blank auth reference
				// id, because LinkWallet later posts it with the OTP. For example, a first reply
				// with status "success" but no auth_reference_id tag leaves the id as "" and falls
				// to the error branch.
				if(status.equals("success") && fragment.authReferenceId!=null && fragment.authReferenceId.trim().length()>=1)
				{
					fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.GONE);
					
					((TextView)fragment.mGetView.findViewById(R.id.verify_wallet_text)).setText(fragment.getString(R.string.verification_code_wallet, fragment.walletName, fragment.prefs.getString("phone", "")));
					// The prompt text set just above uses the wallet display name and the "phone"
					// preference, or an empty string when no phone is saved.
					fragment.mGetView.findViewById(R.id.verify_wallet_text).setVisibility(View.VISIBLE);
					fragment.otpEditText.requestFocus();
					InputMethodManager imm = (InputMethodManager)fragment.mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(fragment.otpEditText, InputMethodManager.SHOW_IMPLICIT);
				}
				else
				{
					fragment.mGetView.findViewById(R.id.no_data_container).setVisibility(View.VISIBLE);
					// A blank or missing server message is replaced with the generic retry text
					// before it is shown.
					if(message == null || message.trim().length()<1 )
						message = fragment.mActivity.getResources().getString(R.string.error_try_again);
					((TextView)fragment.mGetView.findViewById(R.id.no_data_text)).setText(message);
				}
			}
		}
	}

}
