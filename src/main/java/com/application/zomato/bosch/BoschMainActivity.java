/*
 * Runs the in-car home screen. onCreate checks f_2.a().b() and either hands off to Splash or lays
 * out the background, greeting and search bar, and loadFragment swaps tagged map, collections or
 * nearby fragments into the container. Strings arriving through a(int, String) are parsed for an
 * nmea value, turned into a Location, stored in the app, preferences and the location field, and
 * pushed to any callback set through setMapCallback. Connection changes reported through
 * a(boolean) pop the shown fragment and move to Splash or a not-logged-in screen. loadImage,
 * cancelPreviousLoad and getLoadTask tie each ImageView to its current download task through a
 * TaggedBitmapDrawable.
 */
package com.application.zomato.bosch;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.Splash;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.bosch.fragment.BoschSearchResults;
import com.application.zomato.bosch.fragment.CarCollectionsFragment;
import com.application.zomato.bosch.fragment.CarMapFragment;
import com.application.zomato.bosch.fragment.CarNearByFragment;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.Suggestion;
import com.application.zomato.prefs.AppPreferences;
import com.bosch.myspin.serversdk.c_2;
import com.bosch.myspin.serversdk.d_2;
import com.bosch.myspin.serversdk.e_2;
import com.bosch.myspin.serversdk.f_2;
import com.bosch.myspin.serversdk.g_2;
import com.zomato.model.UserCollection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class BoschMainActivity extends Activity implements c_2, d_2, g_2{

	ZomatoApp app;
	int screenWidth;
	int screenHeight;
	private Bitmap backgroundBitmap;
	ImageView backgroundView;
	/**
	 * Static, so the value outlives this activity instance; loadFragment sets it to 1 when the
	 * nearby fragment is opened.
	 */
	public static int selectedTab = 0;
	Bitmap placeholderBitmap;
	SharedPreferences prefs;
	/**
	 * The three keys are the type values startSearch compares against to decide which extras go
	 * into the search results intent.
	 */
	private final String parameterKey = "SEARCH_PARAMETER";
	private final String queryKey = "SEARCH_QUERY";
	private final String suggestionKey = "SEARCH_SUGGESTION";
	private TextView searchIcon;
	private TextView searchClose;
	EditText searchField;
	private View searchOverlay;
	/**
	 * Static, so it carries across activity instances: a(boolean) sets it after launching Splash
	 * and clears it when f_2.a().b() is true again.
	 */
	private static boolean splashShown=false;
	private City collectionData;
	private LocationCallback mapCallback;
	/**
	 * Last vehicle location built in a(int, String); null until the first value arrives, and
	 * passed to the collections fragment and the map callback.
	 */
	private Location location ;
	/**
	 * Handed to the map callback together with the last location whenever a callback is set while
	 * the map is visible.
	 */
	private ArrayList<RestaurantDetails> suggestions = new ArrayList<RestaurantDetails>();



	/**
	 * Stores the callback and, if the fragment tagged "Map" is currently visible, replays the
	 * latest location and restaurant list at once so a newly attached map does not wait for the
	 * next update.
	 */
	public void setMapCallback(LocationCallback callback){
		this.mapCallback = callback;
		if( mapCallback != null && getFragmentManager().findFragmentByTag("Map")!=null && getFragmentManager().findFragmentByTag("Map").isVisible()){
			if( this.location != null ){
				AppUtils.log("jdoe", "in  callback method");
				mapCallback.onLocationChanged(location);
			}
			// Location may still be null here, so onRestaurantsLoaded can receive a null location
			// when no vehicle position has arrived yet.
			if(suggestions != null)
				mapCallback.onRestaurantsLoaded(suggestions, location);
		}
	}

	/**
	 * Clears whatever callback is set, without comparing it to the argument.
	 */
	public void removeMapCallback(LocationCallback callback){
		mapCallback = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bosch_main);
		prefs = AppPreferences.getPrefs();
		(new PydCollectionsTask(BoschMainActivity.this)).execute();
		app = (ZomatoApp) getApplication();
		collectionData = app.getCityById(app.cityId);
		location = null;
		try {
			// An e_2 here is only printed, so the later calls on f_2.a() still run.
			f_2.a().a(getApplication());
		} catch (e_2 e) {
			e.printStackTrace();
		}
		f_2.a().a((c_2) this);


		// When f_2.a().b() is false the home screen is never laid out; Splash is started with
		// NEW_TASK and CLEAR_TOP and this activity finishes.
		if(!f_2.a().b()){
			AppUtils.log("BOSCH","Starting Splash");
			Intent openSplash = new Intent(BoschMainActivity.this, Splash.class);
			openSplash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			openSplash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(openSplash);
			finish();
		}
		else{
			try{
				// The screen size comes from the point returned by f_2.a().d(), not from the phone
				// display, and drives the sampling and the search bar widths below.
				screenHeight = f_2.a().d().y;
				screenWidth = f_2.a().d().x;
				
				// Two-pass decode: the first pass reads only the bounds of blur_col, so
				// inSampleSize can be chosen for the screen before any pixels are allocated.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), R.drawable.blur_col, options);
				
				options.inSampleSize = AppUtils.calculateInSampleSize(options, screenWidth, screenHeight);
				options.inJustDecodeBounds = false;
				// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the memory
				// of both bitmaps; the same sample size is reused for the afternoon image.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
                placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.blur_col, options);
    			backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.afternoon, options);
				backgroundView = (ImageView) findViewById(R.id.background_bosch_home);
				backgroundView.setImageBitmap(backgroundBitmap);
				// Only the first word of the stored name is shown, so "Ann Lee" becomes "Hello
				// Ann."; an empty name gives "Hello .".
				String username = prefs.getString("username", "");
				int i =0;
				if(username.contains(" ")){
					i = username.indexOf(" ");
					username = username.substring(0, i);
				}

				((TextView)findViewById(R.id.user_name)).setText("Hello "+username +".");

				//Search Bar Initialization
				searchClose = (TextView) findViewById(R.id.home_search_close);
				searchIcon = (TextView) findViewById(R.id.home_search_icon);

				searchField = (EditText) findViewById(R.id.home_search);
				searchField.setOnEditorActionListener(new SearchActionListener(BoschMainActivity.this));

				searchOverlay = findViewById(R.id.home_search_overlay);

				if(Locale.getDefault().getLanguage().equals("en")){
					searchField.setHint(getResources().getString(R.string.search_hint_home));
				}
				else{
					searchField.setHint(getResources().getString(R.string.home_search_hint));
				}

				// The left padding of one tenth of the screen plus one height4 dimension keeps the
				// text clear of the search icon, whose width is set to that same tenth below.
				searchField.setPadding(screenWidth/10 +(int)getResources().getDimension(R.dimen.height4), 0, 0, 0);
				findViewById(R.id.home_search_overlay_second).setPadding(screenWidth/10 +(int)getResources().getDimension(R.dimen.height4)*2, 0, screenWidth/10+screenWidth/80+(int)getResources().getDimension(R.dimen.height4), 0);
				searchClose.setVisibility(View.GONE);
				searchClose.getLayoutParams().width = screenWidth/10;
				searchIcon.setPadding((int)getResources().getDimension(R.dimen.height4), 0, 0, 0);
				searchIcon.getLayoutParams().width = screenWidth/10;
				
			}catch(Exception | OutOfMemoryError e){
				e.printStackTrace();
			}

			TextView label = ((TextView)findViewById(R.id.collection_label));
			// This local name hides the location field; it only holds the city name for the label.
			String location ="";

			if(collectionData!=null){
				location = collectionData.getName();
			}

			// The label keeps its layout text when the city is unknown or its name is empty.
			if(location.length()>0){
				label.setText(location+"\nCollections");
			}
		}

		try {
			// Ids 1, 2 and 3 are registered on every create, even after finish() above, and are
			// the same ids removed in onDestroy.
			f_2.a().a(this, 1);
			f_2.a().a(this, 2);
			f_2.a().a(this, 3);
		} catch (e_2 e1) {
		}

	}

	/**
	 * Matches the weather name without regard to case and returns a glyph string; any unlisted
	 * name, and "HOT", get the same default glyph.
	 */
	String getWeatherIcon(String weather){

		String weatherIcon = "\ue017";

		if(weather.equalsIgnoreCase("WINDY")){
			weatherIcon = "\ue01c";
		}
		else if(weather.equalsIgnoreCase("RAIN")){
			weatherIcon = "\ue019";
		}
		else if(weather.equalsIgnoreCase("SNOW")){
			weatherIcon = "\ue01a";
		}
		else if(weather.equalsIgnoreCase("HAZE")){
			weatherIcon = "\ue016";
		}
		else if(weather.equalsIgnoreCase("COLD")){
			weatherIcon = "\ue015";
		}
		else if(weather.equalsIgnoreCase("OVERCAST")){
			weatherIcon = "\ue018";
		}
		else if(weather.equalsIgnoreCase("CLEAR")){
			weatherIcon = "\ue014";
		}
		else if(weather.equalsIgnoreCase("SUNNY")){
			weatherIcon = "\ue01b";
		}
		else if(weather.equalsIgnoreCase("HOT")){
			weatherIcon = "\ue017";
		}
		else if(weather.equalsIgnoreCase("PARTLY_CLOUDY_DAY")){
			weatherIcon = "\ue01e";
		}
		else if(weather.equalsIgnoreCase("PARTLY_CLOUDY_NIGHT")){
			weatherIcon = "\ue01f";
		}

		return weatherIcon;
	}


	/**
	 * Picks the collection whose meal type matches the period containing the current hour, else
	 * the nearest earlier or later period, and returns collection.size() when none match, so
	 * callers must check the index before using it; an empty list returns 0.
	 */
	int pickCollectionIndex(ArrayList<UserCollection> collection){

		int index;
		int timeOfDay;	//period inclusive of time point (1-5)
		float upper, lower;

		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		//Find out in which time period current time lies
		if(hour>=AppUtils.periodOneStart && hour<AppUtils.periodTwoStart){
			timeOfDay = 1;
			lower = AppUtils.periodOneStart;
			upper = AppUtils.periodTwoStart;
		}
		else if(hour>=AppUtils.periodTwoStart && hour<BoschDimens.smallSize){
			timeOfDay = 2;
			lower = AppUtils.periodTwoStart;
			upper = BoschDimens.smallSize;
		}
		else if(hour>=BoschDimens.smallSize && hour<AppUtils.periodFourStart){
			timeOfDay = 3;
			lower = BoschDimens.smallSize;
			upper = AppUtils.periodFourStart;
		}
		else if(hour>=AppUtils.periodFourStart && hour<BoschDimens.largeSize){
			timeOfDay = 4;
			lower = AppUtils.periodFourStart;
			upper = BoschDimens.largeSize;
		}
		else if(hour<BoschDimens.largeSize && hour>=AppUtils.periodOneStart){	//Quick fix to make sure all time points are covered
			timeOfDay = 1;
			lower = AppUtils.periodOneStart;
			upper = AppUtils.periodTwoStart;
		}
		else{
			timeOfDay = 5;
			lower = BoschDimens.largeSize;
			upper = AppUtils.periodOneStart;
		}

		boolean collectionExists = false;
		// stays at the list size when no collection matches
		index = collection.size();
		// The cast applies to the sum before the integer division, so with lower 12 and upper 15
		// the midpoint is 27 / 2 = 13, not 13.5.
		upper = (int) (lower+upper)/2;

		// Check if any of the collection matches current period and break the for loop
		for(int i=0;i<collection.size();i++){
			if(collection.get(i).getMealTypeId() == timeOfDay){
				collectionExists = true;
				index = i;
				break;
			}
		}

		if(collectionExists){
			return index;
		}
		else{
			// Before the midpoint the search walks earlier meal types down to 1; from the midpoint
			// on it walks later types up to 5. With midpoint 13, hour 13 searches later periods.
			if(hour< upper){

				for(int count = timeOfDay-1;count>=1;count--){
					for(int i=0;i<collection.size();i++){
						if(collection.get(i).getMealTypeId() == count){
							index = i;
							return index;
						}
					}
				}
				// No earlier period had a collection, so the size sentinel is returned without
				// trying later periods.
				return index;
			}
			else if(hour>= upper){
				for(int count = timeOfDay+1;count<=5;count++){
					for(int i=0;i<collection.size();i++){
						if(collection.get(i).getMealTypeId() == count){
							index = i;
							return index;
						}
					}
				}
				return index;
			}
		}
		return index;

	}


	/**
	 * Added to the back stack so a(boolean) can remove it with popBackStack; hiding
	 * overlayForClicks undoes the overlay that loadFragment shows.
	 */
	public void showFragment(Fragment fragment , String tag){

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		fragmentTransaction.replace(R.id.container, fragment, tag).addToBackStack(null);
		fragmentTransaction.commit();
		findViewById(R.id.overlayForClicks).setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		try{
			// Registers this activity on every resume before super.onResume, and onStop passes it
			// to f_2.a().b; an e_2 is only printed.
			f_2.a().a((g_2) this);
		}
		catch (e_2 e)
		{
			e.printStackTrace();
		}
		super.onResume();
		// Finishes if f_2.a().b() has become false while the activity was in the background.
		if(!f_2.a().b()){
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Compares coordinates with exact double equality, so any tiny difference counts as a new
	 * place; either argument being null returns false.
	 */
	public boolean isSameLocation(Location loc1 , Location loc2){

		if(loc1!=null && loc2!=null && loc1.getLatitude()==loc2.getLatitude() && loc1.getLongitude()==loc2.getLongitude()){
			return true;
		}
		else
			return false;
	}

	/**
	 * Cards of type "pyd_collection_card" use app.imageCache and all other types use
	 * app.bitmapCache; a cached bitmap replaces the one passed in only when cancelPreviousLoad
	 * reports no same-URL task already running.
	 */
	final void loadImage(String imageUrl, Bitmap bitmap, ImageView imgView , String type ,int width ,int height) {

		if(type.equals("pyd_collection_card")){
			if(cancelPreviousLoad(imageUrl, imgView))
				if(app.imageCache.get(imageUrl)!=null && app.imageCache.get(imageUrl)!=null){
					bitmap = app.imageCache.get(imageUrl);
				}
		}
		else{
			if(cancelPreviousLoad(imageUrl, imgView))
				if(app.bitmapCache != null && app.bitmapCache.get(imageUrl) != null ){
					bitmap = app.bitmapCache.get(imageUrl);
				}
		}

		ImageDownloadTask task = new ImageDownloadTask(this ,imageUrl, imgView , width, height , true , type);
		// Wrapping the task in the drawable lets getLoadTask find it from the ImageView later,
		// which is how cancelPreviousLoad detects a running load.
		TaggedBitmapDrawable downloadedDrawable = new TaggedBitmapDrawable(this ,getResources(), bitmap, task);

		if(imgView!=null)
			imgView.setImageDrawable(downloadedDrawable);

		if(type.equals("pyd_collection_card")){
			// The download starts only on a cache miss; on a hit the wrapped drawable is all that
			// is shown.
			if (app.imageCache != null && app.imageCache.get(imageUrl) == null && imageUrl!=null) {

				if(imgView!=null){
					imgView.setTag(imageUrl);	
					imgView.setImageBitmap(placeholderBitmap);
					imgView.setImageResource(0);
				}
				try {
					task.executeOnExecutor(AppUtils.taskExecutor);
				}catch(Exception e){
					// If the executor refuses the task, the shared pending task list is cleared
					// instead of the error being thrown.
					AppUtils.pendingTasks.clear();
				}
			}
		}
		else{
			if (app.bitmapCache != null && app.bitmapCache.get(imageUrl) == null) {

				// Only "collection_card" views are tagged with the URL and reset before the
				// download; other types keep the drawable set above.
				if(type.equals("collection_card")){
					imgView.setTag(imageUrl);	
					imgView.setImageBitmap(placeholderBitmap);
					imgView.setImageResource(0);
				}
				try {
					task.executeOnExecutor(AppUtils.taskExecutor);
				}catch(Exception e){
					AppUtils.pendingTasks.clear();
				}
			}
		}
	}

	/**
	 * Returns false only when the view's task already loads the same URL; a task for a different
	 * URL is cancelled first, and a view with no task returns true.
	 */
	public boolean cancelPreviousLoad(String url, ImageView imageView) {
		ImageDownloadTask loadTask = getLoadTask(imageView);

		if (loadTask != null) {
			String bitmap = loadTask.url;
			if (!(bitmap.equals(url))) {
				loadTask.cancel(true);
			} else {
				// Same work already in progress
				return false;
			}
		}
		// No task associated with the ImageView, or
		// an existing task was cancelled
		return true;
	}

	/**
	 * Returns null for a null view or for any drawable that is not a TaggedBitmapDrawable, such as
	 * one set directly from a bitmap.
	 */
	ImageDownloadTask getLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof TaggedBitmapDrawable) {
				TaggedBitmapDrawable downloadedDrawable = (TaggedBitmapDrawable) drawable;
				return downloadedDrawable.getLoader();
			}
		}
		return null;
	}

	/**
	 * The main panel is hidden and the overlay shown before the switch; the three tags used here
	 * are what setMapCallback and a(boolean) look up. An unknown id leaves the panel hidden and
	 * the overlay visible.
	 */
	public void loadFragment(View view){

		int id = view.getId();
		findViewById(R.id.bosch_main).setVisibility(View.GONE);
		findViewById(R.id.overlayForClicks).setVisibility(View.VISIBLE);
		switch(id){

		case R.id.map_button:
			showFragment(CarMapFragment.newInstance(),"Map");
			break;
		case R.id.collections_button:
			showFragment(CarCollectionsFragment.newInstance(location),"Collection");
			break;
		case R.id.near_by_button:
			selectedTab = 1;
			showFragment(CarNearByFragment.newInstance(),"nearBy");
			break;
		default:break;
		}
	}

	/**
	 * Builds the search results intent from the type key: parameterKey sends an empty query,
	 * queryKey sends the query, and suggestionKey sends the query as suggestion_id; any other type
	 * sends no extras.
	 */
	final void startSearch(View view, String query,String type , Suggestion place){

		Intent intent = new Intent(getApplicationContext(), BoschSearchResults.class);
		Bundle args = new Bundle();

		AppUtils.log("HomeFragment", "query="+query);
		if(type.equals(parameterKey)){
			args.putString("query", "");
			args.putString("type", "query");
		}
		else if(type.equals(queryKey)){
			args.putString("query", query);
			args.putString("type", "query");
		}
		else if(type.equals(suggestionKey)){
			args.putString("query", "");
			args.putString("suggestion_id", query);
			args.putString("type", "suggestion");
		}
		intent.putExtras(args);
		((InputMethodManager) getApplicationContext().getSystemService(
				Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);

		startActivity(intent);
		
	}

	@Override
	public void a(boolean connected) {
		AppUtils.log("MAIN_ACTIVITY", "Connection state changed "+Boolean.toString(f_2.a().b()));

		if(!f_2.a().b()){
			// Only one back stack entry is popped, which is enough because each fragment shown
			// through loadFragment adds a single entry.
			if((getFragmentManager().findFragmentByTag("Collection")!=null && getFragmentManager().findFragmentByTag("Collection").isAdded())||
					(getFragmentManager().findFragmentByTag("Map")!=null && getFragmentManager().findFragmentByTag("Map").isAdded())
					||(getFragmentManager().findFragmentByTag("nearBy")!=null && getFragmentManager().findFragmentByTag("nearBy").isAdded())){
				getFragmentManager().popBackStack();
				AppUtils.log("MAIN_ACTIVITY", "fragment removed when connection state changed");
			}

			// A second disconnect after Splash was shown goes to the not-logged-in screen only
			// when no user is logged in and a coordinate is exactly zero; otherwise Splash is
			// opened again and this activity finishes.
			if(splashShown && !AppUtils.isLoggedIn(BoschMainActivity.this) && (app.latitude==0.000000 ||app.longitude ==0.000000)){
				AppUtils.log("jdoe", "main activity not logged in");
				Intent i = new Intent(BoschMainActivity.this, BoschUserNotLogged.class);
				i.putExtra("text", "NO_LOC");
				startActivity(i);
			}
			else{
				Intent i = new Intent(BoschMainActivity.this, Splash.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				splashShown = true;
				finish();
			}
		}
		else{

			splashShown = false;

		}
	}

	@Override
	public void a(int channel, String serializedValue) {
		try{
			AppUtils.log("jdoe", "nmea1 "+serializedValue);
			// A string that is not valid JSON throws here and reaches the outer catch, so no
			// location is stored for that value.
			JSONObject jsonValue = new JSONObject(serializedValue);
			try{
							String nmeavalue = null;
							if (jsonValue.has("nmea")) {
								nmeavalue = jsonValue.getString("nmea");
									if(jsonValue.has("value"))
										AppUtils.log("jdoe", "value");
									else if(jsonValue.has("nmea"))
										AppUtils.log("jdoe", "nmea");
									else{
										AppUtils.log("jdoe", "3 "+jsonValue.toString());
										
										}
								
								if(nmeavalue!=null){
									AppUtils.log("jdoe", "nmea2");
									// Latitude and longitude are written to the app only when a
									// Location is parsed from the nmea string; a failure in this
									// block is caught below so the steps after it still run.
									Location loc = com.bosch.myspin.serversdk.vehicledata.a.a_2.a(nmeavalue);
									if(loc!= null){
										AppUtils.log("jdoe", "nmea3 "+loc.getLatitude()+ " "+loc.getLongitude());
										app.latitude = loc.getLatitude();
										app.longitude = loc.getLongitude();
										(new LocationGeocodeTask(BoschMainActivity.this)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
												AppUtils.BASE_URL+"geocode.xml?lat="+app.latitude+"&lon="+app.longitude+"&with_city=1"+ AppUtils.getUrlParams(app));
									}
								}
							}
						} catch(Exception | Error e){
							e.printStackTrace();
						}
			AppUtils.log("jdoe 0", "Location: " + app.latitude + " " + app.longitude);
			// Built from the app's stored coordinates, so values without nmea data resend the
			// previous position, or 0,0 before any has arrived.
			Location car_loc = new Location("Bosch");
						car_loc.setLatitude(app.latitude);
						car_loc.setLongitude(app.longitude);
			AppUtils.log("jdoe 1", java.lang.Double.toString(car_loc.getLatitude())+ " "+ java.lang.Double.toString(car_loc.getLongitude()));
			prefs = AppPreferences.getPrefs();
			SharedPreferences.Editor editor = prefs.edit();
			// Stored as floats, so the preference keeps only about 7 significant digits of each
			// coordinate.
			editor.putFloat("bosch_latitude", (float) app.latitude);
			editor.putFloat("bosch_longitude", (float) app.longitude);
			editor.commit();
			this.location = car_loc;
			// The map callback receives every value, even one whose coordinates are unchanged.
			if( mapCallback != null )
				mapCallback.onLocationChanged(car_loc);
			
			if(this.location==null || !isSameLocation(car_loc, this.location)){
				this.location = car_loc;
			}
				
			AppUtils.log("MAIN_ACTIVITY", "Location: " + car_loc.getLatitude() + ",  " + car_loc.getLongitude());
		
		}
		catch(Exception | Error e){
			AppUtils.log("jdoe","exception 2");
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Passes this activity to f_2.a().b on each stop; onResume makes the matching a call
			// on each resume.
			f_2.a().b(this);
		} catch (e_2 e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void a(int status) {
		AppUtils.log("Call", "CL Status: BoschMainActivity"+status);

	}


	@Override
	protected void onDestroy() {
		try {
			// Removes the ids 1, 2 and 3 registered at the end of onCreate; an e_2 is ignored so
			// super.onDestroy always runs.
			f_2.a().b(this, 1);
			f_2.a().b(this, 2);
			f_2.a().b(this, 3);
		} catch (e_2 e) {
		}
		super.onDestroy();
	}

}
