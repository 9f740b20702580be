/*
 * Presents a screen where the user enters a phone number to verify, then hands the number and
 * country id to a VerifyPhone task. onActivityCreated gathers arguments, saved state and
 * preferences, then fillInfo wires up the input, the verify and login buttons, the country code
 * and the flag. The helper tasks VerifyPhone and getCountryISDCodeFromAssests read and change this
 * fragment's package-private fields directly. So mGetView, mActivity, mPhoneNumber, mVerifyButton,
 * mCountryCode, width and mBundle must be set in onActivityCreated before either task runs. A
 * login callback registered here lets onResume start a user-info task after the user logs in.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.listeners.UserLoggedInCallBack;
import com.library.zomato.ordering.listeners.UserLoggedInCallBackListener;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.Buttons.ZLoaderButton;
import com.zomato.ui.android.common.UiUtils;

public class PhoneVerificationFragment extends ZomatoFragment{

	int browserId;
	Activity mActivity;
	EditText mPhoneNumber;
	ZLoaderButton mVerifyButton;
	TextView mCountryCode;
	/**
	 * Screen width in pixels, read once in onActivityCreated; getCountryISDCodeFromAssests sizes
	 * the flag and its padding from it.
	 */
	int width;
	LayoutInflater vi;
	int mCountryId;
	SharedPreferences prefs;
	View mGetView;
	/**
	 * The fragment's own argument bundle; VerifyPhone adds the request id, code and phone to it
	 * and hands the same bundle on to CheckPhoneVerificationFragment.
	 */
	Bundle mBundle;
	
	int REQUEST_CODE_SELECT_COUNTRY;
	private boolean mDisplayNo;
	int mCountryISDCode;
	private UserLoggedInCallBack mUserLoggedInCallBack;
	/**
	 * Set by the login callback, possibly while this fragment is not resumed, and consumed and
	 * cleared in onResume.
	 */
	boolean mUserLoggedInCallbackReceived = false;
	int resId;
	boolean mIVRVerificationFlag;
	OrderSDK zapp;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View v = inflater.inflate(R.layout.ordering_phone_verification, container, false);
		android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		v.setLayoutParams(lp);
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saving the current country lets a recreated fragment keep a country chosen after launch
		// instead of falling back to the argument value.
		outState.putInt("country_id", mCountryId);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mGetView = getView();
		
		mBundle = getArguments();
		
		zapp=OrderSDK.getInstance();
		mActivity=this.getActivity();
		
		prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		// Falls back to 0 when no uid has been stored.
		browserId = prefs.getInt("uid", 0);
		//get screen width for frame size
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		
		// Without arguments the country id stays 0, the ISD code 0 and both flags false; the id is
		// clamped to 1 below.
		if (mBundle != null) {
			//RES ID
			mCountryId = mBundle.getInt("country_id");
			resId=mBundle.getInt("res_id");
			mCountryISDCode = mBundle.getInt("country_isd_code");
			mDisplayNo = mBundle.getBoolean("display_phone_no", false);
			mIVRVerificationFlag = mBundle.getBoolean("ivr_verification_flag", false);
		}
		
		// The callback is registered only when nobody is logged in, so onResume can react to a
		// later login.
		if (!ZUtil.isUserLoggedIn(mActivity)) {
			setUpUserLoggedInCallBack();
		}
		
		//if request comes from orientation change
		if (savedInstanceState != null){
			// Saved state wins over the arguments because it is read afterwards; an argument id of
			// 5 and a saved id of 7 leave mCountryId at 7.
			if(savedInstanceState.containsKey("country_id")){
				mCountryId =savedInstanceState.getInt("country_id", 1);
			}
		}
		//safe guard for an invalid country id
		if(mCountryId <1){
			mCountryId = 1;
		}
		
		// set the title bar
		setupActionBar();
		
		vi = LayoutInflater.from(mActivity.getApplicationContext());
		
		// Must run after mGetView, prefs and the bundle fields are set, because it reads all of
		// them.
		fillInfo();
	}
	
	private void setupActionBar() {
		UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.verfication), mActivity);
	}
	
	private void setUpUserLoggedInCallBack(){
		mUserLoggedInCallBack = new UserLoggedInCallBack() {
			
			@Override
			public void UserHasLoggedIn() {
				// Only records the event; the task itself is started from onResume.
				mUserLoggedInCallbackReceived = true;
			}
		};
		UserLoggedInCallBackListener.addUserLoggedInCallBack(mUserLoggedInCallBack);
	}

	@Override
	public void onResume() {
		super.onResume();
		if(mUserLoggedInCallbackReceived) {
			// The flag is cleared right after starting the task, so one login notice starts the
			// task once.
			new PhoneVerificationFragment$GetUserInfo(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			mUserLoggedInCallbackReceived  =false;
		}
	}
	
	/**
	 * Only changes colours; clicking is still guarded by the non-blank check in the verify
	 * button's listener.
	 */
	final void setVerifyButtonUI(boolean isSet){
		ZLoaderButton button = (ZLoaderButton) mGetView.findViewById(R.id.verify_button);

		if(isSet){
			button.setButtonCustomColor(mActivity.getResources().getColor(R.color.color_green));
			button.setButtonTextColor(mActivity.getResources().getColor(R.color.color_white));
		}else{
			button.setButtonCustomColor(mActivity.getResources().getColor(R.color.color_separator_background_grey));
			button.setButtonTextColor(mActivity.getResources().getColor(R.color.color_darkest_grey));
		}
	}
	
	private void fillInfo() {

		//phone
		mPhoneNumber = (EditText) mGetView.findViewById(R.id.phone_number);
		// The saved phone is prefilled only when the caller asked for it, with the cursor at the
		// end and the button colour matching whether any text was found.
		if (mDisplayNo) {
			
			mPhoneNumber.setText(prefs.getString("phone", ""));
			mPhoneNumber.setSelection(mPhoneNumber.getText()!=null?mPhoneNumber.getText().toString().length():0);
			if(mPhoneNumber.getText() !=null && mPhoneNumber.getText().toString().length() > 0){
				setVerifyButtonUI(true);
			}else{
				setVerifyButtonUI(false);
			}
		}
		
		mPhoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only input counts as empty, so three spaces leave the button grey.
				if(s.toString().trim().length() > 0){
					setVerifyButtonUI(true);
				}else{
					setVerifyButtonUI(false);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

		mCountryCode = (TextView) mGetView.findViewById(R.id.phone_country_code);
		// Uses the ISD code argument as given; when it was missing this shows +0.
		mCountryCode.setText("+" + mCountryISDCode);
		// The text comes from the ISD code argument while the flag comes from mCountryId, which
		// saved state may have changed.
		displayISDCodeAndFlag();
		
		mVerifyButton = (ZLoaderButton) mGetView.findViewById(R.id.verify_button);
		mVerifyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//verify phone
				if (mPhoneNumber.getText() != null && mPhoneNumber.getText().toString().trim().length() > 0) {
					new VerifyPhone(PhoneVerificationFragment.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 
																		mPhoneNumber.getText().toString(), String.valueOf(mCountryId));
					UiUtils.hideKeyboard(mActivity);
				}
			}
		});
		
		mGetView.findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Does nothing when a user is already logged in.
				if (!ZUtil.isUserLoggedIn(mActivity)) {
					OrderSDK.getInstance().initiateLogin(mActivity);
				}
			}
		});
		
			// Open the keyboard on start
			try {
				// Shows the keyboard 400 ms later on the main thread; the catch covers only the
				// scheduling, not failures inside run.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMgr.showSoftInput(mPhoneNumber, InputMethodManager.SHOW_FORCED);
					}
				}, 400);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	private void displayISDCodeAndFlag() {
		Integer[] params= new Integer[1];
		params[0] = mCountryId;
		new getCountryISDCodeFromAssests(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	@Override
	public boolean onBackPressed() {
		//hideKeyBoard
		hideKeyBoard();
		// Only hides the keyboard and returns false every time.
		return false;
	}
	
	final void hideKeyBoard(){
		try {
			InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mGetView.getRootView().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onFragmentResult(Bundle bundle) {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a select_country result carrying country_id changes the country, after which the
		// flag is redrawn; the ISD code text is left as it was.
		if (requestCode == REQUEST_CODE_SELECT_COUNTRY){
			if (data != null) {

				Bundle bundle = data.getExtras();
				if (bundle != null) {
					if (bundle.containsKey("action") && bundle.getString("action").equals("select_country")) {

						// show the newly selected country
						if(bundle.containsKey("country_id")){
							mCountryId = bundle.getInt("country_id");
							displayISDCodeAndFlag();
							

						}
					}
				}
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

}
