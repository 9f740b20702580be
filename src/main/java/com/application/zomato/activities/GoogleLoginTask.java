/*
 * Signs a user in with a Google account by posting the email, Google id, optional name and Google
 * data to the auth endpoint. The saved push registration id is added when there is one. A
 * successful response copies profile fields and the access token onto the activity. The finally
 * block then posts the activity's success or failure runnable to the UI thread, which reads the
 * results from those shared fields.
 */
package com.application.zomato.activities;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ApiResponse;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.zomato.analytics.utils.StringUtils;

import okhttp3.FormBody;

class GoogleLoginTask implements Runnable
{
	final ZomatoActivity activity;
	final String email;
	final String googleId;
	final String name;
	final String googleData;
	
	GoogleLoginTask(ZomatoActivity activity, String email, String googleId, String name, String googleData)
	{
		this.activity = activity;
		this.email = email;
		this.googleId = googleId;
		this.name = name;
		this.googleData = googleData;
	}

	public void run()
	{
		// Becomes true only when a parsed response has a non-zero status, and decides which
		// runnable the finally block posts.
		boolean auth = false;
		ApiResponse apiResponse = null;
		String token = null;
		
		activity.deviceRegistered = false;
		activity.errorMessage = "";
		activity.userId = 0;
		
		try
		{
			activity.loginProvider = ZomatoActivity.googleType;
			String urlJson = AppUtils.BASE_URL + "auth.json?isGoogle=true" + activity.networkParams;
			final FormBody.Builder params = new FormBody.Builder();
			
			params.add("email", email);
			params.add("google_id", googleId);
			AppUtils.log(ZomatoActivity.TAG, "url" + urlJson);
			if(name!=null)
				params.add("name",name);
			params.add("google_data", googleData);
			AppUtils.log("Google Login", "Google Login");
			// A saved registration id is sent as both channel_url and uuid, and deviceRegistered
			// records that it was sent.
			if(!activity.prefs.getString("registration_id", "").equals(""))
			{
				AppUtils.log("Google Login", "reg Id Sent");
				activity.deviceRegistered = true;
				params.add("channel_url", activity.prefs.getString("registration_id", ""));
				params.add("uuid", activity.prefs.getString("registration_id", ""));
			}
			Object apiResponseObject[] = ApiHelper.performActionRequest(urlJson, params.build(), "login", activity.getApplicationContext());
			
			// A non-200 HTTP code is reported through onErrorResponse. Parsing still goes on if a
			// response object came back in the second slot.
			if((apiResponseObject.length > 0) && (apiResponseObject[0] instanceof Integer) && (((Integer) apiResponseObject[0]).intValue() != 200))
			{
				activity.loginProvider = ZomatoActivity.googleType;
				activity.onErrorResponse("" + apiResponseObject[0]);
			}

			if((apiResponseObject.length > 1) && (apiResponseObject[1] != null) && (apiResponseObject[1] instanceof ApiResponse))
			{
				apiResponse = (ApiResponse) apiResponseObject[1];
				try
				{
					// A status that is missing or not a number is treated as 0, the failure case.
					activity.responseStatus = Integer.parseInt(apiResponse.getStatus());
				} catch(Exception e)
				{
					e.printStackTrace();
					activity.responseStatus = 0;
				}
				
				
				// Status 0 keeps auth false and copies the server's error message when one is
				// given.
				if(activity.responseStatus == 0)
				{
					if(apiResponse.getErrorMessage() != null)
					{
						activity.errorMessage = apiResponse.getErrorMessage();
					}
					
				} else
				{
					auth = true;
					try
					{
						if(apiResponse.getErrorCode()!=null)
							activity.responseCode = apiResponse.getErrorCode();
					} catch(Exception e)
					{
						e.printStackTrace();
					}
					activity.userId = apiResponse.getUserId();
					activity.userName = apiResponse.getUserName();
					activity.userName = StringUtils.sanitize(activity.userName);
					activity.numReviews = apiResponse.getNumReviews();
					activity.numBlogs = apiResponse.getNumBlogs();
					activity.numFollowers = apiResponse.getNumFollowers();
					activity.foodieLevel = apiResponse.getFoodieLevel();
					activity.foodieColor = apiResponse.getFoodieColor();
					activity.thumbUrl = apiResponse.getThumbUrl();
					activity.accessToken = apiResponse.getAccessToken();
					if (apiResponse.getVerified() != null)
					{
						// Only the exact string "1" counts as verified. Any other non-null value
						// sets false, and null leaves the earlier value.
						activity.verifiedUser = "1".equals(apiResponse.getVerified());
					}
					
				}
			}

		} catch(Exception e)
		{
			// An exception leaves auth false, so the failure runnable is posted with the generic
			// server error message.
			activity.onException(e);
			activity.errorMessage = activity.getResources().getString(R.string.server_error);
			e.printStackTrace();
		} finally
		{
			//in case of success
			if(auth)
			{
				// Even after authenticating, the success runnable is posted only while the Google
				// API client is still connected.
				if(activity.googleApiClient.isConnected())
				{
					activity.runOnUiThread(activity.googleLoginSuccessRunnable);
				}
			} 
			else //wasn't successfully authenticated
			{
				if(token != null && !token.isEmpty())
					GoogleAuthUtil.invalidateToken(activity, token);
				activity.runOnUiThread(activity.googleLoginFailureRunnable);
			}
		}
	}

}
