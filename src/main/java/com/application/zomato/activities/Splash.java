/*
 * Runs the launch screen: it prepares preferences, the run counter and the logo, then resolves a
 * city through location callbacks before leaving for the login flow or the home screen. onCreate
 * registers this activity with the application's location updater and posts SplashNavigator 20 ms
 * later. The location, data and permission callbacks then show dialogs built in onCreateDialog or
 * call checkPlayServicesAndRegister. That method checks Google Play services, handles GCM and
 * Konotor registration and ends in openNextScreen. The visible and started flags, kept by the
 * lifecycle methods, decide whether dialogs may appear and whether the remote login service may be
 * bound.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.license.RemoteLoginService;
import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.bosch.BoschSplash;
import com.application.zomato.data.City;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadManager2;
import com.bosch.myspin.serversdk.f_2;
import com.crashlytics.android.Crashlytics;
import com.facebook.AppEventsLogger;
import com.ralrolor.hotline.Hotline;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.library.zomato.ordering.common.CommonLib;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.List;

public class Splash extends ZBaseAppCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback, DataUpdateListener, LocationListener2 {

	ZomatoApp zomatoApp;
	Context context;
	SharedPreferences prefs;
	/**
	 * Set in onStart and cleared in onStop; bindOrderRemoteService refuses to bind while it is
	 * false.
	 */
	boolean started = true;
	int screenWidth, screenHeight;
	int statusBarHeight;

	/**
	 * The dialog ids also serve as request codes that onActivityResult matches; for example,
	 * startCitySelection starts SelectCity with locationDisabledDialogId.
	 */
	private final int serverErrorDialogId = 1;
	private final int locationFailDialogId = 4;
    private final int proceedRequestCode = 5;
	private final int locationDisabledDialogId = 6;
	/**
	 * Read from the "runs" preference; the stored value stops growing once it reaches 51.
	 */
	private int runCount = 0;

	/**
	 * Passed to ZomatoActivity as the "trigger_identifier" extra. It holds
	 * "allow_location_permission", "network_error" or "manually_select" depending on the path
	 * taken, and stays empty otherwise.
	 */
	private String triggerIdentifier = "";

	private int baseYear = 2015;
	private int fallbackYear = 2015;

	/**
	 * 1 means registerKonotor is skipped in checkPlayServicesAndRegister; it is worked out once in
	 * onCreate.
	 */
	int konotorReady = 0;

	GoogleCloudMessaging gcm;
	String regId;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the layout draw behind the status bar while keeping insets stable.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        prefs = AppPreferences.getPrefs();

		// With a mySPIN connection and a logged-in user, hand over to the Bosch splash screen
		if( f_2.a().b() && prefs.getInt("uid", 0) == 0) {
			AppUtils.log("boschdebug", "in SplashActivity. mySpin is connected but user not logged in.");
		}
		else if (f_2.a().b()){
			AppUtils.log("boschdebug", "in SplashActivity. mySpin is connected");
			startActivity(new Intent(this, BoschSplash.class));
			finish();
		}

		// The user cache is only loaded when the device is online and a user is logged in.
		if(AppUtils.isNetworkAvailable(this) && AppUtils.isLoggedIn(this)){
			UploadManager2.loadUserCache(this);
		}

		// Dialogs in onLocationReset and checkPlayServicesAndRegister are only shown while this is
		// true.
		visible = true;
        
        setContentView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.splash, null));

        getWindow().setBackgroundDrawable(null);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        
        context = getApplicationContext();

		zomatoApp = (ZomatoApp)getApplication();
		// Registers for location callbacks; onDestroy removes the registration again.
		zomatoApp.locationUpdater.addCallback((LocationListener2)this);

		try{
			AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(getApplicationContext(), "YOUR_CONVERSION_ID");
		}catch(Throwable t){
			t.printStackTrace();
			Crashlytics.logException(t);
		}
        
        // konotorReady becomes 1 only when HARDWARE_REGISTERED is 1 and either Konotor is disabled
        // or KONOTOR_REGISTERED is 1. With Konotor enabled but not yet registered it stays 0, even
        // if the hardware flag is set.
        if((!CommonLib.isKonotorEnabled) || prefs.getInt("KONOTOR_REGISTERED", 0) == 1){
			if(prefs.getInt("HARDWARE_REGISTERED", 0) == 1)
				konotorReady = 1;
		}

        FrameLayout root = (FrameLayout)findViewById(R.id.splash_root);

        // Load logo in background

		LogoLoadTask logoRunnable  = new LogoLoadTask(Splash.this, "splash_logo_text");
		// Runs on the thread pool so the logo load does not queue behind other tasks on the
		// default serial executor.
		logoRunnable.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        runCount = prefs.getInt("runs", 0);

        // Counts launches up to 51: a stored 50 becomes 51, and after that the value is no longer
        // written. A failed write is ignored.
        if (runCount < 51){
			try {
				Editor editor = prefs.edit();
				editor.putInt("runs", runCount+1);
				editor.commit();
			} catch(Exception e) { }
        }
        
        // The status bar height is measured only while no value is cached; StatusBarHeightSaver
        // gets an empty Rect to fill.
        if(prefs.getInt("statusBarHeight", 0) == 0){
          	final Rect rectangle= new Rect();
      		LinearLayout tempLayout = new LinearLayout(getApplicationContext());
      		tempLayout.setOrientation(LinearLayout.VERTICAL);
            tempLayout.post(new StatusBarHeightSaver(this, rectangle));
        }

        // Navigation starts 20 ms after onCreate through SplashNavigator; if the root view is
        // missing, nothing is posted.
        if(root != null)
        	root.postDelayed(new SplashNavigator(this), 20);
	}

	/**
	 * Sizes the logo to 52% of the screen width and keeps its aspect ratio. A 1080 px screen gives
	 * w = 561, and a 400 by 100 logo then gets h = 0.25 * 561, truncated to 140.
	 */
	void showLogo(Bitmap logo) {
		ImageView splashIcon = (ImageView)findViewById(R.id.zomato_splash_name);

        int w = (int)(0.52f * screenWidth);
        int h = (int) (logo.getHeight() / (float)logo.getWidth() * w);
        FrameLayout.LayoutParams splashParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        splashParams.height = h;
        splashParams.width = w;
        splashParams.gravity = Gravity.CENTER;
        splashIcon.setLayoutParams(splashParams);
        
        splashIcon.setImageBitmap(logo);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Resets per-visit state so a returning user can trigger navigation and binding again.
		launchedNext = false;
		serviceBound = false;
    	visible = true;
    	
    	try {
    		AppEventsLogger.activateApp(this, getString(R.string.app_id));
    	} catch(Error e) {
      		e.printStackTrace();
      	} catch(Exception e) {
            e.printStackTrace();
       }
	}

	private boolean visible = false;
	@Override
	protected void onPause() {
        try{
            // visible is cleared first so that it is reset even if deactivation throws; both Error
            // and Exception are only logged.
            visible = false;
            AppEventsLogger.deactivateApp(this);
        }catch(Error e) {
            Crashlytics.logException(e);
        } catch(Exception t){
            Crashlytics.logException(t);
        }
        super.onPause();
    }

	@Override
    public void onBackPressed() {
        // Finishes directly, skipping the default back handling.
        finish();
    }

	@Override
	protected void onDestroy() {
       	super.onDestroy();
         try {
        	// Undoes the callback registration from onCreate. The fragment listener is removed
        	// only when locationPending is set, and the logo bitmap is detached from its view.
        	zomatoApp.locationUpdater.removeCallback(this);
      		
        	if(locationPending)
            	zomatoApp.removeFragmentListener(this);

          	((ImageView)findViewById(R.id.zomato_splash_name)).setImageBitmap(null);
        } catch (Error e) {
            Crashlytics.logException(e);
        } catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
	}

    @Override
    public void onStart() {
        super.onStart();

		started = true;

		// Deep links are handled on every start, using whatever intent is current at that moment.
		handleBranchDeepLink();
    }
    
    boolean serviceBound;
    @Override
    public void onNewIntent(Intent intent){
    	// Replacing the intent lets the next onStart pass the new link data to
    	// handleBranchDeepLink.
    	setIntent(intent);
    }
    
    @Override
    public void onStop() {
        started = false;
		// Unbinds only when a bind succeeded earlier; serviceBound is cleared only if the unbind
		// call itself does not throw.
		if(serviceBound){
			if(loginConnection != null){
				try{
					getApplicationContext().unbindService(loginConnection);
					serviceBound = false;
				}catch(Exception e){
					e.printStackTrace();
					Crashlytics.logException(e);
				}
			}
		}

        super.onStop();
    }
    
    boolean locationPending = false;
    public void startLocationFlow() {
    	// Turns on auto-detection before asking the application to check location.
    	zomatoApp.locationUpdater.autoDetect = true;
		zomatoApp.startLocationCheck((Activity) this);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Request code 3 is the location permission request. If granted, the location flow starts;
		// if denied, a rationale dialog is shown with the same code 3. If the permissions array is
		// empty, nothing happens.
		if(requestCode == 3) {
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startLocationFlow();
				trackEvent("allow_location_permission", "");
			} else {
				if(permissions.length > 0) {
					trackEvent("deny_location_permission", "");
					PermissionHelper.showRationaleDialog(this, permissions[0], 3, false, true, new LocationPermissionListener(this));
				}
			}
		}
	}

	@Override
    public void onLocationUpdated(Location l) {
	}

    @Override
	public void onLocationIdentified() {
    	// With no city chosen, the app falls back to currentCityId; if that is also 0 or unknown,
    	// the failure dialog is shown. The dialog appears only while the window has focus and the
    	// activity is not finishing.
    	if (zomatoApp.cityId == 0) {
        	AppUtils.log("xxCities", "city id 0");
    		if (zomatoApp.currentCityId == 0 || zomatoApp.getCityById(zomatoApp.currentCityId) == null) {
    	    	if(!Splash.this.isFinishing() && hasWindowFocus()){
    	    		showDialog(locationFailDialogId);
    	    	}
    		} else {
    			AppUtils.log("xxCities", "current city ! 0");
    			// Adopts the current city, restores its entities and saves it as city_id before
    			// moving on.
    			zomatoApp.cityId = zomatoApp.currentCityId;
    			zomatoApp.changeCity(zomatoApp.getCityById(zomatoApp.cityId));
    			zomatoApp.restoreEntities();
            	Editor editor=prefs.edit();
            	editor.putInt("city_id", zomatoApp.cityId);
    			editor.commit();

    			triggerIdentifier = "allow_location_permission";

				checkPlayServicesAndRegister();
    		}
    	}
		else {
    		// A city is already chosen, so registration and navigation continue unless the
    		// activity is closing.
    		if(!isFinishing())
				checkPlayServicesAndRegister();

    	}
    }
	@Override
	public void onGeocodeError() {
		showLocationErrorDialog();
	}

	private void showLocationErrorDialog() {
		// Online devices get the location-failure dialog and offline ones the server-error dialog;
		// neither is shown without window focus.
		if(!Splash.this.isFinishing() && hasWindowFocus()) {
			if(AppUtils.isNetworkAvailable(this))
				showDialog(locationFailDialogId);
			else
				showDialog(serverErrorDialogId);
		}
	}

	@Override
    public void onLocationUnavailable(){
        showLocationErrorDialog();
    }

    @Override
    public void onLocationInterrupted() {
        showLocationErrorDialog();
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Request codes 4 and 6 ignore the result code: the flow continues only if a city has been
        // chosen (cityId > 0), and otherwise the splash closes.
        if(requestCode == proceedRequestCode) {
            startLocationFlow();
        } else if(requestCode == 9000){
        	checkPlayServicesAndRegister();
        } else if(requestCode == locationFailDialogId){
			if(zomatoApp == null)
				zomatoApp = (ZomatoApp)this.getApplication();
			if(zomatoApp != null && zomatoApp.cityId > 0){
				triggerIdentifier = "network_error";
				checkPlayServicesAndRegister();
			} else
				finish();
		} else if(requestCode == locationDisabledDialogId){
			if(zomatoApp == null)
				zomatoApp = (ZomatoApp)this.getApplication();
			if(zomatoApp != null && zomatoApp.cityId > 0)
				checkPlayServicesAndRegister();
			else
				finish();
		} else if(requestCode == 1) {
			// Request code 1 carries the location-settings answer: OK starts the location flow and
			// CANCELED opens city selection. Any other result code is ignored.
			switch (resultCode) {
				case Activity.RESULT_OK:
					{
						AppUtils.log("zll", "User agreed to make required location settings changes.");
						trackEvent("allow_location_service", "location_service_dialog");
						startLocationFlow();
						break;
					}
				case Activity.RESULT_CANCELED:
					{
						startCitySelection();
						trackEvent("deny_location_service", "location_service_dialog");
						trackEvent("opened_location_search", "location_service_dialog");
						AppUtils.log("zll", "User chose not to make required location settings changes.");
						break;
					}
			}
		}
    }

	final void startCitySelection() {
		// Marks the path as manual selection; the SelectCity result comes back under
		// locationDisabledDialogId.
		triggerIdentifier = "manually_select";
		Intent selectCityIntent = new Intent(getApplicationContext(), SelectCity.class).putExtra("fromSplash", true);
		startActivityForResult(selectCityIntent, locationDisabledDialogId);
	}

    @Override
    protected Dialog onCreateDialog(int id) {
    	// Unknown ids leave dialog as null. Only the location-failure dialog can be cancelled, and
    	// its cancel goes to FinishCancelListener.
    	Dialog dialog = null;
    	AlertDialog.Builder builder = null;
    	
    	switch (id) {
    	case serverErrorDialogId:
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
            builder.setMessage(getResources().getString(R.string.error_connecting_server))
                   .setCancelable(false)
                   .setPositiveButton(getResources().getString(R.string.small_ok), new FinishClickListener(this));
            dialog=builder.create();
            break;
    	case locationFailDialogId:
    	    builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
    	    // A failure while setting the title is only logged, and the dialog is still built
    	    // without one.
    	    try{
                builder.setTitle(getResources().getString(R.string.alert));
            }catch (Throwable t){
                Crashlytics.logException(t);
            }
    	    builder.setMessage(getResources().getString(R.string.location_fail))
    	           .setCancelable(true)
    	           .setPositiveButton(getResources().getString(R.string.select_city_small), new CitySelectClickListener(this))
    	           .setOnCancelListener(new FinishCancelListener(this));

           dialog=builder.create();
    		break;
    	
    	case locationDisabledDialogId:
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
			builder.setMessage(getResources().getString(R.string.location_disabled))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.small_ok), new LocationSettingsListener(this))
					.setNegativeButton(getResources().getString(R.string.select_city_small), new SelectCityDialogListener(this));
			dialog=builder.create();
    		break;
		// Offers a Play services update; declining goes through ProceedClickListener2.
		case 9000:
			builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
			builder.setMessage(getResources().getString(R.string.update_google_play_services))
			.setCancelable(false)
			.setPositiveButton(getResources().getString(R.string.small_ok), new UpdatePlayServicesClickListener(this))
			.setNegativeButton(getResources().getString(R.string.dialog_cancel), new ProceedClickListener2(this));
			dialog = builder.create();
    	}
    	
        return dialog;
    }

    @Override
    public void onDifferentCity() {
    	if(!isFinishing())
			checkPlayServicesAndRegister();
    }
    
    @Override
    public void onLocationReset() {
    	AppUtils.log("zll", "locationNotEnabled - splash");
   		if(!isFinishing()){
			// Acts only when no city is stored and the screen is visible. Online, the
			// location-disabled dialog appears only if Play services are unavailable, so with Play
			// services present nothing is shown here; offline, the server-error dialog appears.
			if(prefs.getInt("city_id", 0) == 0 && visible) {
				if (AppUtils.isNetworkAvailable(this)) {
					int gplaystatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
					if (gplaystatus != ConnectionResult.SUCCESS) {
						showDialog(locationDisabledDialogId);
					}
				} else
					showDialog(serverErrorDialogId);
			}
		}
    }

	/**
	 * Any Play services result other than success skips registration and opens the next screen.
	 * The exception is result code 2 while the screen is visible and not finishing, which shows
	 * dialog 9000 asking to update. Any exception is logged, and then no navigation happens.
	 */
	final void checkPlayServicesAndRegister(){
		try{
			int resultcode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
			AppUtils.log("xxcheckplayservices", "resultCode"+ resultcode);
			if(resultcode != ConnectionResult.SUCCESS){
				if(GooglePlayServicesUtil.isUserRecoverableError(resultcode)){
					AppUtils.log("google-play-resultcode", String.valueOf(resultcode));
					if(resultcode == 2 && !isFinishing()){
						if(visible)
							showDialog(9000);
						else
							openNextScreen();
					}else{
						openNextScreen();
					}

				}else{
					openNextScreen();

				}
			}
			else{
				gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
				regId = getStoredRegistrationId(context);
				// Konotor registration needs konotorReady 0, a logged-in uid and a stored GCM id.
				// HARDWARE_REGISTERED is then set to 1 even if the Hotline step inside
				// registerKonotor did nothing.
				if( (konotorReady == 0) && (prefs.getInt("uid", 0) != 0) && !regId.equals("") ){

						registerKonotor();
						Editor editor = prefs.edit();
						editor.putInt("HARDWARE_REGISTERED", 1);
						editor.commit();

				}
				// With no stored id, a background registration starts, but navigation below does
				// not wait for it.
				if(regId.isEmpty()){
					AppUtils.log("GCM", "RegID is empty");
					registerGcmInBackground();
				}
				else{
					AppUtils.log("GCM", "already registered");
				}

				openNextScreen();
			}
		}catch(Exception ex){
			ex.printStackTrace();
			Crashlytics.logException(ex);
		}
	}

	/**
	 * @return the stored GCM registration id, or an empty string if none is stored.
	 */
	private String getStoredRegistrationId(Context context) {
		String registrationId = AppPreferences.getPrefs().getString("registration_id", "");
		if (registrationId.isEmpty()) {
			AppUtils.log("GCM", "Registration not found.");
			return "";
		}
		return registrationId;
	}

	private static int getAppVersionCode(Context context) {
		// Stays 0 if the package lookup fails, so that case stores an appVersion of 0.
		int versionCode = 0;
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 1);
			versionCode = packageInfo.versionCode;
		} catch (Exception e) {
			AppUtils.log("GCM", "EXCEPTION OCCURED"+ e.getMessage());
			e.printStackTrace();
		}
		return versionCode;
	}

	private void registerGcmInBackground() {

		GcmRegisterTask gcmRegisterTask = new GcmRegisterTask(this);
		gcmRegisterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	void storeRegistrationId(Context context, String regId) {
		prefs = AppPreferences.getPrefs();
		int appVersion = getAppVersionCode(context);
		Editor editor = prefs.edit();
		// The GCM id is saved together with the current version code in a single commit.
		editor.putString("registration_id", regId);
		editor.putInt("appVersion", appVersion);
		editor.commit();
	}
	
	final void registerKonotor(){
		try{
			// KONOTOR_REGISTERED is set only when a Hotline instance exists; RegisterHardwareTask2
			// runs either way, even after an exception.
			if(Hotline.getInstance(getApplicationContext()) != null){
				ZUtil.ZLog("GCM", "Registering Konotor with GCM token");
				Hotline.getInstance(getApplicationContext()).updateGcmRegistrationToken(regId);
				Editor editor = prefs.edit();
				editor.putInt("KONOTOR_REGISTERED", 1);
				editor.commit();

			}
		}catch(Exception e){
			e.printStackTrace();
		}

		RegisterHardwareTask2 upload = new RegisterHardwareTask2(this);
		upload.execute();
	}
	
	@Override
	public void onDataCleared() {
		// Only a pending location request restarts registration and the location flow.
		if(locationPending) {
            checkPlayServicesAndRegister();
			startLocationFlow();
		}
	}

	@Override
	public void onDataLoaded(City city) {
	}

	@Override
	public void onDataRefresh() {
		showLocationErrorDialog();
	}
	
    boolean launchedNext = false;
    
    final void openNextScreen() {
		// A logged-out user who has not chosen to skip login goes to ZomatoActivity, unless the
		// remote login service binds. In that case this method starts nothing. Everyone else goes
		// to Home with the task cleared.
		if ((prefs.getInt("uid", 0) == 0)&&!prefs.getBoolean("skip_login", false)) {
			if (!bindOrderRemoteService()){
				Intent intent = new Intent(this, ZomatoActivity.class);
				intent.putExtra("fromSplash", true);
				intent.putExtra("trigger_identifier", triggerIdentifier);
				// launchedNext is set before startActivity and is reset in onResume.
				launchedNext = true;
				startActivity(intent);
				finish();
			}
		} else {
			zomatoApp.isOrderSdkReady();
			Intent intent = new Intent(this, Home.class);
			launchedNext = true;
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
		}
	}
    
    void trackEvent(String action, String label){
    	// Every splash event uses the "splash_page" page and the "button_tap" type; only the
    	// action and label vary.
    	JumboAnalytics.trackTap(this, action, "splash_page", label, "", "button_tap");
    }

    /**
     * When false, bindOrderRemoteService returns false at once, so logged-out users always get
     * ZomatoActivity.
     */
    boolean remoteLoginEnabled = true;

	RemoteLoginService licenseHolder;

	private ServiceConnection loginConnection = new SsoServiceConnection(this);

	// Binds to the remote login service when exactly one installed app provides it and shares this app's signature
	public boolean bindOrderRemoteService() {
		try{
			// No service, several services or a signature mismatch all return false. After an
			// exception, the earlier serviceBound value is returned.
			if (!remoteLoginEnabled) return false;
			Intent iRemoteService = new Intent("com.application.zomato.ordering.OrderRemoteLoginService");
			List<ResolveInfo> servicesList = getApplicationContext().getPackageManager().queryIntentServices(iRemoteService, 0);
			if(servicesList != null && servicesList.size() == 1){
				ResolveInfo info = servicesList.get(0);
				String pmName = info.serviceInfo.packageName;
				if (getApplicationContext().getPackageManager().checkSignatures(getApplicationContext().getPackageName(), pmName) != PackageManager.SIGNATURE_MATCH) {
					return false;
				}
				String serviceName = info.serviceInfo.name;
				ComponentName compName = new ComponentName(pmName, serviceName);
				Intent serviceIntent = new Intent(iRemoteService);
				serviceIntent.setComponent(compName);
				// A stopped activity does not bind, because onStop would no longer be there to
				// unbind.
				if(!started){
					serviceBound = false;
					return false;
				}
				serviceBound = getApplicationContext().bindService(serviceIntent, loginConnection, Context.BIND_AUTO_CREATE);
			} else {
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return serviceBound;
	}

	private void handleBranchDeepLink() {
		// Starts a Branch session with the data URI of the current intent, which onNewIntent keeps
		// up to date.
		io.branch.referral.Branch.getInstance().initSession(new BranchLinkCallback(this), getIntent().getData(), this);
	}


}
