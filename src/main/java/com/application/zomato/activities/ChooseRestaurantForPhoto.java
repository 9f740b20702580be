/*
 * Presents a restaurant picker for the current city: on open it loads recently viewed restaurants,
 * focuses the search field and shows the keyboard. Search, scrolling and item picks are handled by
 * listener classes that share this activity's list, paging and city fields. openReviewEditor hands
 * a chosen restaurant and the user's existing review to ReviewRestaurant. A city change from
 * SelectCity, or from request code 787, updates the heading and reloads the list. Results from
 * request code 2333 and from the review editor are passed back to the caller and close the screen.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Restaurant2;
import com.zomato.model.Review;
import com.zomato.commons.resources.ResourceUtils;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

/**
 * Lets people search for and pick a restaurant.
 */
public class ChooseRestaurantForPhoto extends ZBaseAppCompactActivity {

	ZomatoApp app;
	SharedPreferences prefs;
	LayoutInflater inflater;
	RelativeLayout listHeadingContainer;

	/**
	 * Set when SelectCity returns a city with extras.
	 */
	boolean cityChanged = false;

	/* Data */
	int cityId;
	/**
	 * Paging and search state shared with the list listeners. Unlike the check-in screen,
	 * hasMoreResults starts false and is reset to false on refresh.
	 */
	ArrayList<RestaurantDetails> restaurants = new ArrayList<>();
	int pageOffset = 0;
	int pageSize = 20;
	int resultCount;
	int totalCount;
	String searchQuery = "";
	boolean isLoadingMore = false;
	ListView restaurantList;
	private final int REQUEST_CODE_REVIEW = 101;
	boolean hasMoreResults = false;
	/**
	 * Coordinates of the city being searched. They stay 0.0 when the app has no record for the
	 * city, and they are replaced when SelectCity returns.
	 */
	double cityLat;
	double cityLon;

	RestaurantSnippetAdapter resultsAdapter;
	/**
	 * Read by the review-exists dialog for its message. It must be set before that dialog is
	 * shown, or getName() fails on null.
	 */
	Restaurant2 selectedRestaurant = null;

	LinearLayout checkinContainer;
	/**
	 * True once a result set has been put in the list. refreshRestaurants clears it and
	 * clearSearch sets it.
	 */
	boolean hasSearched = false;

	/* CITIES LIST */
	private final int animDuration = 300;
	private int currentAnimDuration = animDuration;
	private Animation openCityAnimation;
	private Animation closeCityAnimation;
	private boolean cityListOpen = false;
	private int slideOffset = 0;
	private int currentSlide = 0;
	private int cityListHeight;
	private int screenWidth;
	/**
	 * Full result set restored by clearSearch once the search text is cleared.
	 */
	ArrayList<RestaurantDetails> allRestaurants = new ArrayList<>();
	String searchText = "";
	private final int maxRetries = 2;
	int pendingOffset = 0;
	int maxDistance = 500;
	boolean locationRequested = false;
	ArrayList<SearchDebounceTask> searchTasks = new ArrayList<>();
	private AdapterView.OnItemClickListener itemClickListener = new RestaurantPickListener(this);

	/**
	 * The city lookup runs before any view setup. On a miss it logs to both the app log and
	 * Crashlytics and keeps the 0.0 coordinates. The recently viewed load starts before the header
	 * and search views are built.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.choose_restaurant_tabs);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();


		app = (ZomatoApp) getApplication();
		prefs = AppPreferences.getPrefs();
		inflater = LayoutInflater.from(this);
		cityId = app.cityId;


		if (app.getCityById(cityId) != null) {
			cityLat = app.getCityById(cityId).getLatitude();
			cityLon = app.getCityById(cityId).getLongitude();
		}else{
			AppUtils.log("ChooseRestaurantForPhoto", "zapp.getCityDetails(cityId) is null");
			Crashlytics.log("ChooseRestaurantForPhoto: zapp.getCityDetails(cityId) is null");
		}

		// Unlike the check-in screen, this uses the choose_restaurant part of the shared layout.
		checkinContainer = (LinearLayout) this.findViewById(R.id.choose_restaurant);

		new RecentlyViewedTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		setupHeader();
		setupSearchViews();

	}

	/**************************************
	 * SETUP LAYOUT
	 **************************************/

