/*
 * Fetches an OAuth request token in the background, stores it on the activity, and loads the
 * returned authentication page into the activity's web view. The callback URL given here is the
 * one TwitterWebViewClient watches for.
 */
package com.application.zomato.activities;

import android.os.AsyncTask;

import twitter4j.TwitterException;

class TwitterLoginTask extends AsyncTask<Void, Object, String>{
	
	final TwitterWebviewActivity activity;
	
	TwitterLoginTask(TwitterWebviewActivity activity) {
		this.activity = activity;
	}

	@Override
    protected String doInBackground(Void... params) {
		return requestAuthUrl(params);
    }
	
	@Override
	protected void onPostExecute(String url) {
		loadAuthPage(url);
    }

	protected String requestAuthUrl(Void... params) {
		// Stays empty if the token request fails, and that empty string is still passed to
		// loadUrl.
		String authenticationURL = "";
		try {
			activity.requestToken = activity.twitter
					.getOAuthRequestToken("zomatooauth://twittereditprofile");
			authenticationURL = activity.requestToken.getAuthenticationURL();
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		return authenticationURL;
	}

	protected void loadAuthPage(String url) {
		activity.webView.loadUrl(url);
	}

}
