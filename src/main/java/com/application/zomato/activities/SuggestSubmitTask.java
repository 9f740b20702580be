/*
 * Posts a restaurant suggestion to the server in the background and updates the activity's result
 * dialog with the outcome. The four string parameters are, in order, restaurant name, location,
 * city name and message; the city id comes from the app object. If the first response element is
 * "success", the success layout is shown and a delayed task is scheduled. Otherwise the dialog is
 * dismissed.
 */
package com.application.zomato.activities;

import okhttp3.FormBody;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;

class SuggestSubmitTask extends AsyncTask<String, Object, Void>{
	
	final SuggestRestaurant activity;
	Object response[];
	String restaurantName;
	String location;
	String cityName;
	String message;
	
	SuggestSubmitTask(SuggestRestaurant activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(String... params) {
		return sendSuggestion(params);
	}
	
	@Override
	protected void onPostExecute(Void unused) {
		handleResult(unused);
    }

	protected Void sendSuggestion(String... params) {
		restaurantName = params[0];
		location = params[1];
		cityName = params[2];
		// A null message is sent as an empty string; params must hold at least four entries, since
		// the indexing happens before the try.
		message = params[3] == null ? "" : params[3];
		try {
			FormBody.Builder args = new FormBody.Builder();
			args.add("city_id", Integer.toString(activity.zomatoApp.cityId));
			args.add("city_name", cityName);
			args.add("location", location);
			args.add("message", message);
			args.add("restaurant_name", restaurantName);
			AppUtils.log("post param",
					"userid = " + Integer.toString(activity.preferences.getInt("uid", 0)));

			response = ApiHelper.performActionRequest(AppUtils.BASE_URL + "suggest_restaurant.json?" + AppUtils.getUrlParams(activity.getApplicationContext()), args.build(), "suggest restaurant", activity.getApplicationContext());
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return null;
	}

	protected void handleResult(Void unused) {
		// If the request threw, response stays null and this step changes nothing on screen.
		if (response != null && response.length > 0) {
			try {
				boolean status = response[0].equals("success");
				AppUtils.log("FeedBack Result", "status : "+response[0]);

				activity.loadingLayout.setVisibility(View.GONE);

				if (status) { // success
					activity.valid = true;
					activity.successLayout.setVisibility(View.VISIBLE);
					activity.scheduleDelayedTask();
				} else {
					activity.resultDialog.dismiss();
					// The connection toast appears only when the network is down; other failures
					// just close the dialog.
					if(!AppUtils.isNetworkAvailable(activity.getApplicationContext())){
						Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.could_not_connect), Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