	private void setupHeader() {
		// Colours the header and status bar red, hides the right header button, and puts the city
		// name into the list heading.
		View header = findViewById(R.id.header);
		header.getLayoutParams().height = (int) (getResources().getDimension(R.dimen.height48));

		header.setBackgroundColor(ResourceUtils.getColor(R.color.color_red));

		//Set Status bar color
		UiUtils.setStatusBarColor2(this,R.color.color_red_dark);

		this.findViewById(R.id.header_text_container).getLayoutParams().height = (int) (getResources().getDimension(R.dimen.height48));
		findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

		findViewById(R.id.header_button_right).setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));

		listHeadingContainer = (RelativeLayout) checkinContainer.findViewById(R.id.list_heading_container);
		if (app != null) {
			((TextView) listHeadingContainer.findViewById(R.id.list_heading_text)).setText(getResources().getString(R.string.Currently_searching_in, app.getCityName(cityId)));
		}
	}

	private void setupSearchViews(){
		// Sized from the width rather than a dimension resource. For 1080 px this is 121 px.
		checkinContainer.findViewById(R.id.search_edit_text_container).getLayoutParams().height = (screenWidth * 9 / 80);

		// Setup clear button
		checkinContainer.findViewById(R.id.clear_button).setPadding(0, 0, screenWidth / 20, 0);
		checkinContainer.findViewById(R.id.empty_text).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

		restaurantList = (ListView) checkinContainer.findViewById(R.id.list);
		checkinContainer.findViewById(R.id.no_results_container).setVisibility(View.GONE);

		//Setup ListView and edit text.
		checkinContainer.findViewById(R.id.restaurant_selection_search_icon).setPadding(screenWidth / 20, 0, 0, 0);
		EditText restaurantSearchText = (EditText) checkinContainer.findViewById(R.id.restaurant_selection_edit_text);
		restaurantSearchText.setPadding(screenWidth / 10 + screenWidth / 40, 0, 0, 0);
		restaurantSearchText.setOnEditorActionListener(new SearchEditorActionListener(this));
		restaurantSearchText.addTextChangedListener(new SearchTextWatcher(this));


		restaurantList.setOnItemClickListener(itemClickListener);
		restaurantList.setOnScrollListener(new RestaurantListScrollListener(this));
		// Show keyboard
		restaurantSearchText.requestFocus();
		// Focus is requested first, and ShowKeyboardRunnable is posted 100 ms later to open the
		// keyboard on that field.
		restaurantSearchText.postDelayed(new ShowKeyboardRunnable(this, restaurantSearchText), 100);
	}

	/****************
	 * CITIES LIST
	 *******************/
	public void refreshRestaurants() {
		// Clears the list and shows the spinner, resets the flags so clearSearch and paging start
		// over, then reloads recently viewed restaurants on the thread pool.
		if (resultsAdapter != null) {
			resultsAdapter.clear();
		}
		checkinContainer.findViewById(R.id.list).setVisibility(View.GONE);
		checkinContainer.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);

		hasMoreResults = false;
		isLoadingMore = false;
		hasSearched = false;

		new RecentlyViewedTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	public void showCityList(final View view) {
		// Returns at once unless the height and both animations have been set. This also keeps the
		// division below away from a zero height.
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
			// The open time is proportional to the distance left. With a height of 1000 and slide
			// 250, it is (1000 − 250) × 300 / 1000 = 225 ms.
			openCityAnimation.setDuration(currentAnimDuration);
			cityListContainer.startAnimation(openCityAnimation);
		} else {
			// close
			currentSlide = slideOffset;
			// With the same height, a slide of 250 closes in 250 × 300 / 1000 = 75 ms.
			currentAnimDuration = currentSlide * animDuration / cityListHeight;
			closeCityAnimation.setDuration(currentAnimDuration);
			cityListContainer.startAnimation(closeCityAnimation);
		}
		cityListOpen = !cityListOpen;
	}

	/*******************
	 * DIALOGS
	 ******************************/
	@Override
	protected void onResume() {
		// Hides the picker's progress overlay each time the screen comes back to the front, such
		// as on returning from the review editor.
		findViewById(R.id.rest_picker_progress_container).setVisibility(View.GONE);
		super.onResume();
	}

	/**
	 * Only the REQUEST_CODE_REVIEW id builds a dialog, with edit and cancel buttons. Any other id
	 * returns null. That constant also serves as the review editor's request code.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == REQUEST_CODE_REVIEW) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);

			builder.setTitle(getResources().getString(R.string.review_exist)).setMessage(getResources().getString(R.string.review_exists_text, selectedRestaurant.getName()))
					.setCancelable(true)
					.setPositiveButton(getResources().getString(R.string.edit_review_header), new ConfirmDialogListener(this))
					.setNegativeButton(getResources().getString(R.string.dialog_cancel), new CancelDialogListener(this));

			dialog = builder.create();
		}
		return dialog;
	}

	/**
	 * Both casts require resCell to be a RestaurantDetails, or a ClassCastException is thrown. The
	 * restaurant is marked as holding the user's review before the editor opens. The uid is sent
	 * under two keys, with 0 when no uid is stored.
	 */
	public void openReviewEditor(final Restaurant2 resCell, final Review userReview) {
		((RestaurantDetails) resCell).setHasMyReview(true);
		((RestaurantDetails) resCell).addMyReview(userReview);
		// Open review editor activity
		Intent in = new Intent(ChooseRestaurantForPhoto.this, ReviewRestaurant.class);
		in.putExtra("user_review", userReview);
		in.putExtra("res_id", resCell.getId());
		in.putExtra("res_name", resCell.getName());
		in.putExtra("restaurant", (RestaurantDetails) resCell);
		in.putExtra("REQUEST_CODE", REQUEST_CODE_REVIEW);
		in.putExtra("user_rating", userReview.getRating());
		in.putExtra("uid", prefs.getInt("uid", 0));
		in.putExtra("USERID", prefs.getInt("uid", 0));
		in.putExtra("review_text", userReview.getReviewTextClean());
		in.putExtra("source", "fromHome");

		startActivityForResult(in, REQUEST_CODE_REVIEW);
	}

	/**
	 * For SelectCity, RESULT_OK always triggers a reload. When extras are missing, the reload uses
	 * the old city. A missing city_name leaves the heading as it was.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SelectCity.REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null && data.getExtras() != null) {
					Bundle city = data.getExtras();
					cityId = city.getInt("city_id");
					if (city.containsKey("city_name")) {
						String cityName = city.getString("city_name");
						((TextView) listHeadingContainer.findViewById(R.id.list_heading_text)).setText(getResources().getString(R.string.Currently_searching_in, cityName));
					}

					// Bundle.getDouble returns 0.0 for a missing key, so absent coordinates become
					// 0.0.
					cityLat = city.getDouble("city_lat");
					cityLon = city.getDouble("city_lon");
					cityChanged = true;
				}

				refreshRestaurants();
			}
		} else if (requestCode == 2333) {
			// Both this branch and the review branch pass the returned data through unchanged and
			// close the picker.
			if (resultCode == RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		} else if (requestCode == REQUEST_CODE_REVIEW) {
			if (resultCode == RESULT_OK) {
				setResult(Activity.RESULT_OK, data);
				finish();
			}
		} else if (requestCode == 787) {
			if (resultCode == RESULT_OK) {
				int senderCityId = data.getExtras().getInt("city_id");
				// The broadcast and reload happen only when the returned city differs from the
				// app's city. Picking the same city changes nothing.
				if (app.cityId != senderCityId) {
					Intent intent = new Intent("local_broadcast_city_changed");
					intent.putExtra("new_city_id", senderCityId);
					LocalBroadcastManager.getInstance(ChooseRestaurantForPhoto.this).sendBroadcast(intent);
					cityId = senderCityId;

					((TextView) listHeadingContainer.findViewById(R.id.list_heading_text)).setText(getResources().getString(R.string.Currently_searching_in, app.getCityName(cityId)));
					refreshRestaurants();
				}
			}
		}
	}

	/**
	 * Always reports RESULT_CANCELED, so leaving by back returns no data.
	 */
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	public void clearSearch(final View view) {
		((EditText) checkinContainer.findViewById(R.id.restaurant_selection_edit_text)).setText("");
		checkinContainer.findViewById(R.id.clear_button).setVisibility(View.GONE);
		// Restores the full list only when there are no further pages and allRestaurants is not
		// empty. Otherwise only the text and the clear button change.
		if (!hasMoreResults && allRestaurants != null && allRestaurants.size() > 0) {
			hasSearched = true;
			resultsAdapter = new RestaurantSnippetAdapter(this, getApplicationContext(), R.layout.choose_restaurant, allRestaurants);
			restaurantList.setAdapter(resultsAdapter);
			restaurantList.setVisibility(View.VISIBLE);
			checkinContainer.findViewById(R.id.progress_container).setVisibility(View.GONE);
		}
	}

	public void hideKeyboard() {
		try {
			// With nothing focused, getCurrentFocus() is null. The exception that follows is
			// caught and printed, and the keyboard is left as it is.
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the keyboard before leaving, so it does not stay open over the previous screen.
	 */
	public void goBack(View view) {
		hideKeyboard();
		onBackPressed();
	}

}
