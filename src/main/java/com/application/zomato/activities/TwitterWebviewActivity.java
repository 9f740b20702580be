/*
 * Prepares an OAuth flow against the Twitter API in a WebView using the Twitter4J library.
 * onCreate builds a client whose REST and OAuth endpoints all come from one configurable host. It
 * then loads cached profile data for a saved uid and shows a progress view in place of the hidden
 * WebView. Last, it starts TwitterLoginTask and installs TwitterWebViewClient on the WebView.
 * convertKeysToSnakeCase rewrites JSON keys into snake case.
 */
package com.application.zomato.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;

import java.util.Iterator;

import twitter4j.JSONObject;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterWebviewActivity extends ZBaseAppCompactActivity {

	WebView webView;
	SharedPreferences preferences;
	
	Twitter twitter;
	RequestToken requestToken;
	
	UserProfile userData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.webview);

		preferences = AppPreferences.getPrefs();
		
		webView = (WebView) this.findViewById(R.id.webView1);
		
		// The Twitter API host is the "TWITTER_API_END_POINT" setting.
		String twitterApi = preferences.getString("TWITTER_API_END_POINT", "https://api.twitter.com/");
		// Each endpoint is the host plus a fixed path, so the host must end with a slash: a host
		// of h/ gives h/1.1/ as the REST base. The JSON store is enabled so the raw JSON behind
		// responses can be retrieved.
		ConfigurationBuilder cb = new ConfigurationBuilder();
		cb.setOAuthConsumerKey("YOUR_TWITTER_CONSUMER_KEY")
		  .setOAuthConsumerSecret("YOUR_TWITTER_CONSUMER_SECRET")
		  .setRestBaseURL(twitterApi + "1.1/")
		  .setOAuthRequestTokenURL(twitterApi + "oauth/request_token")
		  .setOAuthAuthorizationURL(twitterApi + "oauth/authorize")
		  .setOAuthAccessTokenURL(twitterApi + "oauth/access_token")
		  .setOAuthAuthenticationURL(twitterApi + "oauth/authenticate")
		  .setJSONStoreEnabled(true);
		Configuration conf = cb.build();
		
		twitter = new TwitterFactory(conf).getInstance();
		
		// Cached profile data is looked up only for a saved uid above 0, under the URL Home's
		// UserDataTask caches it with.
		if (preferences.getInt("uid", 0) > 0){
			int savedUid = preferences.getInt("uid", 0);
			String url = AppUtils.BASE_URL + "userdetails.json" + "/" + savedUid
					+ "?type=info" + "&browser_id=" + savedUid
					+ AppUtils.getUrlParams(this
							.getApplicationContext());

			userData = (UserProfile) CacheManager.get(url,
					"UserData");
		}
		
		// The WebView is hidden and the progress view shown before the login task starts; the
		// WebView client is set after execute returns.
		this.findViewById(R.id.webView1).setVisibility(View.GONE);
		this.findViewById(R.id.progress).setVisibility(View.VISIBLE);

		new TwitterLoginTask(this).execute();
		webView.setWebViewClient(new TwitterWebViewClient(this));
	}

	/**
	 * Recursively copies a JSON object, adding an underscore at each lowercase-to-uppercase
	 * boundary of every key and then lowercasing it, so profileImageURL becomes profile_image_url.
	 * Only String, Integer, Boolean, Long and nested object values are kept, matched by exact
	 * runtime class; arrays, doubles and other values are dropped. An exception caught at this
	 * level makes this call return null.
	 */
	final JSONObject convertKeysToSnakeCase(JSONObject data) {

		JSONObject snakeCaseData = null;

		try {
			snakeCaseData = new JSONObject();

			Iterator<?> keys = data.keys();

			String key = "";

			while (keys.hasNext()) {
				key = (String) keys.next();

				Class classType = data.get(key).getClass();

				if (classType.equals(String.class)) {
					snakeCaseData
							.put(key.replaceAll("(?x)([a-z])([A-Z])", "$1_$2")
									.toLowerCase(), data.getString(key));
				} else if (classType.equals(Integer.class)) {
					snakeCaseData
							.put(key.replaceAll("(?x)([a-z])([A-Z])", "$1_$2")
									.toLowerCase(), data.getInt(key));
				} else if (classType.equals(Boolean.class)) {
					snakeCaseData
							.put(key.replaceAll("(?x)([a-z])([A-Z])", "$1_$2")
									.toLowerCase(), data.getBoolean(key));
				} else if (classType.equals(Long.class)) {
					snakeCaseData
							.put(key.replaceAll("(?x)([a-z])([A-Z])", "$1_$2")
									.toLowerCase(), data.getLong(key));
				} else if (classType.equals(JSONObject.class)) {
					snakeCaseData.put(
							key.replaceAll("(?x)([a-z])([A-Z])", "$1_$2")
									.toLowerCase(),
							convertKeysToSnakeCase((JSONObject) data.get(key)));
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			snakeCaseData = null;
		}
		return snakeCaseData;

	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
