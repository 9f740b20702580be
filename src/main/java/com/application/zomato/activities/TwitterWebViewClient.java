/*
 * Drives the web view for the sign-in flow. It catches navigation to the callback URL, pulls
 * oauth_verifier from it and starts TwitterAccessTokenTask, or finishes with RESULT_CANCELED when
 * no verifier is present. Finished pages swap the progress view for the web view, and any load
 * error closes the screen with a toast.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class TwitterWebViewClient extends WebViewClient{
	
	final TwitterWebviewActivity activity;
	
	TwitterWebViewClient(TwitterWebviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		boolean handleUrl = false;
		// Matching by substring catches the callback whatever query string follows it.
		if (url.contains("zomatooauth://twittereditprofile")) {
			Uri uri = Uri.parse(url);
			String verifier = uri.getQueryParameter("oauth_verifier");
			if (verifier != null) {
				new TwitterAccessTokenTask(activity).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, verifier);
			} else {
				// connection failed
				activity.setResult(Activity.RESULT_CANCELED);
				activity.finish();
			}
			// Returning true stops the web view from loading the custom-scheme URL itself; all
			// other URLs load normally.
			handleUrl = true;
		}
		return handleUrl;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// hide loading progress, show the webview
		activity.findViewById(R.id.webView1).setVisibility(View.VISIBLE);
		activity.findViewById(R.id.progress).setVisibility(View.GONE);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.findViewById(R.id.webView1).setVisibility(View.GONE);
		activity.findViewById(R.id.progress).setVisibility(View.GONE);
		AppUtils.log("DBug", "Error");
		Toast.makeText(activity.getApplicationContext(),
				activity.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT)
				.show();
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
