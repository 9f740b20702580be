/*
 * Shows a form to create a password with a field and a confirmation field, each watched by its own
 * TextWatcher helper. Tapping proceed hides the keyboard and shows a full-screen translucent
 * dialog in its loading state. It then runs FacebookDisconnectTask2 on the thread pool with both
 * entered strings. The dialog and its panels are built once in onCreate and kept in
 * package-visible fields that helpers given this activity can reach. scheduleDelayedSuccess and
 * scheduleDelayedFailure run SuccessDelayTask or FailureDelayTask two seconds later on one
 * background scheduler thread.
 */
package com.application.zomato.activities;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.prefs.AppPreferences;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SetPasswordActivity extends ZBaseAppCompactActivity{

	int screenWidth;
	int screenHeight;
	private SharedPreferences preferences;
	Dialog resultDialog;
	LinearLayout successLayout,failureLayout,loadingLayout;
	TextView successSubtitle;
	/**
	 * Delayed tasks run on this single background thread, not on the UI thread.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_password_layout);
		preferences=AppPreferences.getPrefs();
		
		screenWidth=getWindowManager().getDefaultDisplay().getWidth();
		screenHeight=getWindowManager().getDefaultDisplay().getHeight();
		
		resultDialog=new Dialog(this,android.R.style.Theme_Translucent);
		// The no-title feature is requested before setContentView, as Dialog requires.
		resultDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		resultDialog.setContentView(R.layout.resultdialog);
		
		
		successLayout=(LinearLayout) resultDialog.findViewById(R.id.Success);
		loadingLayout=(LinearLayout) resultDialog.findViewById(R.id.Loading);
		failureLayout=(LinearLayout) resultDialog.findViewById(R.id.Failure);
		successSubtitle=(TextView) resultDialog.findViewById(R.id.Success_Subtitle);
		// Only the failure panel is hidden here. proceed sets all three panels before each show.
		failureLayout.setVisibility(View.GONE);
		
		
		// Runs after the dialog is built, because layoutViews pads the dialog's success and
		// failure subtitles.
		layoutViews();

        ((EditText)findViewById(R.id.password_field)).addTextChangedListener(new PasswordWatcher(this));
        ((EditText)findViewById(R.id.password_confirm_field)).addTextChangedListener(new PasswordConfirmWatcher(this));
	}

	public void layoutViews(){
		findViewById(R.id.header_button_left).setPadding(screenWidth/20, 0, screenWidth/20, 0);
		// Multiplying before dividing keeps precision. On a 1080 px screen, 3240 / 20 gives a 162
		// px button width, and the header height matches.
		findViewById(R.id.header_button_right).getLayoutParams().width=screenWidth*3/20;
		findViewById(R.id.header_button_right).setVisibility(View.INVISIBLE);
		findViewById(R.id.header).setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth*3/20));
		
		((TextView)findViewById(R.id.header_text)).setText(getResources().getString(R.string.create_password));
		
		this.successSubtitle.setPadding(screenWidth/20, 0, screenWidth/20, 0);
		this.failureLayout.findViewById(R.id.Failure_Subtitle).setPadding(screenWidth/20, 0, screenWidth/20, 0);
		
		// Example at 1080 px: both fields are 108 px tall with 54 px side margins. The first field
		// gets 108 px above it; the confirm field gets 27 px above and 54 px below.
		LinearLayout.LayoutParams reviewFieldParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth/10);
		reviewFieldParams.setMargins(screenWidth/20,screenWidth/10, screenWidth/20, 0);
		findViewById(R.id.password_field).setLayoutParams(reviewFieldParams);
		LinearLayout.LayoutParams summaryFieldParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, screenWidth/10);
		summaryFieldParams.setMargins(screenWidth/20,screenWidth/40, screenWidth/20, screenWidth/20);
		findViewById(R.id.password_confirm_field).setLayoutParams(summaryFieldParams);
		
		findViewById(R.id.password_field).setPadding(screenWidth/40, 0,0,0);
		findViewById(R.id.password_confirm_field).setPadding(screenWidth/40, 0,0,0);
	}
	
	
	public void goBack(View v){
		hideKeyboard();
		this.onBackPressed();
	}

    private void hideKeyboard()
    {
        try
        {
            // With nothing focused there is no window token to use, so the keyboard is left alone.
            if (this.getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

	/**
	 * All panels are reset so that a retry after a failure starts from the loading state. Both
	 * field values are read at the moment of the tap.
	 */
	public void proceed(View v){
		hideKeyboard();
		successLayout.setVisibility(View.GONE);
		failureLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		resultDialog.show();
		new FacebookDisconnectTask2(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				new String[]{((EditText)(findViewById(R.id.password_field))).getText().toString(),
				((EditText)(findViewById(R.id.password_confirm_field))).getText().toString()});
	}
	
	@Override
	public void onBackPressed(){
		super.onBackPressed();
	}

	void scheduleDelayedSuccess(){
		SuccessDelayTask task = new SuccessDelayTask(this);
		scheduler.schedule(task, 2, TimeUnit.SECONDS);
	}

	void scheduleDelayedFailure(){
		FailureDelayTask task = new FailureDelayTask(this);
		// Same two-second delay as scheduleDelayedSuccess, written in milliseconds.
		scheduler.schedule(task, 2000, TimeUnit.MILLISECONDS);
	}
}
