/*
 * Runs the code-entry step of phone verification: it shows the number the code went to, checks a
 * 4-character code, and posts it to the check endpoint through VerifyCode. A code can be typed, or
 * it can come from a local SMS broadcast that fills the field and so fires the same text watcher.
 * The resend and call buttons run VerifyPhone, which asks for a new code and may replace
 * mRequestId and mVerificationCode for the next check; a shared 30-second countdown disables both
 * buttons between requests. Success from either task, or a call-verified broadcast, hands off to
 * the host PhoneVerificationActivity's verificationComplete. Receivers registered in onCreate are
 * removed in onDestroy, and the timer and layout listener are removed in onDestroyView.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v13.app.FragmentCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.XMLParser;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.permissions.PermissionHelper;
import com.zomato.permissions.RationaleDialogCallback;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import okhttp3.FormBody;
import okhttp3.Response;

import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CheckPhoneVerificationFragment extends ZomatoFragment implements FragmentCompat.OnRequestPermissionsResultCallback{
	LayoutInflater vi;
	SharedPreferences prefs;
	int browserId;
	/**
	 * Code supplied by the arguments or by a verify_phone response; when it is non-empty, typed
	 * input is compared to it first and only a match is sent to the server.
	 */
	String mVerificationCode = "";
	/**
	 * Value that VerifyCode posts; the text watcher or the SMS receiver sets it before the task
	 * starts.
	 */
	String enteredVerficationCode = "";
	/**
	 * Request id posted with the code; it starts from the arguments and is replaced whenever a
	 * resend response carries a request_id.
	 */
	int mRequestId;
	Bundle mBundle;
	AppCompatActivity mActivity;
	EditText mVerificationCodeEditText;
	ZButton resendButton, callButton, editPhoneNumberButton;
	View mGetView;
	int resId;
	/**
	 * Set in onDestroy and onDestroyView so that the layout listener and the countdown ticks stop
	 * touching views afterwards.
	 */
	boolean destroyed = false;
	int width;
	/**
	 * True while a VerifyPhone request is in flight, so repeated taps on resend or call start no
	 * second request.
	 */
	boolean resendingCode = false;
	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
	/**
	 * Set when the code was filled from an SMS; it makes VerifyCode show the loader and the
	 * success toast even when a local code exists.
	 */
	boolean isFromSms = false;
	boolean mIVRVerificationFlag = false;
	private Fragment mFragment;
	/**
	 * Seconds since the epoch; the SMS arrival delay reported to analytics is measured from here,
	 * and an SMS resend resets it.
	 */
	long startPhoneVerifyTime;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Later code casts this same activity to PhoneVerificationActivity, so the fragment only
		// works when hosted there.
		mActivity = (AppCompatActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragment = this;

		// SMS auto-read is set up only when OrderSDK reports the default app or ZUtil.isAndroidM()
		// is true; the delayed forced keyboard in fillInfo uses the opposite condition.
		if (OrderSDK.getInstance().isDefaultApp() || ZUtil.isAndroidM()) {
			ViewGroup contentView = (ViewGroup) mActivity.findViewById(android.R.id.content);
			ViewGroup contentViewGroup = (ViewGroup) contentView.getChildAt(0);
			if (contentViewGroup != null) {
				// This indefinite snackbar is handed to the permission helper and is also the one
				// the layout listener moves between centre and bottom.
				mSnackbar = Snackbar.make(contentViewGroup, null, Snackbar.LENGTH_INDEFINITE);

				// The SMS receiver is registered here only when the helper returns true; otherwise
				// registration waits for onRequestPermissionsResult with request code 1.
				if (mFragment != null && isAdded() && PermissionHelper.requestSmsPermission(mFragment, mSnackbar)) {
					LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).registerReceiver(mNotificationReceived, new IntentFilter("sms-phone-verification-message"));
				}
			}
		}
		startPhoneVerifyTime = System.currentTimeMillis()/1000;
		// The call-verified receiver is always registered, whatever the SMS permission outcome.
		LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).registerReceiver(mCallVerificationBroadcastReceived, new IntentFilter("LOCAL_BROADCAST_CALL_VERIFIED"));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ZUtil.ZLog("onCreateView", this.toString());
		View view=inflater.inflate(R.layout.ordering_check_phone_verificiation, container, false);
		view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mGetView=getView();
		// Arguments must be present: the getInt calls that follow dereference mBundle directly.
		mBundle=getArguments();
		prefs = OrderSDK.getInstance().getSharedPreferences();
		browserId = prefs.getInt("uid", 0);
		width = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		setupActionBar();
		vi = LayoutInflater.from(mActivity.getApplicationContext());
		// Arguments are read before fillInfo because its labels, button visibility and click
		// handlers depend on them.
		mRequestId= mBundle.getInt("verification_request_id", 0);
		mVerificationCode = mBundle.getString("verification_code", "");
		resId = mBundle.getInt("res_id");
		mIVRVerificationFlag = mBundle.getBoolean("ivr_verification_flag");
		fillInfo();

		// Layout listener
		layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				Rect r = new Rect();
				mGetView.getWindowVisibleDisplayFrame(r);

				// Example: a view height of 1920 and r.bottom of 1100 give a keypad of 820, which
				// is above 288 (15% of 1920), so the snackbar is centred; an r.bottom of 1850
				// gives 70, so it goes back to the bottom.
				int screenHeight = mGetView.getHeight();
				// r.bottom is the position above soft keypad or device button.
				// if keypad is shown, the r.bottom is smaller than that before.
				int keypadHeight = screenHeight - r.bottom;

				// Big change in keypad size
				if (keypadHeight > screenHeight * 0.15 && !destroyed) {

					if (mSnackbar != null) {
						// centered messages to show over keyboard
						View snackbarView = mSnackbar.getView();
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
						params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL; // gravity set to CENTER
						snackbarView.setLayoutParams(params);
					}

				} else {

					if (mSnackbar != null) {
						// messages at the bottom when keyboard is hidden
						View snackbarView = mSnackbar.getView();
						FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
						params.gravity = Gravity.BOTTOM; // gravity set to BOTTOM
						snackbarView.setLayoutParams(params);
					}
				}
			}
		};

		mGetView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

	}

	private void setupActionBar(){
		UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.verfication), mActivity);
	}

	/**
	 * Binds the views, attaches the code watcher and button handlers, then starts the first
	 * countdown and focuses the code field.
	 */
	private void fillInfo(){
		TextView verifyPhoneText =(TextView) mGetView.findViewById(R.id.verify_phone_text);
		verifyPhoneText.setText(mActivity.getResources().getString(R.string.verification_code_message,mBundle.getString("verfication_phone","")));
		mVerificationCodeEditText = (EditText) mGetView.findViewById(R.id.verification_code);

		mVerificationCodeEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence c, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only input whose trimmed length is exactly 4 triggers a check; shorter or longer
				// text is ignored.
				if(editable.toString().trim().length() == 4){
					if(mVerificationCode!=null && mVerificationCode.trim().length()>0){

						// A local match is compared without regard to case; a mismatch only shows
						// a toast and sends nothing to the server.
						if (editable.toString().equalsIgnoreCase(mVerificationCode)) {
							enteredVerficationCode = mVerificationCode;
							VerifyCode verifyCode = new VerifyCode();
							verifyCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							try {
								InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(mVerificationCodeEditText.getRootView().getWindowToken(), 0);
							} catch (Exception e) {
							}
						}else{
							Toast.makeText(mActivity, mActivity.getResources().getString(R.string.incorrect_verification_code), Toast.LENGTH_LONG).show();
						}
					}else{
						// When there is no local code, every 4-character entry goes to the server,
						// which alone decides.
						enteredVerficationCode = editable.toString().trim();
						VerifyCode verifyCode = new VerifyCode();
						verifyCode.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						try {
							InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(mVerificationCodeEditText.getRootView().getWindowToken(), 0);
						} catch (Exception e) {
						}
					}

				}
			}
		});

		resendButton=(ZButton)mGetView.findViewById(R.id.resend_code);
		resendButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// SMS resend resets the analytics start time, so the next SMS delay is measured
				// from this tap.
				if(!resendingCode){
					startPhoneVerifyTime = System.currentTimeMillis()/1000;
					VerifyPhone verifyPhone = new VerifyPhone();
					String[] params = new String[3];
					params[0] = mBundle.getString("verfication_phone","");
					params[1] = mBundle.getString("verification_country_id","");
					params[2] = "sms";
					verifyPhone.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
					startTimer();
				}
			}
		});

		callButton=(ZButton)mGetView.findViewById(R.id.call_button);
		callButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The call request does not reset startPhoneVerifyTime, unlike the SMS resend.
				if(!resendingCode){
					VerifyPhone verifyPhone = new VerifyPhone();
					String[] params = new String[3];
					params[0] = mBundle.getString("verfication_phone","");
					params[1] = mBundle.getString("verification_country_id","");
					params[2] = "call";
					verifyPhone.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
					startTimer();
				}
			}
		});

		editPhoneNumberButton = (ZButton)mGetView.findViewById(R.id.edit_number_button);
		editPhoneNumberButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				PhoneVerificationFragment phoneFragment = new PhoneVerificationFragment();
				// The same argument bundle is passed back so the number screen receives the
				// current phone and country values.
				phoneFragment.setArguments(mBundle);
				getFragmentManager().popBackStackImmediate();
				getFragmentManager().beginTransaction().replace(R.id.fragment, phoneFragment).commit();
			}
		});

		resendButton.setCustomBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.grey_button_border));
		callButton.setCustomBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.grey_button_border));
		editPhoneNumberButton.setCustomBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.grey_button_border));

		// The IVR flag chooses between offering a call and offering to edit the number; the two
		// are never shown together.
		if(mIVRVerificationFlag){
			// Show call me button and hide edit number
			callButton.setVisibility(View.VISIBLE);
			editPhoneNumberButton.setVisibility(View.GONE);
		}else{
			// Hide call me button and show edit number
			callButton.setVisibility(View.GONE);
			editPhoneNumberButton.setVisibility(View.VISIBLE);
		}

		// The countdown starts as soon as the screen is filled, so resend and call are unavailable
		// for the first 30 seconds.
		startTimer();

		mVerificationCodeEditText.requestFocus();

		if (!OrderSDK.getInstance().isDefaultApp() && !ZUtil.isAndroidM()) {
			try {
				Handler handler = new Handler();
				// The 400 ms delay lets the field take focus before the keyboard is forced open.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
						imm.showSoftInput(mVerificationCodeEditText, InputMethodManager.SHOW_FORCED);
					}
				}, 400);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onBackPressed(){
		return false;
	}

	@Override
	public boolean onFragmentResult(Bundle bundle){
		return false;
	}

	/**
	 * Pulls candidates out of the SMS text and uses the first one whose trimmed length is 4;
	 * setText then fires afterTextChanged, which starts verification.
	 */
	private BroadcastReceiver mNotificationReceived = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Bundle bundle = intent.getExtras();
				String message = bundle.getString("verification_message");

				if(message != null){

					if(!"".equals(message)){
						// The delay is reported for any non-empty message, even one that yields no
						// usable code.
						sendSmsRecieveTimeToJumbo();
						List<String> keywords =  ZUtil.extractVerificationCode(message);
						if(keywords != null && keywords.size() > 0){
							for(int i = 0; i < keywords.size(); i++){
								if(keywords.get(i).trim().length() == 4){
									// Set before setText because the watcher starts VerifyCode
									// synchronously and its onPreExecute reads this flag.
									isFromSms = true;
									enteredVerficationCode = keywords.get(i);
									mVerificationCodeEditText.setText(String.valueOf(enteredVerficationCode).trim());
									mVerificationCodeEditText.setCursorVisible(false);
									try {
										InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
										imm.hideSoftInputFromWindow(mVerificationCodeEditText.getRootView().getWindowToken(), 0);
									} catch (Exception e) { }

									break;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Completes verification directly when the broadcast carries verified=true, using the phone
	 * and country from the intent, not from the bundle.
	 */
	private BroadcastReceiver mCallVerificationBroadcastReceived = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				if(intent.getBooleanExtra("verified", false)){
					String phone = intent.getStringExtra("phone");
					String countryId = intent.getStringExtra("country_id");
					((PhoneVerificationActivity)mActivity).verificationComplete(phone, countryId, null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		// Unregistering the SMS receiver here covers both the onCreate path and the
		// permission-result path.
		destroyed = true;
		LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).unregisterReceiver(mNotificationReceived);
		LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).unregisterReceiver(mCallVerificationBroadcastReceived);
		super.onDestroy();
	}

	@Override
	public void onDestroyView(){
		try{
			destroyed = true;
			// Cancelling stops further ticks; any tick already queued on the UI thread is stopped
			// by the destroyed flag.
			if (timer != null) {
				timer.cancel();
			}

			// Before Jelly Bean only the older removeGlobalOnLayoutListener name exists.
			int sdk = Build.VERSION.SDK_INT;
			if (sdk < Build.VERSION_CODES.JELLY_BEAN) {
				mGetView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
			} else {
				mGetView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			}

			layoutListener = null;
		}catch (Exception e){
			Crashlytics.logException(e);
			e.printStackTrace();
		}

		super.onDestroyView();
	}

	/**
	 * Shared by every countdown run and reset to 30 only when it reaches 0, so a run that is
	 * cancelled early leaves the remaining count for the next one.
	 */
	int seconds = 30;
	Timer timer;

	/**
	 * The first tick runs at once (delay 0), so the label drops from 30 to 29 immediately; after
	 * 29 more one-second ticks seconds reaches 0, the buttons are re-enabled and the timer cancels
	 * itself.
	 */
	final void startTimer(){
		if(mActivity == null
				|| mGetView == null
				|| resendButton == null
				|| callButton == null){
			// Returns quietly when the views are not bound yet, so an early call does nothing.
			return;
		}

		resendButton.setClickable(false);
		callButton.setClickable(false);
		resendButton.setTextColor(mActivity.getResources().getColor(R.color.color_text_grey));
		resendButton.setText(mActivity.getResources().getString(R.string.retry_in, seconds));
		callButton.setTextColor(mActivity.getResources().getColor(R.color.color_text_grey));
		callButton.setText(mActivity.getResources().getString(R.string.call_in, seconds));


		/* Create a new instance of Timer*/
		timer = new Timer();
		/* Use this timer to run a repeating task every second using TimerTask class*/
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				if(mActivity != null){
					// TimerTask runs on a background thread, so view updates are posted to the UI
					// thread.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(!destroyed){
								seconds--;
								if (seconds <= 0) {
									seconds = 30;
									resendButton.setText(mActivity.getResources().getString(R.string.resend_code));
									resendButton.setClickable(true);
									resendButton.setTextColor(mActivity.getResources().getColor(R.color.color_black));
									callButton.setText(mActivity.getResources().getString(R.string.call_me));
									callButton.setClickable(true);
									callButton.setTextColor(mActivity.getResources().getColor(R.color.color_black));
									timer.cancel();
								} else {
									resendButton.setText(mActivity.getResources().getString(R.string.retry_in, seconds));
									callButton.setText(mActivity.getResources().getString(R.string.call_in, seconds));
								}
							}
						}
					});
				}else{
					timer.cancel();
				}
			}
		}, 0, 1000);
	}
	/**
	 * Posts enteredVerficationCode and mRequestId to the check endpoint and returns {status,
	 * message, ""} for onPostExecute.
	 */
	final private class VerifyCode extends AsyncTask<Void, Void, String[]>{

		public VerifyCode() {}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The loader is shown only when the server is the sole check or the code came from an
			// SMS.
			if(mVerificationCode ==null || mVerificationCode.trim().length()<1 || isFromSms==true)
				mGetView.findViewById(R.id.verification_code_loader).setVisibility(View.VISIBLE);

		}

		@Override
		protected String[] doInBackground(Void... voids) {
			InputStream is = null;
			// The defaults mean any exception yields "failed" with the generic retry message,
			// which onPostExecute shows as a toast.
			String[] status = {"failed", mActivity.getResources().getString(R.string.error_try_again), ""};

			try {

				String url = OrderSDK.getInstance().getApi_server() + "order/number_verification/check_phone_verification.xml" + "?" + ZUtil.getVersionString(mActivity.getApplicationContext());

				FormBody.Builder params = new FormBody.Builder();
				params.add("verification_code", ""+enteredVerficationCode);
				params.add("request_id", ""+mRequestId);

				ZUtil.ZLog("url", url);

				Response response = PostWrapper.getPostResponse(url,
						params.build(), getActivity());
				is = ZUtil.getStream(response);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(is);
				XMLParser.printXMLString(doc);

				Element root = doc.getDocumentElement();

				// A missing status element throws inside the try, so the request is treated as
				// failed.
				Element element = (Element) root.getElementsByTagName("status")
						.item(0);
				Node child = element.getFirstChild();
				status[0] = child.getNodeValue();

				// The message is optional; without it the default text stays in place.
				Element messageElement = (Element) root.getElementsByTagName("message").item(0);
				if (messageElement != null && messageElement.hasChildNodes()) {
					child = messageElement.getFirstChild();
					status[1] = child.getNodeValue();
				}

			} catch (Exception e) {
				e.printStackTrace();
				return status;
			}

			if(is!=null){
				try {
					is.close();
				} catch (Exception e2) {

				}

			}

			return status;
		}

		@Override
		public void onPostExecute(final String[] values){
			// Results that arrive after the fragment is detached are dropped.
			if (isAdded()) {

				if (mGetView.findViewById(R.id.verification_code_loader).getVisibility() != View.GONE) {
					mGetView.findViewById(R.id.verification_code_loader).setVisibility(View.GONE);
				}

				if (values[0].equals("success")) {
					// The toast appears only in the server-only or SMS case; a code matched
					// locally completes silently.
					if (mVerificationCode == null || mVerificationCode.trim().length() < 1 || isFromSms == true) {
						String message = getResources().getString(R.string.phone_verified);
						if (values.length > 0 && values[1].length() > 0) {
							message = values[1];
						}

						Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
					}

					((PhoneVerificationActivity) mActivity).verificationComplete(mBundle.getString("verfication_phone", ""), mBundle.getString("verification_country_id", ""), null);
				} else {
					Toast.makeText(mActivity, values[1], Toast.LENGTH_LONG).show();
				}
			}

		}

	}
	/**
	 * Expects params {phone, country id, type}; it re-requests a code and updates the request id,
	 * the expected code and statusCode from the response.
	 */
	final private class VerifyPhone extends AsyncTask<String, Void, String[]>{

		String phone = "";
		String countryId = "";
		/**
		 * Stays "call" when fewer than three params are passed.
		 */
		private String verificationType = "call";
		int statusCode;

		protected void onPreExecute() {
			resendingCode = true;
			super.onPreExecute();
		}

		@Override
		protected String[] doInBackground(String... params) {
			InputStream is = null;
			String[] status = {"failed","",""};

			try {
				if(params != null){
					if(params.length >= 3){
						verificationType = params[2];
					}
				}
				String url = OrderSDK.getInstance().getApi_server() + "order/number_verification/verify_phone.xml" + "?" + ZUtil.getVersionString(mActivity.getApplicationContext());

				FormBody.Builder requestParam = new FormBody.Builder();
				requestParam.add("verification_type", verificationType);
				requestParam.add("phone", params[0]);
				requestParam.add("country_id", params[1]);
				requestParam.add("res_id", String.valueOf(resId));
				phone = params[0];
				countryId = params[1];

				Response response = PostWrapper.getPostResponse(url,
						requestParam.build(), getActivity());
				is = ZUtil.getStream(response);
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db = dbf.newDocumentBuilder();
				Document doc = db.parse(is);
				XMLParser.printXMLString(doc);

				Element root = doc.getDocumentElement();


				Element element = (Element) root.getElementsByTagName("status")
						.item(0);
				Node child = element.getFirstChild();
				status[0]=child.getNodeValue();

				Element messageElement = (Element) root.getElementsByTagName("message").item(0);
				if (messageElement != null && messageElement.hasChildNodes()) {
					child = messageElement.getFirstChild();
					status[1] = child.getNodeValue();
				}

				// An unparsable request_id throws into the catch, which still returns the status
				// already read, so a "success" status survives.
				if(root.getElementsByTagName("request_id") != null){
					Element requestIdElement = (Element) root.getElementsByTagName("request_id").item(0);
					if(requestIdElement != null && requestIdElement.hasChildNodes()){
						child = requestIdElement.getFirstChild();
						int requestId = Integer.parseInt(child.getNodeValue());
						mRequestId = requestId;
					}
				}

				// A returned code replaces mVerificationCode, so later typed codes are checked
				// locally against it.
				if(root.getElementsByTagName("verification_code") != null){
					Element vcElement = (Element) root.getElementsByTagName("verification_code").item(0);
					if(vcElement != null && vcElement.hasChildNodes()){
						child = vcElement.getFirstChild();
						mVerificationCode = child.getNodeValue();
					}
				}

				if(root.getElementsByTagName("code") != null){
					Element vcElement = (Element) root.getElementsByTagName("code").item(0);
					if(vcElement != null && vcElement.hasChildNodes()){
						child = vcElement.getFirstChild();
						// A statusCode of 1 makes onPostExecute complete verification at once,
						// without a code being entered.
						statusCode = Integer.parseInt(child.getNodeValue());
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				return status;
			}

			if(is!=null){
				try {
					is.close();
				} catch (Exception e2) {

				}

			}

			return status;
		}

		protected void onPostExecute(final String[] status){
			// Cleared before the isAdded check so that the buttons are not left blocked when the
			// fragment detaches mid-request.
			resendingCode = false;

			if(!isAdded()){
				return;
			}

			if(status[0].equals("success")){
				if(statusCode == 1){
					((PhoneVerificationActivity)mActivity).verificationComplete(phone, countryId, null);
				}else{
					// For a call request that is not already complete, the polling helper is
					// started with the same phone and country.
					if(verificationType != null && verificationType.equals("call")){
						ZUtil.initiateCallVerificationPollingIntent(mActivity, phone, countryId);
					}
				}


			}else{
				String message = mActivity.getResources().getString(R.string.error_try_again);
				// The server message is preferred; a blank or missing one falls back to the
				// generic retry text.
				if(status[1]!=null && status[1].trim().length()>0){
					message = status[1];
				}
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();

			}

		}
	}

	/**
	 * Request Permission Module
	 */
	Snackbar mSnackbar;

	/**
	 * Reports whole seconds since startPhoneVerifyTime; for example, a start of 1000 and an
	 * arrival at 1012 send "12".
	 */
	final void sendSmsRecieveTimeToJumbo() {
		long current = System.currentTimeMillis()/1000;
		JumboAnalytics.trackJEvent(mActivity, JEvent.builder()
				.setEventName("phoneVerification")
				.setValue(String.valueOf(current - startPhoneVerifyTime))
				.build());
	}

	final void jumboEvent(String action, String label) {
		JumboAnalytics.trackTap(mActivity, action, "phone_verification_page_o2", label, "", "button_tap");
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Request code 1 is also the code given to the rationale dialog below.
		if (requestCode == 1) {
			// On grant the SMS receiver is registered late, matching the registration onCreate
			// skips when the helper returns false.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				LocalBroadcastManager.getInstance(mActivity.getApplicationContext()).registerReceiver(mNotificationReceived, new IntentFilter("sms-phone-verification-message"));

				jumboEvent("allow_sms_permission", "");

			} else if (permissions.length > 0) {
				jumboEvent("deny_sms_permission", "");
				PermissionHelper.showRationaleDialog(mActivity, permissions[0], 1, true, true, new RationaleDialogCallback() {
					@Override
					public void onPositiveButtonClick() {
						jumboEvent("tapped_retry", "sms_permission");
					}

					@Override
					public void onNegativeButtonClick() {
						jumboEvent("tapped_sure", "sms_permission");
					}

					@Override
					public void goToSettingsClick() {
						jumboEvent("tapped_go_to_settings", "sms_permission");
					}
				});
			}
		}
	}
}
