/*
 * Creates an account by posting client id, email, password and name to the signup endpoint, plus
 * the saved push registration id when there is one. The parsed response updates the activity's
 * shared fields. The finally block posts the verification runnable on success or the signup
 * failure runnable otherwise, in both cases to the UI thread.
 */
package com.application.zomato.activities;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.ApiResponse;
import com.zomato.analytics.utils.StringUtils;

import okhttp3.FormBody;

class SignupLoginTask implements Runnable
{
	final ZomatoActivity	activity;
	final String			email;
	final String			password;
	final String			name;

	SignupLoginTask(ZomatoActivity activity, String email, String password, String name)
	{
		this.activity = activity;
		this.email = email;
		this.password = password;
		this.name = name;
	}

	public void run()
	{
		boolean auth = false;
		ApiResponse apiResponse = null;

		activity.deviceRegistered = false;
		activity.errorMessage = "";

		try
		{
			activity.loginProvider = ZomatoActivity.zomatoSignupSource;
			String url = AppUtils.BASE_URL + "signup.json?" + AppUtils.getUrlParams(activity.getApplicationContext()) + activity.networkParams;
			FormBody.Builder reqParams = new FormBody.Builder();
			reqParams.add("client_id", AppUtils.CLIENT_ID);
			reqParams.add("email", email);
			reqParams.add("password", password);
			reqParams.add("name", name);

			// The same id is sent as channel_url and uuid, and deviceRegistered records that it
			// was sent.
			if(!activity.prefs.getString("registration_id", "").equals(""))
			{
				activity.deviceRegistered = true;
				reqParams.add("channel_url", activity.prefs.getString("registration_id", ""));
				reqParams.add("uuid", activity.prefs.getString("registration_id", ""));
			}

			Object apiResult[] = ApiHelper.performActionRequest(url, reqParams.build(), "login", activity.getApplicationContext());

			// A non-200 HTTP code goes to onErrorResponse, but a response object in the second
			// slot is still parsed.
			if((apiResult.length > 0) && (apiResult[0] instanceof Integer) && (((Integer) apiResult[0]).intValue() != 200))
			{
				activity.onErrorResponse("" + apiResult[0]);
			}

			if((apiResult.length > 1) && (apiResult[1] != null) && (apiResult[1] instanceof ApiResponse))
			{
				apiResponse = (ApiResponse) apiResult[1];
				try
				{
					// A status that is missing or not a number is treated as 0.
					activity.responseStatus = Integer.parseInt(apiResponse.getStatus());
				} catch(NumberFormatException e)
				{
					e.printStackTrace();
					activity.responseStatus = 0;
				}
				// Status 0 with action "verify" still counts as success, keeping only the access
				// token. Any other action fails, and a missing action also clears the token.
				if(activity.responseStatus == 0)
				{
					if(apiResponse.getAction() != null)
					{
						if(apiResponse.getAction().equalsIgnoreCase("verify"))
						{
							auth = true;
							activity.accessToken = apiResponse.getAccessToken();
						} else
						{
							auth = false;
						}

					} else
					{
						auth = false;
						activity.accessToken = "";
					}

					if(apiResponse.getErrorMessage() != null)
					{
						activity.errorMessage = apiResponse.getErrorMessage();
					}
				} else if(activity.responseStatus == 1)
				{
					// Status 1 is a completed signup: profile fields are copied and verifiedUser
					// starts false. Other non-zero statuses leave auth false.
					activity.signupPending = false;
					auth = true;
					try
					{
						if(apiResponse.getErrorCode() != null)
						{
							activity.responseCode = apiResponse.getErrorCode();
						}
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
					activity.verifiedUser = false;
				}
			}

		} catch(Exception e)
		{
			// An exception leaves auth false, so the failure runnable runs with the generic server
			// error message.
			e.printStackTrace();
			activity.errorMessage = activity.getResources().getString(R.string.server_error);
			activity.onException(e);
		} finally
		{
			AppUtils.log("GCM", "Login, auth is " + auth);
			if(auth)
			{
				// Both the "verify" case and status 1 lead here.
				activity.runOnUiThread(activity.verificationRunnable);
			} else
			{
				activity.runOnUiThread(activity.signupFailureRunnable);
			}
		}
	}
}
