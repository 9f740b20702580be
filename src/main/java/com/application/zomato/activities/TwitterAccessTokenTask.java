/*
 * Trades the OAuth verifier for an access token in the background, then looks up the user's
 * profile and keeps its raw JSON with keys renamed to snake case. On the UI thread it hands token,
 * secret, user id, screen name, name and that JSON, in that order, to TwitterConnectTask.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.os.AsyncTask;

import twitter4j.JSONObject;
import twitter4j.TwitterObjectFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;

class TwitterAccessTokenTask extends AsyncTask<String, Object, Void> {
	
	final TwitterWebviewActivity activity;
	String token;
	String tokenSecret;
	Long userId;
	String screenName;
	User user;
	String userName;
	JSONObject userJson;

	TwitterAccessTokenTask(TwitterWebviewActivity activity) {
		this.activity = activity;
	}

    @Override
    protected Void doInBackground(String... verifiers) {
		return fetchAccessToken(verifiers);
    }
	
	@Override
	protected void onPostExecute(Void unused) {
		startProfileUpdate(unused);
    }

	protected Void fetchAccessToken(String... verifiers) {
		String verifier = verifiers[0];
		try {
			AccessToken accesToken = activity.twitter.getOAuthAccessToken(verifier);
			token = accesToken.getToken();
			tokenSecret = accesToken.getTokenSecret();
			userId = accesToken.getUserId();
			screenName = accesToken.getScreenName();
			user = activity.twitter.showUser(userId.longValue());
			userName = user.getName();
			// The user as the API sent it; keys are then renamed to snake case.
			userJson = new JSONObject(TwitterObjectFactory.getRawJSON(user));
			userJson = activity.convertKeysToSnakeCase(userJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected void startProfileUpdate(Void unused) {
		try {
			// If the fetch failed partway, userId or userJson is still null, this call throws, and
			// the screen finishes with RESULT_CANCELED.
			new TwitterConnectTask(activity).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, token, tokenSecret,
					Long.toString(userId.longValue()), screenName, userName,
					userJson.toString());
		} catch (Exception e) {
			e.printStackTrace();
			activity.setResult(Activity.RESULT_CANCELED);
			activity.finish();
		}
	}

}
