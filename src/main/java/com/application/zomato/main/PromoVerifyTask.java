/*
 * Background check of a promo code against the referral verify endpoint, with the result handed to
 * the UI thread. doInBackground builds a URL from the URL-encoded code, the app's city id and the
 * common URL params, reads the JSON reply, and fills promoTitle and promoMessage as a side effect.
 * It returns true only when response.status equals "success", ignoring case. onPostExecute passes
 * that to onPromoResult. On success, that method saves a show-dialog flag, the title and the
 * message in prefs, then sends a local "branch-local-broadcast".
 */
package com.application.zomato.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.prefs.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

class PromoVerifyTask extends AsyncTask<String, Void, Boolean> 
{
	final Home home;
	/**
	 * Set in doInBackground and read later in onPromoResult; the title and message stay null
	 * unless the reply contains them.
	 */
	private boolean promoApplied = false;
	private String promoTitle = null;
	private String promoMessage = null;
	
	PromoVerifyTask(Home mainActivity)
	{
		home = mainActivity;
	}
	
	
	protected Boolean doInBackground(String... params) {
		try 
		{
			StringBuilder builder = new StringBuilder();
			
		    builder.append(AppUtils.BASE_URL);
		    builder.append("order/referral/verify_promo_save_invite");
			
			builder.append("?"); 
			// A null code is not encoded; StringBuilder appends it as the text "null".
			builder.append("promo_code"); builder.append("="); builder.append(params[0] != null ? URLEncoder.encode(params[0], "UTF-8") : params[0]);
			builder.append("&"); 
			builder.append("city_id"); builder.append("="); builder.append(home.zomatoApp.cityId);
			
			builder.append(AppUtils.getUrlParams(home.getApplicationContext()));
			
			String url = builder.toString();
			AppUtils.log("test", "url: " + url);
			
			String jsonString = CacheManager.readResponse(CacheManager.buildRequest(url));
			AppUtils.log("test", "jsonString: " + jsonString);
			
			// A blank reply falls through to return false; a null reply throws on trim and also
			// ends in false through the outer catch.
			if(jsonString.trim().length() > 0)
			{
				try {
					JSONObject parentObj = new JSONObject(jsonString);
					// A reply without a "response" object returns false. With one, the status
					// decides the result even if title or message are absent:
					// {"response":{"status":"SUCCESS"}} gives true with both still null.
					if(parentObj.has("response"))
					{
						JSONObject jsonObject = parentObj.getJSONObject("response");
						if(jsonObject.has("status"))
						{
							String status = jsonObject.getString("status");
							promoApplied = "success".equalsIgnoreCase(status);
							
							AppUtils.log("test", "status: " + promoApplied);
						}
						
						if(jsonObject.has("title"))
						{
							promoTitle = jsonObject.getString("title");
							AppUtils.log("test", "title: " + promoTitle);
						}

						if(jsonObject.has("message"))
						{
							promoMessage = jsonObject.getString("message");
							AppUtils.log("test", "message: " + promoMessage);
						}
						
						return promoApplied;
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}

        return false;
	}
	
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);

        onPromoResult(result);
	}

    protected void onPromoResult(Boolean result)
	{
        if(result)
		{
			//show that promo code has been applied to this account with title = promoTitle & message = promoMessage
			
			if(home.prefs == null)
			{
				home.prefs = AppPreferences.getPrefs();
			}
			
			SharedPreferences.Editor editor = home.prefs.edit();
			editor.putBoolean("showPromoAppliedDialog", true);
			editor.putString("promo_status_title", promoTitle);
			editor.putString("promo_status_message", promoMessage);
			editor.commit();
			
			Intent intent = new Intent("branch-local-broadcast");
			// The extra marks this broadcast as coming from the promo check, so receivers of the
			// shared action can tell it apart.
			intent.putExtra("fromVerifyPromoSaveInvite", true);
			
			LocalBroadcastManager manager = LocalBroadcastManager.getInstance(home);
			manager.sendBroadcast(intent);
			
			AppUtils.log("test", "broadcast sent");
		}
	}
}
