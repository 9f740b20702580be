/*
 * Hosts a SearchResultsFragment built from the launch intent's extras, and sends back presses
 * through the fragment's state before the activity closes. An expanded panel takes a back press
 * first. After that, the filter page and its location and cuisine side pages each take one. Only
 * when none of these is open does the activity close. Between onStart and onStop the activity
 * passes itself to f_2.a(). It closes whenever f_2.a().b() returns false, either on resume or in
 * the a() callback, where it restarts at Splash.
 */
package com.application.zomato.bosch.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.activities.Splash;
import com.application.zomato.activities.SuggestRestaurant;
import com.application.zomato.app.AppUtils;
import com.bosch.myspin.serversdk.e_2;
import com.bosch.myspin.serversdk.f_2;
import com.bosch.myspin.serversdk.g_2;

public class BoschSearchResults extends FragmentActivity implements g_2 {
	
	SearchResultsFragment searchFragment;
	private int screenWidth;
	private String logTag = "BoschSearchResults";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bosch_search_results_activity);
		// The flag is put on the intent before getExtras(), which returns a copy, so the
		// fragment's arguments carry fromSearchResults=true.
		getIntent().putExtra("fromSearchResults", true);
		// Kept for onBackPressed, where a sixteenth of it becomes the panel's end offset.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		searchFragment = new SearchResultsFragment();
		Bundle args = getIntent().getExtras();
		searchFragment.setArguments(args);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		fragmentManager.beginTransaction().add(R.id.search_fragment, searchFragment).commit();
		
		LinearLayout back = (LinearLayout) findViewById(R.id.back);
		back.setOnClickListener(new FinishClickListener(BoschSearchResults.this));
	}
	
	/**
	 * Hides the soft keyboard from the clicked view's window first, so it is gone before the back
	 * logic runs.
	 */
	public void goBack(View v) {
		 InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
         imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		onBackPressed();
	}
	
	public void suggestFooter(View v) {
		Intent suggestIntent = new Intent(this, SuggestRestaurant.class);
		startActivity(suggestIntent);
	}

	/**
	 * Hides the keyboard at once but defers the back action: BackPressRunnable is posted to a
	 * Handler on the calling thread's looper and runs 250 ms later.
	 */
	public void onBackPressed(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        BackPressRunnable backPressRunnable = new BackPressRunnable(BoschSearchResults.this);
        Handler mHandler = new Handler();
        mHandler.postDelayed(backPressRunnable, 250);
	}
	
	@Override
	public void onBackPressed() {
		// An expanded panel takes the first back press: it is collapsed by a cross-fade and the
		// activity stays open. Any exception here is printed, and handling falls through to the
		// filter checks.
		if (null != searchFragment) {
			try {
				if(searchFragment.panelExpanded) {
					searchFragment.panelExpanded = false;
					// startAlpha holds the arrow's current X position and endAlpha holds an
					// offset; with a screen 800 wide, endAlpha is -50.
					float startAlpha = findViewById(R.id.arrow_up).getX();
					int endAlpha = -screenWidth / 16;
					searchFragment.animateCrossFade(findViewById(R.id.collection_reco_info_subcontainer), findViewById(R.id.collection_reco_info_container), startAlpha, endAlpha);
					return;
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// While the filter page is open (state 10), back never leaves the activity: it closes the
		// open side page (location, then cuisine), or else the filter page itself.
		if(null != searchFragment) {
			if(searchFragment.filterSlideState == 10) {
				if(searchFragment.locationSlideState == 0 && searchFragment.cuisineSlideState == 0) {
					searchFragment.applyFilterStyles();
					searchFragment.toggleFilterPanel();
					return;
				}
				
				if(searchFragment.locationSlideState == 10) {
					searchFragment.toggleLocationPanel();
					return;
				}
				
				if(searchFragment.cuisineSlideState == 10) {
					searchFragment.toggleCuisinePanel();
					return;
				}
				
				// Any other combination, such as a side page in a state other than 0 or 10, also
				// consumes the press.
				return;
			}
		}
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// action bar home button: treat as back
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * myspin connection state callback
	 */
	@Override
	public void a(boolean isClipShareConnectionActive) {
		AppUtils.log(logTag, "connection state changed " + Boolean.toString(f_2.a()
				.b()));
		// The argument is ignored and the state is read again from f_2.a().b(); when that is
		// false, Splash starts with CLEAR_TOP and NEW_TASK and this activity finishes.
		if (!f_2.a().b()) {
			Intent intent = new Intent(this, Splash.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Paired with f_2.a().b(this) in onStop, so this activity is handed to f_2 only while
			// started; e_2 failures are printed and ignored.
			f_2.a().a(this);
		} catch (e_2 ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		try {
			f_2.a().b(this);
		} catch (e_2 ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so coming back to this screen while f_2.a().b() is false closes
		// it.
		if (!f_2.a().b()) {
			finish();
		}
	}

}
