/*
 * Collects a restaurant suggestion (name, locality, city and an optional description) and submits
 * it in the background. onCreate builds the custom action bar, the starred field titles and a
 * result dialog, then wires listeners to the dialog's success and failure panels and to the submit
 * button. updateSubmitVisibility shows the submit button only while all three required fields hold
 * non-blank text. proceed hides the keyboard and calls submitForm, which stores the field values,
 * hands them to SuggestSubmitTask and opens the dialog. A single-thread scheduler lets
 * scheduleDelayedTask run SuggestDelayedTask two seconds later.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.prefs.AppPreferences;
import com.zomato.ui.android.EditTexts.ZEditText;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SuggestRestaurant extends ZBaseAppCompactActivity {

	ZomatoApp				zomatoApp;
	LinearLayout			loadingLayout;
	LinearLayout			successLayout;
	private LinearLayout	failureLayout;
	SharedPreferences		preferences;
	Dialog					resultDialog;
	private TextView		successSubtitle;
	private int				screenWidth;
	private String			restaurantName;
	private String			locality;
	private String			cityName;
	private String			description;
	private View			customActionBar;
	boolean					valid	= true;
	/**
	 * Single thread, so tasks queued through scheduleDelayedTask run one at a time, off the UI
	 * thread.
	 */
	private final ScheduledExecutorService scheduler = Executors
			.newSingleThreadScheduledExecutor();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.suggest_restaurant);
		zomatoApp = (ZomatoApp) this.getApplication();
		preferences = AppPreferences.getPrefs();

		// Read before setupHints and setupFormFields because both divide it into sizes; on a 1080
		// px wide screen the description box becomes 270 px tall and the dialog subtitles get 54
		// px of side padding.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();

		setupActionBar();
		setupHints();

		// The dialog is built once and reused for every submit; its loading, success and failure
		// panels are looked up in the dialog's content view, not the activity's.
		resultDialog = new Dialog(SuggestRestaurant.this, R.style.Dialog);
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.resultdialog);
		successLayout = (LinearLayout) resultDialog.findViewById(R.id.Success);
		loadingLayout = (LinearLayout) resultDialog.findViewById(R.id.Loading);
		failureLayout = (LinearLayout) resultDialog.findViewById(R.id.Failure);

		successSubtitle = (TextView) resultDialog
				.findViewById(R.id.Success_Subtitle);

		// Only the failure panel is hidden up front; submitForm makes the loading panel visible,
		// and the success panel keeps the visibility set in its layout.
		failureLayout.setVisibility(View.GONE);
		// Must come after the dialog lookups above, because setupFormFields pads successSubtitle
		// and a view inside failureLayout, and both are null until then.
		setupFormFields();
		successLayout
				.setOnClickListener(new SuggestSuccessClickListener(this));
		failureLayout
				.setOnClickListener(new SuggestFailureClickListener(this));

		this.findViewById(R.id.submit_button).setOnClickListener(
				new SuggestSubmitClickListener(this));
	}

	/**
	 * Acts only on the custom action bar's home container, treating it as Back; any other view id
	 * is ignored.
	 */
	public void actionBarSelected(View view) {
		int viewId = view.getId();

		switch (viewId) {

		case R.id.home_icon_container:
			onBackPressed();
			break;
		}

	}

	private void setupHints() {

		ZTextView nameText = (ZTextView) findViewById(R.id.suggest_name_title);
		ZTextView locationText = (ZTextView) findViewById(R.id.suggest_location_title);
		ZTextView cityText = (ZTextView) findViewById(R.id.suggest_city_title);
		ZTextView descriptionText = (ZTextView) findViewById(R.id.suggest_description_title);

		final ZEditText name = (ZEditText) findViewById(R.id.suggest_name);
		final ZEditText location = (ZEditText) findViewById(R.id.suggest_location);
		final ZEditText city = (ZEditText) findViewById(R.id.suggest_city);
		final ZEditText description = (ZEditText) findViewById(R.id.suggest_description);

		// The description box is a quarter of the screen width tall, e.g. 1080 / 4 = 270 px.
		description.getLayoutParams().height = screenWidth / 4;

		// One watcher serves the three required fields; the description field gets no watcher and
		// no star, which matches the three-field check in updateSubmitVisibility.
		SuggestFieldWatcher watch = new SuggestFieldWatcher(this);
		name.addTextChangedListener(watch);
		location.addTextChangedListener(watch);
		city.addTextChangedListener(watch);

		SpannableString nameCopy = new SpannableString(
				getResources().getString(R.string.suggest_name_edit));
		// A single asterisk, colored red over its whole length, is appended after a space to each
		// required field's title.
		Spannable spannedStar = new SpannableString("*");
		spannedStar.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.z_red_feedback)), 0, spannedStar.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableString locationCopy = new SpannableString(getResources()
				.getString(R.string.consumer_locality));

		SpannableString cityCopy = new SpannableString(getResources()
				.getString(R.string.suggest_city_edit));

		nameText.setText(TextUtils.concat(nameCopy, " ", spannedStar));
		locationText.setText(TextUtils.concat(locationCopy, " ", spannedStar));
		cityText.setText(TextUtils.concat(cityCopy, " ", spannedStar));
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);

		LayoutInflater inflator = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent and installed as the action bar's custom view, with the home
		// container shown and the bookmark sort icon hidden.
		customActionBar = inflator.inflate(R.layout.custom_action_bar, null);
		View homeLayout = customActionBar.findViewById(R.id.home_icon_container);
		homeLayout.setVisibility(View.VISIBLE);

		View searchLayout = customActionBar
				.findViewById(R.id.bookmark_sort_icon);
		searchLayout.setVisibility(View.GONE);

		actionBar.setCustomView(customActionBar);
		TextView titleText = (TextView) customActionBar.findViewById(R.id.title);

		AppUtils.setActionBarTitle(
				getResources().getString(R.string.suggest_restaurant_title),
				this, titleText);

	}

	private void setupFormFields() {
		
		// Both dialog subtitles get side padding of one twentieth of the width, e.g. 54 px on a
		// 1080 px screen.
		successSubtitle.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

		failureLayout.findViewById(R.id.Failure_Subtitle).setPadding(
				screenWidth / 20, 0, screenWidth / 20, 0);

		EditText firstEditText = (EditText) this
				.findViewById(R.id.suggest_name);

		// Focus is forced onto the name field first; SuggestFocusRunnable is then posted to run on
		// the UI thread 100 ms later.
		firstEditText.setFocusable(true);
		firstEditText.setFocusableInTouchMode(true);
		firstEditText.requestFocus();

		firstEditText.postDelayed(new SuggestFocusRunnable(this, firstEditText),
				100);

	}

	/**
	 * If no view has focus, getCurrentFocus returns null and the resulting exception is swallowed,
	 * so the form is still submitted.
	 */
	public void proceed(View view) {
		try {
			InputMethodManager keyboard = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);
		} catch (Exception e) {
		}
		submitForm();
	}
	
	/**
	 * Each required field is trimmed before its length is checked, so a city of only spaces counts
	 * as empty and hides the button.
	 */
	public void updateSubmitVisibility(){
		
		EditText name = (EditText) this
				.findViewById(R.id.suggest_name);

		EditText location = (EditText) this
				.findViewById(R.id.suggest_location);

		EditText city = (EditText) this
				.findViewById(R.id.suggest_city);
		
		if (name.getText().toString().trim().length() > 0
				&& location.getText().toString().trim().length() > 0
				&& (city.getText().toString().trim().length() > 0 )) {
			setSubmitVisible(true);
		} else {
			setSubmitVisible(false);
		}
	}
	
	public void setSubmitVisible(boolean status){
		if (status){
			this.findViewById(R.id.submit_button).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.submit_button).setVisibility(View.GONE);
		}
	}

	/**
	 * The untrimmed text of each field is stored in the member fields and passed to the task in
	 * the order name, locality, city, description.
	 */
	public void submitForm() {

		loadingLayout.setVisibility(View.VISIBLE);
		restaurantName = ((EditText) this.findViewById(R.id.suggest_name))
				.getText().toString();
		locality = ((EditText) this.findViewById(R.id.suggest_location))
				.getText().toString();
		cityName = ((TextView) this.findViewById(R.id.suggest_city)).getText()
				.toString();

		// A null description text is sent as an empty string instead.
		if (((EditText) this.findViewById(R.id.suggest_description)).getText() != null) {
			description = ((EditText) this
					.findViewById(R.id.suggest_description)).getText()
					.toString();
		} else {
			description = "";
		}

		// Runs on the shared thread pool rather than AsyncTask's serial default; the dialog opens
		// right after, while the task may still be running.
		new SuggestSubmitTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, restaurantName, locality,
				cityName, description);

		resultDialog.show();
	}

	public void goBack(View view) {
		this.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// A failure to hide the keyboard, such as there being no focused view, is only logged;
		// finish still runs.
		try {
			InputMethodManager keyboard = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			keyboard.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		finish();
	}

	/**
	 * Waits 2000 ms on the scheduler's thread before running SuggestDelayedTask; each call
	 * schedules one more run.
	 */
	void scheduleDelayedTask() {
		final SuggestDelayedTask exitProgram = new SuggestDelayedTask(this);
		scheduler.schedule(exitProgram, 2000, TimeUnit.MILLISECONDS);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// The up arrow goes through onBackPressed, so the keyboard is hidden before the activity
		// finishes.
		case android.R.id.home:

			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
