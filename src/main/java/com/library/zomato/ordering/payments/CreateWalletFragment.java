/*
 * Screen for linking a payment wallet with a one-time code. When its activity is ready it reads
 * the wallet type and display name from its arguments, lays out the OTP field and two buttons, and
 * starts the resend countdown. It then fires a CreateWallet request that asks the server to send a
 * code. CreateWallet and LinkWallet read and write this fragment's package-private fields
 * directly, such as the root view, activity, preferences, OTP field, wallet type and the auth
 * reference id returned by the server. The verify button hands the entered code to LinkWallet, and
 * the resend button repeats CreateWallet once the countdown has ended.
 */
package com.library.zomato.ordering.payments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.common.UiUtils;

import java.util.Timer;
import java.util.TimerTask;

public class CreateWalletFragment extends ZomatoFragment {

	View mGetView;
	Activity mActivity;	
	Bundle mBundle;

	String walletType = "";
	String walletName = "";

	Timer timer;
	/**
	 * Countdown value in seconds shown on the resend button. The timer lowers it once a second and
	 * sets it back to 60 when it reaches zero.
	 */
	int seconds = 60;
	SharedPreferences prefs;
	int browserId;
	/**
	 * True while a CreateWallet request is running; the resend click does nothing while it is set.
	 */
	boolean resendingCode = false;
	String authReferenceId = "";
	/**
	 * Set in onDestroy so that countdown ticks already posted to the UI thread stop changing
	 * views.
	 */
	boolean destroyed = false;
	EditText otpEditText;
	int width;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZUtil.ZLog("onCreateView", this.toString());
		View view = inflater.inflate(R.layout.ordering_create_wallet, container, false);
		return view;
	}



	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mGetView = getView();
		// These preferences are kept because CreateWallet later takes the phone number shown in
		// the prompt from them.
		prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		browserId = prefs.getInt("uid", 0);
		// Screen width in pixels, used by setupViews to size the OTP field and buttons.
		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		setupActionBar();
		mBundle = getArguments();
		if(mBundle!=null)
		{
			walletType = mBundle.getString("type", "");
			walletName = mBundle.getString("display_text", "");
		}
		setupViews();
		// The first request shows the progress overlay; resends from the button pass false.
		new CreateWallet(CreateWalletFragment.this, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}


	@Override
	public void onResume() {
		super.onResume();
	}



	@Override
	public void onStop() {
		super.onStop();
	}

	private void setupActionBar()
	{
		UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.enter_otp), mActivity);
	}

	@Override
	public boolean onBackPressed()
	{
		ZUtil.hideKeyBoard(mActivity, mGetView);
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) { // Handle presses on
		// the action bar items
		boolean doSuper = false;

		switch (item.getItemId()) {
		case android.R.id.home:
			// The home button only hides the keyboard through onBackPressed and reports the item
			// as handled, without calling super.
			onBackPressed();
			doSuper = false;
			break;
		default:
			doSuper = true;
		}

		if (doSuper == true) {
			return super.onOptionsItemSelected(item);
		} else {
			return true;
		}

	}



	@Override
	public boolean onFragmentResult(Bundle bundle) {
		return false;
	}



	@Override
	public void onDestroy() {
		// The flag is set before the timer is cancelled, so any tick runnable already queued on
		// the UI thread sees it and leaves the views alone.
		destroyed = true;
		if(timer != null)
			timer.cancel();
		super.onDestroy();
	}



	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	private void setupViews()
	{

		mGetView.findViewById(R.id.wallet_otp_header).setVisibility(View.GONE);
		otpEditText = (EditText) mGetView.findViewById(R.id.wallet_otp);
		// Sizes are fractions of the screen width. For a 1080-pixel width the OTP field is 162
		// high, and each button is 108 high and 486 - 18 = 468 wide.
		otpEditText.getLayoutParams().height = 3*width/20;
		View resend = mGetView.findViewById(R.id.resend_code);
		resend.getLayoutParams().height = width/10;
		resend.getLayoutParams().width = 9*width/20 -  width/60;
		resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// startTimer, called right after the request starts, greys out the button and
				// makes it unclickable again until the countdown ends.
				if(!resendingCode)
				{
					new CreateWallet(CreateWalletFragment.this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					startTimer();
				}
			}
		});



		View verify = mGetView.findViewById(R.id.verify_otp);
		verify.getLayoutParams().height = width/10;
		verify.getLayoutParams().width = 9*width/20 -  width/60;
		verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ZUtil.hideKeyBoard(mActivity, mGetView);
				// A blank or whitespace-only code only shows a toast. LinkWallet reads the field's
				// text itself in onPreExecute.
				if(otpEditText.getText() == null || otpEditText.getText().toString().trim().length()<=0)
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.enter_otp_to_proceed), Toast.LENGTH_SHORT).show();
				else
					new LinkWallet(CreateWalletFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		startTimer();
	}

	final void startTimer()
	{
		// Returns without starting a countdown if the activity, the view or the resend button is
		// not yet available.
		if(mActivity == null || mGetView == null || mGetView.findViewById(R.id.resend_code) == null)
			return;
		mGetView.findViewById(R.id.resend_code).setBackgroundResource(R.drawable.ordersdk_round_corner_borders_zhl);
		mGetView.findViewById(R.id.resend_code).setClickable(false);
		((TextView)mGetView.findViewById(R.id.resend_code)).setTextColor(mActivity.getResources().getColor(R.color.color_text_grey));
		((TextView)mGetView.findViewById(R.id.resend_code)).setText(mActivity.getResources().getString(R.string.retry_in, seconds));
		timer = new Timer();
		// The first tick runs at once, so the label drops from 60 to 59 straight away and reaches
		// zero after 59 more seconds. At that point the button is re-enabled and the timer cancels
		// itself.
		timer.scheduleAtFixedRate(new TimerTask(){
			@Override
			public void run(){
				// TimerTask runs on a background thread, so view updates are posted through
				// runOnUiThread. If the activity reference is null, the timer just stops.
				if(mActivity !=null)
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!destroyed)
							{
								seconds--;
								if(seconds <=0)
								{
									// Resetting to 60 here means the next startTimer again counts
									// down from a full minute.
									seconds = 60;
									((TextView)mGetView.findViewById(R.id.resend_code)).setText(mActivity.getResources().getString(R.string.resend_code));
									mGetView.findViewById(R.id.resend_code).setBackgroundResource(R.drawable.ordersdk_round_corner_borders_zdark);
									mGetView.findViewById(R.id.resend_code).setClickable(true);
									((TextView)mGetView.findViewById(R.id.resend_code)).setTextColor(getResources().getColorStateList(R.color.color_black));
									timer.cancel();
								}
								else
									((TextView)mGetView.findViewById(R.id.resend_code)).setText(mActivity.getResources().getString(R.string.retry_in, seconds));
							}
						}
					});
				else
					timer.cancel();
			}
		}, 0, 1000);
	}
}
