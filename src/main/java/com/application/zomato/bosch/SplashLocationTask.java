/*
 * Asks a geocode endpoint for the locality at the splash screen's current latitude and longitude.
 * Back on the UI thread, it hands the city name, real city name and city id to
 * BoschSplash.onCityFetched. The background step stores the raw body in the response field, and
 * the post-execute step reads it from there.
 */
package com.application.zomato.bosch;

import android.os.AsyncTask;

import okhttp3.Request;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

class SplashLocationTask extends AsyncTask<Void, Void, Void>{

	String response;
	final BoschSplash splash;
	
	SplashLocationTask(BoschSplash splash) {
		this.splash = splash;
	}
	
	@Override
	protected Void doInBackground(Void... arg0) {
		return fetchLocation(arg0);
	}
	
	@Override
	protected void onPostExecute(Void arg0) {
		applyLocation(arg0);
	}

	protected Void fetchLocation(Void... value){
        // Locale.US keeps a decimal point whatever the device locale, so a latitude of 12.5
        // formats as "12.500000" rather than "12,500000".
        String url = String.format(Locale.US, "https://api.example/v1/geocode.json?apikey=YOUR_API_KEY&lat=%f&lon=%f", splash.app.latitude, splash.app.longitude);
		
        AppUtils.log("PARSER", url);
		try{
			final Request.Builder b = new Request.Builder().url(url);
			response = AppUtils.normalizeResponse(AppUtils.readStream(NetworkClients.execute(NetworkClients.prepare(splash, b).build()).body().byteStream()));
		}
		catch(Exception e){}
		return null;
	}
	
	protected void applyLocation(Void value){
		super.onPostExecute(value);
		
		try {
			if(response != null){
				AppUtils.log("jdoe","response "+response.toString());
				// A missing locality object or key throws JSONException, which is logged, and the
				// splash gets no callback.
				final JSONObject jobj = new JSONObject(response).getJSONObject("locality");
				final String rcName = jobj.getString("real_city_name");
				final String cName = jobj.getString("name");
				final int cityId = jobj.getInt("city_id");
				
				splash.onCityFetched(cName, rcName, cityId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
