/*
 * Fetches the URL passed as the task's first argument in the background and unwraps the body. It
 * walks the XML with a VTD navigator to fill a LocationDetails and the app's city. Back on the UI
 * thread, it turns the outcome into a location state and saves the city in preferences. geocode
 * returns the subzone name on success, "error" on a bad HTTP status, an IO failure or a failed
 * first navigator move, and null on any other exception. showGeocodeResult maps those three kinds
 * of result onto activity.app.locationState. Both methods read and write the shared activity.app
 * object, and the second also writes activity.prefs.
 */
package com.application.zomato.bosch;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import okhttp3.Response;

import com.application.zomato.app.ApiHelper;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.LocationDetails;
import com.zomato.analytics.xml.VtdNavigator;
import com.zomato.lib.xml.VtdNavigatorBuilder;

import java.io.IOException;

class LocationGeocodeTask extends AsyncTask<String, Void, String> {
	
	/**
	 * Supplies the shared app object the parsed city and entity are written to, and the
	 * preferences the city is saved in.
	 */
	final BoschMainActivity activity;
	
	LocationGeocodeTask(BoschMainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected String doInBackground(final String... arg0) {
		return geocode(arg0);
	}

	@Override
	protected void onPostExecute(String result) {
		showGeocodeResult(result);
	}

	protected String geocode(String... set){

		Response resp = null;
		String t, responseString = null;

		// Requires at least one argument, since set[0] is read before the try block.
		AppUtils.log("zapp", "geocode called "+set[0]);
		
		try {
			t = set[0];

			AppUtils.log("zapp", "geocode "+t);
			resp	= ApiHelper.sendRequest(t, null, activity.app.getApplicationContext());
			int sCode	= resp.code();
			// Only 200 and 304 count as success; any other status yields "error" without parsing.
			if(sCode == 200 || sCode == 304){
				responseString = AppUtils.readStream(resp.body().byteStream());
				t = CacheManager.unwrap(responseString);

				// getBytes uses the platform default charset to turn the unwrapped text into the
				// parser's input.
				final byte[] ba = t.getBytes();
				VtdNavigatorBuilder builder = new VtdNavigatorBuilder();
				builder.setSource(ba);
				builder.setNamespaceAware(false);
				VtdNavigator navigator = builder.build();
				if (navigator.moveTo(2)){
					LocationDetails details = new LocationDetails();
					// Reset so that a response with no subzone_name element returns null, which
					// showGeocodeResult treats as no city (state 5).
					responseString = null;
					do {
						t = navigator.getText(navigator.getCurrentIndex());
						if(t.equalsIgnoreCase("city")){
							// The city element is handed to BoschXmlParser with the navigator at
							// its current position.
							activity.app.setCity(BoschXmlParser.parseCity(navigator));
						}
						else{
							if (t.equalsIgnoreCase("subzone_name")) {
								// The subzone name becomes the task result that showGeocodeResult
								// later passes to setLocation.
								responseString = navigator.getText(navigator.getNextIndex());
								details.setSubzoneName(navigator.getText(navigator.getNextIndex()));
							}
							else if (t.equalsIgnoreCase("subzone_id") && !navigator.getText(navigator.getNextIndex()).equals("")) {
								details.setSubzoneId(Integer.parseInt(navigator.getText(navigator.getNextIndex())));
							}
							else if (t.equalsIgnoreCase("city_id") && !navigator.getText(navigator.getNextIndex()).equals("")) {
								details.setCityId(Integer.parseInt(navigator.getText(navigator.getNextIndex())));
							}
							else if (t.equalsIgnoreCase("real_city_name")) {
								details.setRealCityName(navigator.getText(navigator.getNextIndex()));
							}
							else if (t.equalsIgnoreCase("entity_id")) {
								// entity_id and the entity coordinates have no empty-text guard,
								// so empty or non-numeric text throws into the generic catch and
								// the result becomes null.
								details.setEntityId(Integer.parseInt(navigator.getText(navigator.getNextIndex())));
							}
							else if (t.equalsIgnoreCase("entity_name")) {
								details.setEntityName(navigator.getText(navigator.getNextIndex()));
							}
							else if (t.equalsIgnoreCase("entity_type")) {
								details.setEntityType(navigator.getText(navigator.getNextIndex()));
							}
							else if (t.equalsIgnoreCase("city_name")) {
								details.setCityName(navigator.getText(navigator.getNextIndex()));
							}
							else if (t.equalsIgnoreCase("entity_latitude")) {
								details.setEntityLatitude(Double.parseDouble(navigator.getText(navigator.getNextIndex())));
							}
							else if (t.equalsIgnoreCase("entity_longitude")) {
								details.setEntityLongitude(Double.parseDouble(navigator.getText(navigator.getNextIndex())));
							}
						}
					}while (navigator.moveTo(4));
					navigator.moveTo(1);
					// The entity is published only after every element has been read.
					activity.app.setCurrentEntity(details);
				}
				else{
					responseString = "error";
				}
			}
			else{
				responseString = "error";
			}

		} catch (IOException e) {
			responseString = "error";
			e.printStackTrace();
		}catch (Exception e) {
			// Unlike an IOException, other failures return null, so showGeocodeResult takes its
			// first branch and leaves the locality fields untouched.
			responseString = null;
			e.printStackTrace();
		}
		return responseString;
	}


	/**
	 * For null, the state goes 3 then 5. For a subzone name with a non-zero cityId, the state is
	 * set to 2 and the city is saved. For "error", the state is set to 5 and the locality id,
	 * location and locality name are cleared.
	 */
	protected void showGeocodeResult(String s){
		if(s == null || !s.equals("error")){
			activity.app.locationState = 3;
			try{
				if(s == null || activity.app.cityId == 0){
					AppUtils.log("zllb", "current city 0"+s);
					activity.app.locationState = 5;
				}
				else{
					activity.app.locationState = 2;
					activity.app.setLocation(s);

					AppUtils.log("zllb", "location detected "+activity.app.location+" "+activity.app.cityId);
					final SharedPreferences.Editor ed = activity.prefs.edit();
					ed.putInt("bosch_city", activity.app.cityId);
					ed.putString("bosch_name", activity.app.getCityName(activity.app.cityId));
					// commit writes the preferences synchronously on the UI thread.
					ed.commit();
				}
			}catch(Exception ee){
				ee.printStackTrace();
			}
		}
		else{
			AppUtils.log("zllb", "current city error");
			activity.app.locationState = 5;
			activity.app.localityId = 0;
			activity.app.location = "";
			activity.app.currentLocalityName = "";
		}
	}
}
