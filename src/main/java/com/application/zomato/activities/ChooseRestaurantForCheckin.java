/*
 * Drives a check-in screen that waits for a location fix before showing anything. onCreate
 * registers this activity as a location callback, asks for location permission, and shows a
 * "detecting location" panel. When the fix arrives, onLocationUpdated either forwards a restaurant
 * passed in the launch intent to CheckInActivity or swaps in the result list. The location
 * callbacks then load nearby restaurants through refreshRestaurants, or show a retry panel on
 * failure. The result from CheckInActivity is passed back to the caller. The callback registered
 * in onCreate is removed in onDestroy, so location events stop once the screen is gone.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.CheckInActivity;
import com.zomato.model.Restaurant2;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

public class ChooseRestaurantForCheckin extends
		ZBaseAppCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback,LocationListener2 {
	private final String analyticsScreenName = "RestaurantCheckin";
	public static int TYPE_DEFAULT = 0;
	public static int TYPE_CHECKIN = 1;

	SharedPreferences prefs;
	ZomatoApp app;
	LayoutInflater inflater;

	TextView listHeading;
	int cityId;
	/**
	 * Read from the "type" extra and defaults to 0 (TYPE_DEFAULT). TYPE_CHECKIN changes both
	 * onLocationUpdated and how the check-in result is handled.
	 */
	private int checkinType;
	ArrayList<Restaurant2> restaurantBuffer = new ArrayList<>();
	/**
	 * The full result set that clearSearch restores once the search text is cleared.
	 */
	ArrayList<Restaurant2> allRestaurants = new ArrayList<>();
	/**
	 * Paging state for the restaurant list: the offset and page size of the next request, plus
	 * counts and flags that refreshRestaurants resets before each new load.
	 */
	int pageOffset = 0;
	int pageSize = 20;
	int resultCount;
	int totalCount;
	String searchQuery = "";
	boolean isLoadingMore = false;
	boolean hasMoreResults = true;
	boolean showingAllResults = false;
	RestaurantListAdapter2 resultsAdapter;

	ListView restaurantList;

	/* CITIES LIST */
	private static boolean cityListEnabled = false;
	CityListAdapter2 cityAdapter;
	private final int animDuration = 300;
	int currentAnimDuration = 300;
	private Animation openCityAnimation;
	private Animation closeCityAnimation;
	/**
	 * Toggled on every showCityList call that passes its guard. It picks whether the next call
	 * opens or closes the list.
	 */
	private boolean cityListOpen = false;
	private int screenHeight;
	int screenWidth;
	/**
	 * Starting point of a slide, copied into currentSlide so that a list partly open takes a
	 * shorter animation.
	 */
	int slideOffset = 0;
	int currentSlide = 0;
	/**
	 * Stays 0 until setupCityList sets it, and showCityList does nothing while it is 0.
	 */
	int cityListHeight;

	/**
	 * Request code for CheckInActivity. onActivityResult matches on it to pass the check-in result
	 * back.
	 */
	private final int checkinRequestCode = 120;
	/**
	 * Starts as an empty Restaurant2, so the id check in onLocationUpdated decides whether one was
	 * passed in, not a null check.
	 */
	private Restaurant2 selectedRestaurant = new Restaurant2();
	String pendingSource = "";
	LinearLayout checkinContainer;
	private final int maxRetries = 2;
	int pendingOffset = 0;
	int maxDistance = 500;
	boolean locationRequested = false;
	ArrayList<SearchDelayTask> cities = new ArrayList<>();
	private AdapterView.OnItemClickListener itemClickListener = new CheckinItemClickListener(this);

	/**
	 * The order matters: the location callback is added before permission is requested, so a fix
	 * started right away still reaches this activity. The no-location panel stays in view until
	 * onLocationUpdated replaces it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_restaurant_tabs);
		prefs = AppPreferences.getPrefs();

		app = (ZomatoApp) getApplication();
		inflater = LayoutInflater.from(this);

		cityId = app.currentCityId;

		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		// getExtras() is null when the intent carries no extras, so the type is read only when a
		// bundle exists and holds "type".
		Bundle params = getIntent().getExtras();
		if (params != null && params.containsKey("type")) {
			checkinType = params.getInt("type", 0);
		}

		// Replaces the placeholder only when the extra really is a Restaurant2; any other value is
		// ignored.
		if (getIntent() != null && getIntent().getSerializableExtra("restaurant") != null && getIntent().getSerializableExtra("restaurant") instanceof Restaurant2) {
			selectedRestaurant = (Restaurant2) getIntent().getSerializableExtra("restaurant");
		}

		// The layout holds two screens, and only the check-in container is used here.
		this.findViewById(R.id.choose_restaurant).setVisibility(View.GONE);
		checkinContainer = (LinearLayout) this.findViewById(R.id.choose_restaurant_checkin);
		checkinContainer.setVisibility(View.VISIBLE);

		// get location and check-in
		app.locationUpdater.addCallback(this);
		// When this returns true, detection starts at once. Otherwise detection waits for
		// onRequestPermissionsResult.
		if (PermissionHelper.requestLocationPermission(this)){
			startLocationDetection();
		}

		checkinContainer.findViewById(R.id.checkin_reslist_layout).setVisibility(View.GONE);
		checkinContainer.findViewById(R.id.no_location_container).setVisibility(View.VISIBLE);


		setupHeaderLayout();
		setupSearchViews();
		// The city picker is built only when the static flag is on, so showCityList stays inert
		// without it.
		if (cityListEnabled) {
			setupCityList();
		}

	}

	/* LAYOUT SETUP */
	private void setupHeaderLayout(){
		// The header text is shown only when the current city has a non-blank name. INVISIBLE
		// keeps its space in the layout, where GONE would not.
		this.findViewById(R.id.header).getLayoutParams().height = (int) (getResources().getDimension(R.dimen.height48));

		this.findViewById(R.id.header_text_container).getLayoutParams().height = (int) (getResources().getDimension(R.dimen.height48));

				TextView headerTextView = (TextView) findViewById(R.id.header_text);
		if (app.getCityName(cityId) != null && app.getCityName(cityId).trim().length() > 0) {
			headerTextView.setVisibility(View.VISIBLE);
			headerTextView.setText(getResources().getString(R.string.Check_In));
		} else {
			headerTextView.setVisibility(View.INVISIBLE);
		}


		listHeading = (TextView) checkinContainer.findViewById(R.id.list_heading);
		listHeading.setVisibility(View.GONE);
		if (app != null) {
			listHeading.setText(getResources().getString(R.string.checkin_nearby_restaurants));

		}

		// The retry button is sized from the screen width. For a 1080 px wide screen it is 162 px
		// tall, with 54 px margins on each side.
		Button butt=((Button)checkinContainer.findViewById(R.id.no_location_button));
		butt.setTypeface(FontCache.getTypeface(getApplicationContext(), FontStyle.Bold));;
		((Button) checkinContainer.findViewById(R.id.no_location_button)).getLayoutParams().height = screenWidth * 3 / 20;
		((LinearLayout.LayoutParams) (checkinContainer.findViewById(R.id.no_location_button)).getLayoutParams()).setMargins(screenWidth/20, screenWidth/20, screenWidth/20, screenWidth/20);



	}

	/**
	 * Sets the search field's padding and listeners, and attaches item-click and scroll listeners
	 * to the result list.
	 */
	private void setupSearchViews(){
		checkinContainer.findViewById(R.id.search_edit_text_container).getLayoutParams().height = (int) (getResources().getDimension(R.dimen.height48));

		// Setup clear button
		checkinContainer.findViewById(R.id.clear_button).setPadding(0, 0, screenWidth / 20, 0);
		checkinContainer.findViewById(R.id.empty_text).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
		checkinContainer.findViewById(R.id.no_location_text).setPadding(screenWidth / 20, 0, screenWidth / 20, screenWidth/20);

		restaurantList = (ListView) checkinContainer.findViewById(R.id.list);
		checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.GONE);

		//Setup ListView and edit text.
		checkinContainer.findViewById(R.id.restaurant_selection_search_icon).setPadding(screenWidth / 20, 0, 0, 0);
		EditText restaurantSearchText = (EditText) checkinContainer.findViewById(R.id.restaurant_selection_edit_text);
		// The left padding clears the search icon. For 1080 px it is 108 + 27 = 135 px.
		restaurantSearchText.setPadding(screenWidth / 10 + screenWidth / 40, 0, 0, 0);
		restaurantSearchText.setOnEditorActionListener(new RestaurantSearchActionListener(this));
		restaurantSearchText.addTextChangedListener(new SearchTextWatcher5(this));


		restaurantList.setOnItemClickListener(itemClickListener);
		restaurantList.setOnScrollListener(new CheckinScrollListener(this));
	}

	/**
	 * Builds the city picker with an empty adapter and a search field. The container starts at
	 * height 0 with a width of 3/5 of the screen, and is resized by the open and close animations.
	 */
	private void setupCityList() {
		this.findViewById(R.id.header_text_container).setPadding(0, 0, screenWidth * 3 / 20, 0);
		onCityListReady();

		ListView cityList = (ListView) this.findViewById(R.id.city_list);

		cityAdapter = new CityListAdapter2(this, getApplicationContext(), R.layout.cities_list, new ArrayList<>());
		cityList.setItemsCanFocus(true);
		cityList.setAdapter(cityAdapter);

		findViewById(R.id.dropdown_slider).getLayoutParams().height = screenWidth * 3 / 80;


		EditText city_search = (EditText) this.findViewById(R.id.city_search_view);
		((LinearLayout) city_search.getParent()).setPadding(screenWidth / 20, 0, 0, 0);
		city_search.setPadding(screenWidth / 40, 0, 0, 0);

		city_search.getLayoutParams().height = screenWidth * 9 / 80;
		city_search.addTextChangedListener(new SearchTextWatcher3(this));

		final RelativeLayout cityListContainer = (RelativeLayout) findViewById(R.id.city_list_container);
		final View listOverlay = findViewById(R.id.list_overlay);

		// Height is the screen minus the stored status bar height, minus a quarter of the width.
		// For example, 1920 − 75 − 270 = 1575 px.
		cityListHeight = screenHeight - prefs.getInt("statusBarHeight", 0) - (screenWidth) / 4;
		cityListContainer.getLayoutParams().height = 0;
		cityListContainer.getLayoutParams().width = screenWidth * 3 / 5;
		openCityAnimation = new ExpandCheckinLayoutAnimation(this, cityListContainer);
		openCityAnimation.setAnimationListener(new CheckinAnimationListener(this, cityListContainer, listOverlay));
		closeCityAnimation = new CollapseRestaurantAnimation(this, cityListContainer);
		closeCityAnimation.setAnimationListener(new CheckinFadeListener(this, listOverlay, cityListContainer));
		findViewById(R.id.list_overlay).setOnClickListener(new CityPickerClickListener(this));
	}

	final void onCityListReady() {}


	/**
	 * Clears the current rows and shows the spinner. It resets the paging flags so the new load
	 * starts fresh, then runs NearbySuggestionsTask on the thread pool so it does not queue behind
	 * other AsyncTasks.
	 */
	public void refreshRestaurants() {
		if (resultsAdapter != null) {
			resultsAdapter.clear();
		}
		checkinContainer.findViewById(R.id.list).setVisibility(View.GONE);
		checkinContainer.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
		isLoadingMore = false;
		hasMoreResults = true;
		showingAllResults = false;

		new NearbySuggestionsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/****************
	 * CITIES LIST
	 *******************/
	public void showCityList(View view) {
		// Returns until setupCityList has set the height and both animations. This also avoids
		// dividing by a zero height below.
		if (cityListHeight == 0 || openCityAnimation == null || closeCityAnimation == null) {
			return;
		}
		final RelativeLayout cityListContainer = (RelativeLayout) findViewById(R.id.city_list_container);

		// open
		if (!cityListOpen) {
			hideKeyboard();
			currentSlide = slideOffset;
			// slide down
			currentAnimDuration = (cityListHeight - currentSlide) * animDuration / cityListHeight;
			openCityAnimation.setDuration(currentAnimDuration);
			cityListContainer.startAnimation(openCityAnimation);
		} else {
			// close
			currentSlide = slideOffset;
			// Closing takes time in proportion to how far the list is open. A slide of 0 gives a 0
			// ms close.
			currentAnimDuration = currentSlide * animDuration / cityListHeight;
			closeCityAnimation.setDuration(currentAnimDuration);
			cityListContainer.startAnimation(closeCityAnimation);
		}
		cityListOpen = !cityListOpen;

	}

	/**
	 * For request code 1, RESULT_OK restarts detection and a cancel closes the screen. Code 100
	 * updates cityId, falling back to 1 when "city_id" is missing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
		super.onActivityResult(requestCode, resultCode, dataIntent);
		if (requestCode == 1) {
			switch (resultCode) {
				case Activity.RESULT_OK:
					startLocationDetection();
					break;
				case Activity.RESULT_CANCELED:
					finish();
					break;
			}
		} else if (requestCode == 100) {
			if (resultCode == Activity.RESULT_OK) {
				cityId = dataIntent.getIntExtra("city_id", 1);
				((TextView) findViewById(R.id.header_text)).setText(getResources().getString(R.string.Check_In));
			}
		}else if(requestCode == checkinRequestCode){
			// In TYPE_CHECKIN mode the screen was opened only to forward a restaurant, so it
			// closes and passes the result back even when the check-in was not RESULT_OK.
			if(resultCode == Activity.RESULT_OK || checkinType == TYPE_CHECKIN) {
				setResult(Activity.RESULT_OK, dataIntent);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with the addCallback in onCreate.
		app.locationUpdater.removeCallback(this);
	}

	/**
	 * Always reports RESULT_CANCELED, so a back press never returns data to the caller.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Empties the search field and hides the clear button. When a full result set exists, it
	 * rebuilds the adapter over allRestaurants; otherwise the list is left as it was.
	 */
	public void clearSearch(final View view) {
		((EditText) checkinContainer.findViewById(R.id.restaurant_selection_edit_text)).setText("");
		checkinContainer.findViewById(R.id.clear_button).setVisibility(View.GONE);
		if (allRestaurants != null && !allRestaurants.isEmpty()) {
			showingAllResults = true;
			resultsAdapter = new RestaurantListAdapter2(this, getApplicationContext(), R.layout.choose_restaurant, allRestaurants);
			restaurantList.setAdapter(resultsAdapter);
			restaurantList.setVisibility(View.VISIBLE);
			checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
		}
	}

	public void hideKeyboard() {
		try {
			// Skips the call when nothing has focus or the focused view has no window token.
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void goBack(View view) {
		hideKeyboard();
		onBackPressed();
	}

	/***********************
	 * CHECKIN METHODS
	 *******************************/

	final void startLocationDetection(){
		// Hides the retry button while detection runs, so it cannot be pressed again until an
		// error or reset shows it.
		checkinContainer.findViewById(R.id.no_location_button).setVisibility(View.INVISIBLE);
		((TextView) checkinContainer.findViewById(R.id.no_location_text)).setText(getResources().getString(R.string.detecting_location));
		// autoDetect is set before the check starts, so the first fix replaces the stored location.
		app.locationUpdater.autoDetect = true;
		app.startLocationCheck(this);
	}
	

	/**
	 * Called for each fix. In TYPE_CHECKIN mode with a restaurant id above 0, it launches
	 * CheckInActivity, and that result returns through onActivityResult. Otherwise it swaps the
	 * no-location panel for the result list and picks up the app's current city.
	 */
	@Override
	public void onLocationUpdated(Location l) {
		// a restaurant was passed in: go straight to the check-in screen
		if (checkinType == TYPE_CHECKIN && selectedRestaurant != null && selectedRestaurant.getId() > 0) {
			try {
				Intent in = new Intent(ChooseRestaurantForCheckin.this, CheckInActivity.class);
				in.putExtra("REQUEST_CODE", 1501);
				in.putExtra("restaurant", selectedRestaurant);
				in.putExtra("source", "fromHome");
				// The NoClassDefFoundError catch below is empty, so if CheckInActivity cannot be
				// loaded the screen stays on the detecting panel.
				startActivityForResult(in, checkinRequestCode);
			} catch (NoClassDefFoundError e) {
			}
		}else {

			AppUtils.log("chooseLoc", "coordinate");
			checkinContainer.findViewById(R.id.no_location_container).setVisibility(View.GONE);
			checkinContainer.findViewById(R.id.checkin_reslist_layout).setVisibility(View.VISIBLE);
			// cityId is reloaded here because the app's current city may have changed with the new
			// fix.
			cityId = app.currentCityId;


			if (app.getCityName(app.currentCityId) != null && app.getCityName(app.currentCityId).trim().length() > 0) {
				((TextView) findViewById(R.id.header_text)).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.header_text)).setText(getResources().getString(R.string.Check_In));
			} else {
				((TextView) findViewById(R.id.header_text)).setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Both this and onDifferentCity reload the nearby list for the newly resolved city.
	 */
	@Override
	public void onLocationIdentified() {
		AppUtils.log("chooseLoc", "on location identified");

		refreshRestaurants();
	}

	@Override
	public void onLocationInterrupted() {
		showLocationError();
	}

	@Override
	public void onDifferentCity() {
		refreshRestaurants();
	}

	/**
	 * Changes the button to open location settings through ChooseRestaurantClickListener, rather
	 * than the retry listener set by showLocationError.
	 */
	@Override
	public void onLocationReset(){
		((TextView) checkinContainer.findViewById(R.id.no_location_text)).setText(getResources().getString(R.string.location_not_enabled));
		((Button) checkinContainer.findViewById(R.id.no_location_button)).setText(getResources().getString(R.string.location_settings_title));
		checkinContainer.findViewById(R.id.no_location_button).setVisibility(View.VISIBLE);
		checkinContainer.findViewById(R.id.no_location_button).setOnClickListener(new ChooseRestaurantClickListener(this));
	}
	@Override
	public void onLocationUnavailable() {
		showLocationError();
	}

	@Override
	public void onGeocodeError() {

		AppUtils.log("checkin", "onNetworkError");
		showLocationError();
	}

	/**
	 * Shared by the interrupted, unavailable and geocode-error callbacks. It brings back the
	 * no-location panel and hides the list, and the button then retries through
	 * CheckinClickListener.
	 */
	private void showLocationError() {
		((TextView) checkinContainer.findViewById(R.id.no_location_text)).setText(getResources().getString(R.string.could_not_detect_location));
		((Button) checkinContainer.findViewById(R.id.no_location_button)).setText(getResources().getString(R.string.no_internet_retry_button));
		checkinContainer.findViewById(R.id.no_location_button).setVisibility(View.VISIBLE);
		checkinContainer.findViewById(R.id.no_location_container).setVisibility(View.VISIBLE);
		checkinContainer.findViewById(R.id.checkin_reslist_layout).setVisibility(View.GONE);
		checkinContainer.findViewById(R.id.no_location_button).setOnClickListener(new CheckinClickListener(this));
	}

	/**
	 * Handles only request code 3. When the grant arrays are empty, as when the request is
	 * cancelled, neither branch runs and no dialog appears.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if(requestCode == 3){
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startLocationDetection();
			} else if (permissions.length > 0) {
				// On denial, a dialog is built for the first requested permission, and
				// CheckinDialogCloseListener is passed as its close listener.
				PermissionHelper.buildCallbackDialog(this, permissions[0], 3, true, new CheckinDialogCloseListener(this));
			}
		}
	}

}
