/*
 * Submits the entered one-time code in the background. It posts the fragment's auth reference id
 * and the OTP to the link_wallet endpoint, then walks the XML reply with a VTD navigator to
 * collect status, message and a parsed wallet. Back on the UI thread it toasts any message and
 * finishes the host activity. When the reply held a wallet with a positive id, it passes that
 * wallet back under RESPONSE_CODE_WALLET_CREATED.
 */
package com.library.zomato.ordering.payments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import okhttp3.FormBody;
import okhttp3.Response;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.order.PaymentDetailsFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.analytics.xml.VtdNavigator;

import java.io.InputStream;

class LinkWallet extends AsyncTask<String, Void, Void> {

	String status = "";
	String message;
	final CreateWalletFragment fragment;
	String otp = "";
	ZWallet wallet;

	LinkWallet(CreateWalletFragment fragment)
	{
		super();
		this.fragment = fragment;
		// The message defaults to the generic retry text. A request that throws, or a reply
		// without a message tag, still shows that toast.
		message = fragment.mActivity.getResources().getString(R.string.error_try_again);
	}

	@Override
	protected void onPreExecute() {
		// The half-transparent overlay keeps the form visible behind the spinner. onPostExecute
		// restores full opacity because CreateWallet shows the same overlay.
		fragment.mGetView.findViewById(R.id.progress_container).setAlpha(0.5f);
		fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		// The code is read here on the UI thread, so doInBackground never touches the EditText.
		otp = fragment.otpEditText.getText().toString();
		super.onPreExecute();
	}

	@Override
	protected Void doInBackground(String... arg0) {
		String url = null;
		url = OrderSDK.getInstance().getApi_server() + "order/payments/link_wallet.xml?" + ZUtil.getVersionString(fragment.mActivity.getApplicationContext());

		ZUtil.ZLog("url", url);

		try{

			InputStream in = null;
			VtdNavigator vtdnav = null;
			Response data = null;
			FormBody.Builder param = new FormBody.Builder();
			param.add("auth_reference_id", fragment.authReferenceId);
			param.add("auth_code", otp);
			ZUtil.ZLog("link wallet", "auth_reference_id" + fragment.authReferenceId);
			data = PostWrapper.getPostResponse(url, param.build(), fragment.mActivity);
			in = ZUtil.getStream(data);
			vtdnav = ZUtil.getVTDNav(in);


			// walk the child elements of the root element
			if(vtdnav.toElement(2))
			{
				do{
					String tag = vtdnav.toString(vtdnav.getCurrentIndex());
					if(tag.equals("status")){
						status=vtdnav.toString(vtdnav.getText());}
					else if(tag.equals("message"))
						message = vtdnav.toString(vtdnav.getText());
					else if(tag.equals("wallet"))
						this.wallet = XMLParserVTD.parseWallet(vtdnav);
				}while(vtdnav.toElement(4));
			}
			vtdnav.toElement(1);


			in.close();
		}catch(Exception e){
			;
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Void v)
	{
		if(fragment.isAdded())
		{
			fragment.mGetView.findViewById(R.id.progress_container).setAlpha(1.0f);
			if(message!=null && message.trim().length()>0)
			{
				Toast.makeText(fragment.mActivity, message, Toast.LENGTH_LONG).show();
			}
			fragment.mGetView.findViewById(R.id.progress_container).setVisibility(View.GONE);
			// A missing wallet, or an id of zero or less, still finishes the activity, but without
			// setting a result here.
			if(wallet!=null && wallet.getWallet_id()>0)
			{
				Bundle b = new Bundle();
				b.putSerializable("wallet", wallet);
				Intent data = new Intent();
				data.putExtras(b);
				fragment.mActivity.setResult(PaymentDetailsFragment.RESPONSE_CODE_WALLET_CREATED, data);
				fragment.mActivity.finish();
			}
			else
			{
				fragment.mActivity.finish();
			}
		}
	}

}
