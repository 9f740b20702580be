/*
 * Hosts a payment gateway page in a WebView and watches its navigation for a redirect whose URL
 * starts with the response URL. The nested AuthWebViewClient reads the redirect's status and
 * message query parameters. On success it either opens the ordering tab or finishes the activity
 * with result 78. Any other non-empty status passes the message to the container activity's
 * failure handler. A back press asks the user to confirm cancellation, and confirming posts the
 * track id to the server through CancelTransaction. The client and the task read the fragment's
 * fields directly, so the arguments are parsed in onActivityCreated before the checkout URL is
 * loaded.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import okhttp3.Response;
import okhttp3.FormBody;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.common.UiUtils;

public class PaymentWebview extends ZomatoFragment {

	/**
	 * Set in onActivityCreated and read later by the nested client and task; null before then.
	 */
	Activity     mActivity;
	View         mGetView;
	int          width;
	LayoutInflater inflater;
	/**
	 * Becomes true once the user confirms cancellation; after that, back presses only show a
	 * notice.
	 */
	boolean		 cancelTransaction;
	private WebView webView;
	String       checkoutUrl    = "";
	String       responseUrl    = "";
	String       trackId        = "";
	String		 mTabId			= "";
	boolean		 appShouldDismiss;
	int			 timeToDismiss;
	ZTab	     tab			= new ZTab();
	/**
	 * Set when a response URL carries a non-empty status; from then on, loading of response URLs
	 * is overridden.
	 */
	boolean		 pageLoaded		= false;
	String		 title			= "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ordering_netbanking_webview,
				container, false);
		this.inflater = inflater;
		return view;
	}

	private SharedPreferences prefs;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mGetView 	 = getView();
		width    	 = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		prefs    	 = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		prefs    	 = mActivity.getSharedPreferences("application_settings", Context.MODE_PRIVATE);

		webView = (WebView) mGetView.findViewById(R.id.webView);
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);

		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// The page stays hidden behind the progress view until onPageFinished swaps them.
		webView.setVisibility(View.GONE);
		mGetView.findViewById(R.id.progress).setVisibility(View.VISIBLE);

		Bundle arguments = getArguments();
		if (arguments != null) {
			// Missing keys fall back to empty strings, false or 0, and an empty checkoutUrl is
			// still passed to loadUrl below.
			checkoutUrl = arguments.getString("checkout_url", "");
			responseUrl = arguments.getString("response_url", "");
			trackId     = arguments.getString("track_id", "");
			mTabId 		= arguments.getString("tabId", "");
			appShouldDismiss = arguments.getBoolean("app_should_dismiss", false);
			timeToDismiss = arguments.getInt("time_to_dismiss", 0);
			// Without a "tab" argument, tab keeps the default empty ZTab, so the success branch's
			// null check passes.
			if(arguments.containsKey("tab"))
				tab 	= (ZTab) arguments.getSerializable("tab");
			if(arguments.containsKey("title")){
				title 	= arguments.getString("title", "");
			}
		}
		setupActionBar();
		webView.loadUrl(checkoutUrl);
	}

	private void setupActionBar() {
		UiUtils.setActionBarTitle(title, mActivity);
	}

	@Override
	public boolean onFragmentResult(Bundle bundle) {
		return false;
	}
	
	/**
	 * The back stack is popped only while the fragment is attached; any exception is printed and
	 * logged to Crashlytics instead of propagating.
	 */
	final void failure(){
		try {
			Toast.makeText(mActivity.getApplicationContext(), mActivity.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
			if(isAdded()) {
				mActivity.getFragmentManager().popBackStack();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	@Override
	public boolean onBackPressed() {
		// The first press shows the confirmation dialog and returns true. Once cancellation has
		// been confirmed, it shows a notice and returns false.
		if(!cancelTransaction)
			cancelTransactionDialog();
		else{
			new AlertDialog.Builder(new ContextThemeWrapper(mActivity, R.style.ZomatoActionBarTheme))
			.setMessage(getResources().getString(R.string.transaction_cancelled)).setCancelable(true)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
			return false;
		}
		return true;
	}

	private void cancelTransactionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setMessage(getResources().getString(R.string.cancel_transaction));

		// The positive button is labelled with the "no" string and only dismisses the dialog;
		// cancellation runs from the negative, "yes", button.
		builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setNegativeButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is set before the activity's back press is forwarded, so the
				// transaction counts as cancelled even when no request is sent.
				cancelTransaction = true;
				// The server is asked to cancel only when trackId is non-blank.
				if(trackId != null && trackId.trim().length()>0)
					new CancelTransaction(PaymentWebview.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				dialog.dismiss();
				mActivity.onBackPressed();
			}
		});
		AlertDialog dialog = builder.create();  
		dialog.show();

	}

	public static class AuthWebViewClient extends WebViewClient {

		final PaymentWebview paymentWebview;

		public AuthWebViewClient (PaymentWebview paymentWebview){
			this.paymentWebview = paymentWebview;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean shouldLock = false;
			// Only URLs starting with responseUrl are examined, and an empty responseUrl matches
			// every URL. For example, with responseUrl R and URL R +
			// "?status=failed&message=declined", status is "failed", the failure handler receives
			// "declined", pageLoaded becomes true, and true is returned.
			if(url.startsWith(paymentWebview.responseUrl)){
				
				Uri uri = Uri.parse(url);
				String status =  "";
				String message = "";
				// A blank or absent status is ignored and leaves pageLoaded as it was.
				if(uri.getQueryParameter("status") != null && uri.getQueryParameter("status").trim().length() > 0){
					status = uri.getQueryParameter("status");
					paymentWebview.pageLoaded   = true;
				}
				if(uri.getQueryParameter("message") != null)
					message = uri.getQueryParameter("message");
				
				ZUtil.ZLog("AuthWebViewClient", " status "+status+" message "+message);
				
				if(status != null && status.equalsIgnoreCase("success")){
					// The ordering tab opens only when tab is non-null and mTabId is non-empty and
					// not "0". Otherwise the activity finishes with result code 78.
					if(paymentWebview.tab != null && 
							paymentWebview.mTabId != null && 
							paymentWebview.mTabId.length()>0 && 
							!"0".equals(paymentWebview.mTabId)){
						
						MakeOnlineOrderResponse response = new MakeOnlineOrderResponse(); 
						response.setTab(paymentWebview.tab);
						response.setTimeToDismiss(paymentWebview.timeToDismiss);
						response.setAppShouldDismiss(paymentWebview.appShouldDismiss);
						ZUtil.openOrderingTab(paymentWebview.mActivity, response);
					}else{
						paymentWebview.mActivity.setResult(78);
						paymentWebview.mActivity.finish();
					}
				}else if(status != null && status.trim().length() > 0) { 
					// The cast assumes the host is ZFragmentContainerActivity; a failed cast is
					// caught and logged.
					if(paymentWebview.isAdded()) {
						try {
							((ZFragmentContainerActivity) paymentWebview.mActivity).handlePaymentGatewayFailure(message);
						} catch (Exception e) {
							e.printStackTrace();
							Crashlytics.logException(e);
						}
					}
				} 
				
				// Returning true stops the WebView from loading the response URL. Before any
				// status arrives, false lets it load normally.
				if(paymentWebview.pageLoaded){
					shouldLock = true;
				}
			}
			return shouldLock;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Runs after every page, so the WebView becomes visible once the first page finishes.
			paymentWebview.mGetView.findViewById(R.id.webView).setVisibility(View.VISIBLE);
			paymentWebview.mGetView.findViewById(R.id.progress).setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int code, String description, String failingUrl) {
			// Both views are hidden before failure() shows a toast and pops the fragment.
			paymentWebview.mGetView.findViewById(R.id.webView).setVisibility(View.GONE);
			paymentWebview.mGetView.findViewById(R.id.progress).setVisibility(View.GONE);
			paymentWebview.failure();
			super.onReceivedError(view, code, description, failingUrl);
		}
	}

	/**
	 * Posts the track id as a form field to the server's cancel_transaction endpoint on the
	 * thread-pool executor. The outcome is judged in onPostExecute from the stored response.
	 */
	static class CancelTransaction extends AsyncTask<Void, Void, Boolean> {
		Response response;
		
		final PaymentWebview paymentWebview;
		
		CancelTransaction(PaymentWebview paymentWebview) {
			 this.paymentWebview = paymentWebview;
		 }


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			FormBody.Builder paramsPost = new FormBody.Builder();

			paramsPost.add("track_id", paymentWebview.trackId);

			try {
				// Any exception leaves response null, which onPostExecute handles like a non-200
				// reply.
				response = PostWrapper.getPostResponse(
						OrderSDK.getInstance().getApi_server() + "order/payments/cancel_transaction.xml?" + ZUtil.getVersionString(paymentWebview.mActivity),
						paramsPost.build(), paymentWebview.mActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The Boolean result is always false and is never read; success is decided from the
			// response field instead.
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			try {
				// On HTTP 200 only the body is closed. Otherwise a fresh task is started each time
				// while the network is reported available.
				if (this.response != null && this.response.code() == 200) {
					try {
						this.response.body().close();
					} catch (Exception e) {
					}
				} else {
					// retry the cancellation while the network is available
					if(paymentWebview.mActivity != null && ZUtil.isNetworkAvailable(paymentWebview.mActivity)){
						new CancelTransaction(paymentWebview).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					try {
						// response may be null here; the resulting exception is swallowed by the
						// empty catch.
						response.body().close();
					} catch (Exception e) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
