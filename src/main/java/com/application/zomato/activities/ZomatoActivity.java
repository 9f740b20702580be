/*
 * Runs the sign-in screen, which offers email login, email signup, Facebook and Google sign-in, a
 * forgot-password panel and a verification-code step. Each flow shows the shared progressDialog
 * and then starts its network work on a background thread or AsyncTask, passing this activity in.
 * Facebook results come back through onBundleValue, and Google sign-in runs through the
 * GoogleApiClient callbacks into startGoogleLogin. Successful paths end in onLoginSuccess, then
 * navigateAfterLogin, which either opens Home (when started from the splash) or finishes. Flags
 * such as googleSignInRequested, currentScreen and verificationVisible are shared between the
 * callbacks and onBackPressed, which uses them to decide what to close or start next.
 */
package com.application.zomato.activities;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CheckinShareTask;
import com.application.zomato.app.TrackerScope;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.BundleListener;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.bosch.BoschSplash;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.prefs.OrderSdkLauncher;
import com.bosch.myspin.serversdk.f_2;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.library.zomato.ordering.listeners.UserLoggedInCallBackListener;
import com.library.zomato.ordering.utils.ZUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.Buttons.ZButton;
import com.zomato.ui.android.CustomViews.ZCustomLabelCell;
import com.zomato.ui.android.EditTexts.ZEditText;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.net.URLEncoder;
import java.util.regex.Pattern;

import com.google.gson.Gson;

/**
@Summary : Zomato Activity for Login and signup
 */
public class ZomatoActivity extends ZBaseAppCompactActivity implements BundleListener,
        AnimationCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag passed to every AppUtils.log call in this activity.
     */
    public static final String TAG = ZomatoActivity.class.getSimpleName();

    /**
     * Read from the "fromSplash" extra in onCreate. It picks the Skip or Cancel label, and it
     * decides whether navigateAfterLogin opens Home or just finishes with a result.
     */
    private boolean fromSplash;
    /**
     * Read from the intent only when the screen was not opened from the splash, so on the splash
     * path it stays false. When true, navigateAfterLogin sets RESULT_OK before finishing.
     */
    private boolean checkZomatoActivity;

    private ZomatoApp app;

    SharedPreferences prefs;

    /**
     * Built once in onCreate with the Plus API and login scope. It is connected in onStart (when
     * the accounts permission is granted) or on a Google tap, and disconnected in onStop.
     */
    GoogleApiClient googleApiClient;


    RelativeLayout loginContainer;
    RelativeLayout signupContainer;

    /**
     * Set by a Google button tap. onConnected only starts the account lookup while this is true,
     * so a connect from onStart alone never signs anyone in; a failed or cancelled resolution
     * clears it.
     */
    private boolean googleSignInRequested = false;
    /**
     * onConnected forgets the default Google account only while this is false and the intent
     * carries forget_google_default.
     */
    boolean googleDefaultForgotten = false;
    /**
     * True while a resolution activity started with request code 12312312 is open. It stops
     * onConnectionFailed from launching a second one, and onActivityResult resets it first.
     */
    private boolean googleResolving = false;
    /**
     * Raised on a Google tap and cleared when a connection succeeds or can't be resolved. Together
     * with googleSignInRequested it decides whether onConnectionFailed tries to resolve.
     */
    private boolean googleShouldResolve = false;

    /**
     * Account email handed to performGoogleLogin, kept for the background login task.
     */
    String accountName;



    /**
     * confirmationId is passed as the second argument to verifyCode and signupVerify by proceed
     * and submit.
     */
    String confirmationId, extraText, headingText, lastRequest;
    /**
     * screenWidth and screenHeight are read once in onCreate and used as sizes and slide offsets
     * for every panel animation below.
     */
    int loginFlowState, pendingCode, screenWidth, screenHeight;


    public final int loginRequestCode = 1432, signupRequestCode = 1434;
    private final int confirmRequestCode = 1433, resetRequestCode = 1866;

    /**
     * Starts at 0; onBundleValue compares it with the flow codes below before calling
     * onLoginSuccess.
     */
    int flowStep = 0;
    /**
     * Filled in onCreate. It stays empty if building the string throws, because the assignment
     * only happens once the whole concatenation has finished.
     */
    String networkParams = "";

    /**
     * flowCodeLogin and flowCodeSignup are the values loginMode takes, and proceed routes a typed
     * code by them. flowCodeResult doubles as a request code in onActivityResult.
     */
    final private int flowCodeInitial = 100, flowCodeVerify = 200, flowCodeLogin = 201, flowCodeSignup = 202;
    final private int flowCodeSkip = 999, flowCodeResult = 888;

    String pendingEmail = "";
    int loginErrorCount = 0, signupErrorCount = 0, verifyErrorCount = 0;
    String responseText = "", responseCode = "", responseSource = "";
    String responseDetail = "";
    boolean isFacebookAccount = false;
    int loginMode = 0;
    /**
     * Current text lengths of the form fields. The submit button turns green only when their
     * product is positive. For example, name 5, email 0 and password 8 give 0, so the button stays
     * grey.
     */
    int usernameLength = 0, emailLength = 0, passwordLength = 0;
    /**
     * Set when the user backs out of a Google resolution; onResume then dismisses any leftover
     * progress dialog.
     */
    private boolean loginDismissed = false;
    /**
     * While true, the back key closes the verification panel before anything else.
     */
    boolean verificationVisible = false;
    private boolean forgotPasswordVisible = false;
    /**
     * Taken from the "position" extra, defaulting to 0 when the extra is missing.
     */
    private int positionExtra = 0;
    /**
     * While true, onBackPressed will not start another slide of the main root.
     */
    boolean animating = false;
    /**
     * Guards resendEmail so a second tap doesn't start a parallel ResendVerificationTask while one
     * is running.
     */
    boolean emailResendInProgress = false;
    boolean firstScreenOnly = true;

    /**
     * currentScreen holds one of these three ids. showScreen sets it when a sheet opens, and
     * onBackPressed resets it to screenIdNone as it slides the sheet away.
     */
    private final int screenIdNone = 87;
    private final int screenIdLogin = 88;
    private final int screenIdSignup = 89;
    int currentScreen = screenIdNone;

    /**
     * These four describe the last failure. onErrorResponse, onException, onBundleValue and
     * onConnectionFailed fill them before calling logError.
     */
    String errorResponseCode = "";
    String errorException = "";
    String errorStackTrace = "";
    String loginProvider = "";
    /**
     * registerHardware starts its task only while this is false.
     */
    boolean deviceRegistered = false;
    GoogleCloudMessaging gcmClient;

    /**
     * When non-blank after a login, onLoginSuccess shows it in a dialog instead of navigating
     * right away.
     */
    String displayMessage = "";

    // The signed-in user's details as the login, signup and verify requests fill them in.
    String errorMessage = "";
    int userId, numReviews, numBlogs, numFollowers, responseStatus;
    String userName, accessToken, thumbUrl, foodieLevel, foodieColor, regId;
    boolean verifiedUser, signupPending;
    String loginInfo;

    /**
     * Provider and type labels for analytics. logLoginEvent maps a source and status code to
     * loginType or signupType.
     */
    private static String facebookType = "facebook";
    private static String loginType = "login";
    private static String signupType = "signup";

    static String googleType = "google";
    static String zomatoLoginSource = "zomato_login";
    static String zomatoSignupSource = "zomato_signup";

    /**
     * Copied from the trigger_identifier extra. It is sent with the page-load event and passed on
     * to Home after a login from the splash.
     */
    String triggerIdentifier = "";
    /**
     * Shared by every flow. Each flow replaces it with a new dialog, and the result handlers
     * dismiss whichever one is current.
     */
    ProgressDialog progressDialog;

    /**
     * Sets loginMode before starting, so a verification code typed later is routed by proceed to
     * verifyCode.
     */
    protected void onLoginClick(View view) {
        loginMode = flowCodeLogin;

        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // Hides the keyboard using the main root's window token, so the form is fully visible
        // behind the progress dialog.
        inputManager.hideSoftInputFromWindow(findViewById(R.id.main_root).getWindowToken(), 0);
        login(loginContainer.findViewById(R.id.login_details));

    }

    /**
     * Same as onLoginClick, but in signup mode, so proceed later routes a code to signupVerify.
     */
    protected void onSignupClick(View view) {
        loginMode = flowCodeSignup;


        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(findViewById(R.id.main_root).getWindowToken(), 0);
        zomatoSignUp(signupContainer.findViewById(R.id.login_details));
    }

    /**
     * Every tap event from this screen goes through here, under page "login_page".
     */
    private void trackLoginEvent(String action, String value, String type) {
        JumboAnalytics.trackTap(this, action, "login_page", value, "", type);
    }

    /**
     * Resets the stored uid to 0 with commit, which writes synchronously before the activity
     * starts. NEW_TASK lets a non-activity context start it, and CLEAR_TOP removes activities
     * above an existing instance.
     */
    public static void launchFromSplash(Context context, SharedPreferences prefs) {
        SharedPreferences.Editor preferenceEditor = prefs.edit();
        preferenceEditor.putInt("uid", 0);
        preferenceEditor.commit();
        Intent intent = new Intent(context, ZomatoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("fromSplash", true);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupViews and any findViewById call below.
        setContentView(R.layout.login);


        app = (ZomatoApp) getApplication();

        prefs = AppPreferences.getPrefs();

        // Read before setupViews, which sizes the logo from screenWidth and decodes the onboarding
        // image against both dimensions.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        Intent intent = getIntent();
        positionExtra = intent.getIntExtra("position", positionExtra);

        fromSplash = intent.getBooleanExtra("fromSplash", false);
        if (!fromSplash) {
            checkZomatoActivity = intent.getBooleanExtra("checkZomatoActivity", false);
        }

        // The identifier stays an empty string unless the extra is present.
        if (intent.getExtras() != null && intent.getExtras().getString("trigger_identifier") != null) {
            triggerIdentifier = intent.getExtras().getString("trigger_identifier");
        }

        googleApiClient = new GoogleApiClient.Builder(getApplicationContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(Plus.SCOPE_PLUS_LOGIN)
                .build();

        loginContainer = (RelativeLayout) findViewById(R.id.main_login_container);
        signupContainer = (RelativeLayout) findViewById(R.id.main_signup_container);

        setupViews();

        try {
            // Name and id are URL-encoded and type and roaming are appended as they are, with
            // "undefined" or false when unset. For example, network_name "My Net" becomes
            // "&network_name=My+Net".
            networkParams = "&network_name=" + URLEncoder.encode(prefs.getString("network_name", "undefined"), "UTF-8") + "&network_id=" + URLEncoder.encode(prefs.getString("network_id", "undefined"), "UTF-8") + "&network_type=" + prefs.getString("network_type", "undefined") + "&network_roaming=" + prefs.getBoolean("network_roaming", false);
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        setSkipCancelVisibility();

        // Registered on the local action "branch-local-broadcast" and unregistered in onDestroy;
        // the action string has to match whatever sends it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(branchReceiver,
                new IntentFilter("branch-local-broadcast"));

        trackLoginEvent("login_page_loaded", triggerIdentifier, "passive");
    }

    /**
     * Fills the onboarding labels from HTML strings, sizes and rounds the logo, starts the logo
     * load and decodes the header image, falling back to black if decoding fails.
     */
    private void setupViews() {
        ZCustomLabelCell zclcSearch = (ZCustomLabelCell) findViewById(R.id.zclc_search);
        ZCustomLabelCell zclcCollection = (ZCustomLabelCell) findViewById(R.id.zclc_collection);
        ZCustomLabelCell zclcBookmark = (ZCustomLabelCell) findViewById(R.id.zclc_bookmark);

        String search = getResources().getString(R.string.onboarding_search_message);
        String collection = getResources().getString(R.string.onboarding_collection_message);
        String bookmark = getResources().getString(R.string.onboarding_bookmark_message);

        zclcSearch.setTitleString(Html.fromHtml(search));
        zclcCollection.setTitleString(Html.fromHtml(collection));
        zclcBookmark.setTitleString(Html.fromHtml(bookmark));


        // The logo is a square one fifth of the screen width; for example, 1080 px gives 216 ×
        // 216.
        findViewById(R.id.zomato_logo_image).getLayoutParams().height = screenWidth / 5;
        findViewById(R.id.zomato_logo_image).getLayoutParams().width = screenWidth / 5;

        ((RoundedImageView) findViewById(R.id.zomato_logo_image)).setCornerRadius(getResources().getDimensionPixelOffset(R.dimen.corner_radius_small));

        final ImageView onboardingHeaderImage = (ImageView) findViewById(R.id.onboarding_image);

        ((ImageView) findViewById(R.id.zomato_logo_image)).post(new LogoMarginRunnable(this));

        // Runs on the thread pool executor so it isn't queued behind other AsyncTasks on the
        // default serial executor.
        new LogoLoadTask2(this, "zomato_logo", screenWidth / 5, screenWidth / 5).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the image bounds. They feed calculateInSampleSize, so
            // the second decode loads a scaled-down bitmap for this screen.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.onboarding_image, options);
            options.inSampleSize = ZUtil.calculateInSampleSize(options, screenWidth, screenHeight);
            options.inJustDecodeBounds = false;
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the header
            // image's memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            onboardingHeaderImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.onboarding_image, options));
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
            onboardingHeaderImage.setBackgroundColor(getResources().getColor(R.color.color_black));
        } catch (Exception e) {
            e.printStackTrace();
            onboardingHeaderImage.setBackgroundColor(getResources().getColor(R.color.color_black));
        }

        ((ZButton) findViewById(R.id.layout_signup)).setCustomBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
        ((ZButton) findViewById(R.id.layout_login)).setCustomBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
    }

    /**
     * Reads the typed code and routes it by loginMode. Any other mode ignores the tap.
     */
    public void proceed(View bnext) {
        EditText code = (EditText) findViewById(R.id.code);
        String secureCode = code.getText().toString();
        if (loginMode == flowCodeLogin) {
            try {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                // getCurrentFocus can be null, and the surrounding catch absorbs the resulting
                // exception so verification still starts.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            verifyCode(secureCode, confirmationId);
        } else if (loginMode == flowCodeSignup) {
            signupVerify(secureCode, confirmationId);
        }
    }

    /**
     * Shows an indeterminate, non-cancelable dialog and runs VerifyCodeFallbackRunnable on its own
     * thread, leaving the UI thread free.
     */
    private void verifyCode(final String code, final String confirmationKey) {
        final Runnable r = new VerifyCodeFallbackRunnable(this, code);

        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.verifying_code), true, false);

        final Thread eventThread = new Thread(null, r, "ZomatoLoginConfirm");
        eventThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses the Google progress dialog after the user backed out of account resolution.
        if (loginDismissed) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }

        AppUtils.log(TAG, "in onResume ZomatoActivity.");
        // When this check is true, the screen hands over to BoschSplash and finishes.
        if (f_2.a().b()) {
            AppUtils.log(TAG, "in onResume ZomatoActivity MySpin Connected.");
            startActivity(new Intent(this, BoschSplash.class));
            finish();
        }
    }


    /**
     * Routes results by request code. 12312312 is the Google resolution started in
     * onConnectionFailed, flowCodeResult (888) finishes login on RESULT_OK, and 9000 re-runs the
     * Play services check. Everything else goes to the superclass and the active Facebook session.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9979) {
            onLoginSuccess();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else if (requestCode == 12312312) {
            // Cleared before anything else so a later onConnectionFailed is allowed to resolve
            // again.
            googleResolving = false;
            if (resultCode == RESULT_OK) {
                try {
                    AppUtils.log(TAG, "RC_SIGN_IN resolved, connecting now");
                    googleApiClient.connect();
                } catch (SecurityException s) {
                    s.printStackTrace();
                }
            } else {
                AppUtils.log(TAG, "RC_SIGN_IN unable to resolved, stopping further resolution");
                // The user declined. Both flags are cleared so the next connection failure isn't
                // resolved automatically, and loginDismissed lets onResume clean up.
                googleShouldResolve = false;
                googleSignInRequested = false;
                loginDismissed = true;

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } else if (requestCode == flowCodeResult) {
            if (resultCode == RESULT_OK) {
                onLoginSuccess();
            }

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else if (requestCode == 9000) {
            // Passing false lets checkPlayServices show the update dialog again if services are
            // still missing.
            checkPlayServices(false);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } else if (requestCode == 2017) {
            onLoginSuccess();
        } else {
            try {
                super.onActivityResult(requestCode, resultCode, data);
                com.facebook.Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);

            } catch (Exception e) {
                e.printStackTrace();
                // If forwarding throws, any active Facebook session is closed, its token cleared
                // and the active session unset, so the next Facebook attempt starts fresh.
                try {
                    Session session = Session.getActiveSession();
                    if (session != null) {
                        session.closeAndClearTokenInformation();
                    }
                    //clear the session
                    Session.setActiveSession(null);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the progress dialog, then starts CheckinShareTask with this activity as both context
     * and listener. The activity is a BundleListener, and onBundleValue handles the result as a
     * Facebook login. A failure to show the dialog for lack of memory is only logged.
     */
    public void facebookAction(View view) {
        try {
            progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.verifying_creds), true, false);
            progressDialog.setCancelable(false);
        } catch (OutOfMemoryError oome) {
            Crashlytics.logException(oome);
        }
        // An empty string is passed when no registration id has been stored.
        String regId = prefs.getString("registration_id", "");
        new CheckinShareTask(this, this, 1, true, regId).start();
        trackLoginEvent("tapped_facebook", "", "button_tap");
    }

    /**
     * Without Play services it shows dialog 1 from onCreateDialog. Otherwise it raises both Google
     * flags, and connects only if the accounts permission is already granted. If not, the flags
     * stay set and onRequestPermissionsResult picks the flow up after a grant.
     */
    public void googleAction(View view) {
        AppUtils.log(TAG, "Google Login button clicked");
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
            showDialog(1);
        } else {
            googleShouldResolve = true;
            googleSignInRequested = true;

            if (PermissionHelper.checkAccountsPermission(this)) {
                if (googleApiClient == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
                } else {
                    showCredentialsProgress();

                    if (googleApiClient.isConnected()) {
                        AppUtils.log(TAG, "Google ApiClient already connected, reconnecting now.");
                        // An already connected client is cleared and reconnected, so the account
                        // choice is made again rather than reusing the last account.
                        googleApiClient.clearDefaultAccountAndReconnect();
                    } else {
                        AppUtils.log(TAG, "Google ApiClient not connected, connecting now.");
                        googleApiClient.connect();
                    }
                }
            }
            trackLoginEvent("tapped_google", "", "button_tap");
        }
    }

    /**
     * Request code 2 is the accounts permission. A grant resumes a pending Google sign-in the same
     * way googleAction does; a denial shows the rationale for the first permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (googleSignInRequested && googleApiClient != null) {
                    showCredentialsProgress();

                    if (googleApiClient.isConnected()) {
                        googleApiClient.clearDefaultAccountAndReconnect();
                    } else {
                        googleApiClient.connect();
                    }
                }
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.showPermissionRationale(this, permissions[0], 2, true, new DialogDismissListener(this));
                }
            }
        }
    }

    private boolean credentialsDialogShown = false;

    /**
     * Creates a dialog only when none exists yet (and the flag is clear) or the existing one is
     * hidden. googleAction and performGoogleLogin both call this, so one sign-in never stacks two
     * dialogs.
     */
    private void showCredentialsProgress() {
        if ((!credentialsDialogShown && (progressDialog == null))
                || ((progressDialog != null) && !progressDialog.isShowing())) {
            progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.verifying_creds), true, false);
            progressDialog.setCancelable(false);
        }
    }


    /**
     * Ordering readiness, the launcher and the receiver unregistering are wrapped together. A
     * failure is logged, and super.onDestroy still runs afterwards.
     */
    @Override
    public void onDestroy() {
        try {
            if (AppUtils.getOrderingSwitchState(this)) {
                app.isOrderSdkReady();
            }

            OrderSdkLauncher.launch(getApplicationContext(), app.getTracker(TrackerScope.APPLICATION_TRACKER));
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(branchReceiver);

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects early only when the permission is granted and the client is neither connected
        // nor connecting. The resulting onConnected does nothing more unless a tap set
        // googleSignInRequested.
        if (PermissionHelper.getAccountsPermissionStatus(this) == PackageManager.PERMISSION_GRANTED) {
            if (googleApiClient != null && !googleApiClient.isConnected() && !googleApiClient.isConnecting()) {
                googleApiClient.connect();
            }
        }
    }

    @Override
    public void onStop() {
        if (googleApiClient != null) {
            // Disconnected before super.onStop so no connection callback reaches a stopped
            // activity.
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        AppUtils.log(TAG, "GoogleApiClient connected, no further resolution needed");
        // A successful connection needs no further resolution, so a later failure won't launch one
        // unless the user taps again.
        googleShouldResolve = false;

        if (getIntent() != null) {
            // The default account is forgotten at most once, and only when the caller asked for it
            // through the intent extra.
            if (getIntent().getBooleanExtra("forget_google_default", false) && (!googleDefaultForgotten)) {
                AppUtils.log(TAG, "Forgetting google default");
                if (googleApiClient != null && googleApiClient.isConnected()) {
                    googleApiClient.clearDefaultAccountAndReconnect()
                            .setResultCallback(new ForgetGoogleCallback(this));
                }
            }
        }

        if (googleSignInRequested) {
            AppUtils.log(TAG, "Starting zomato login from onConnected");
            startGoogleLogin();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        AppUtils.log(TAG, "onConnectionSuspended hit");
        // Reconnects straight away after a suspension; onConnected runs again once it succeeds.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        AppUtils.log(TAG, "onConnectionFailed method hit");

        // The error fields are filled first so logError reports this connection failure.
        loginProvider = googleType;
        errorException = connectionResult.toString();
        errorStackTrace = "NA";

        // Resolves only if none is already running and the user asked to sign in. For example,
        // after a tap with hasResolution true, the resolution opens with code 12312312 and
        // googleResolving becomes true. A failure that follows only the onStart connect just
        // dismisses the dialog.
        if (!googleResolving && (googleShouldResolve || googleSignInRequested)) {
            if (connectionResult.hasResolution()) {
                try {
                    if (PermissionHelper.checkAccountsPermission(this)) {
                        try {
                            connectionResult.startResolutionForResult(this, 12312312);
                            googleResolving = true;
                        } catch (IntentSender.SendIntentException e) {
                            AppUtils.log(TAG, "Could not resolve ConnectionResult.");
                            // The resolution intent couldn't be sent, so the flag is released and
                            // a plain reconnect is tried.
                            googleResolving = false;
                            googleApiClient.connect();
                        }
                    }
                } catch (SecurityException s) {
                    s.printStackTrace();
                }
            } else {
                // No resolution exists, so the error is logged, both flags are cleared and the
                // dialog is closed.
                AppUtils.log(TAG, "Unable to resolve");
                logError();
                googleShouldResolve = false;
                googleSignInRequested = false;

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        } else {
            AppUtils.log(TAG, "isResolving: " + googleResolving + " shouldResolve: " + googleShouldResolve);

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Reads the current Google+ person. A missing person, id or name becomes an empty string, and
     * the whole person is serialized with Gson. The account email comes from AccountApi.
     */
    private void startGoogleLogin() {
        try {
            AppUtils.log(TAG, "Starting Zomato Login With Google Api Client Data");

            Person person = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            String gPlusId = (person != null && person.getId() != null ? person.getId() : "");
            String fullName = (person != null && person.getName() != null ? person.getName().getFormatted() : "");
            String personJson = ((person != null) ? (new Gson().toJson(person)) : "");

            performGoogleLogin(Plus.AccountApi.getAccountName(googleApiClient), gPlusId, fullName, personJson);
        } catch (SecurityException s) {
            s.printStackTrace();
        }
    }


    /**
     * Stores the account email, keeps or shows the credentials dialog, makes the Google button
     * clickable again and runs GoogleLoginTask on its own thread.
     */
    private void performGoogleLogin(String email, String gPlusId, String fullName, String gPlusData) {
        AppUtils.log(TAG, "Performing zomatoLogin");
        accountName = email;
        final Runnable r = new GoogleLoginTask(this, email, gPlusId, fullName, gPlusData);
        showCredentialsProgress();
        findViewById(R.id.layout_connect_using_google).setClickable(true);
        final Thread eventThread = new Thread(null, r, "CheckingZomatoRegistration");
        eventThread.start();

    }

    /**
     * Starts RegisterHardwareTask unless deviceRegistered is already true.
     */
    final void registerHardware() {
        if (!deviceRegistered) {
            new RegisterHardwareTask(this).execute();
        }
    }

    /**
     * Any lookup failure returns 0 rather than throwing.
     */
    private static int getVersionCode(Context context) {
        int version = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
        }
        return version;
    }

    /**
     * Returns the stored id unless the stored appVersion is higher than the running version. For
     * example, stored 120 against running 118 gives "". A missing appVersion reads as
     * Integer.MIN_VALUE, so the stored id is returned. A failed version lookup yields 0, so any
     * positive stored version clears the id.
     */
    String getRegistrationId(Context context) {
        prefs = AppPreferences.getPrefs();
        int registeredVersion = Integer.MIN_VALUE;
        String registrationId = prefs.getString("registration_id", "");
        registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
        int currentVersion = getVersionCode(context);
        if (registeredVersion > currentVersion) {
            registrationId = "";
        } else {
            if (registrationId.isEmpty()) {
                registrationId = "";
            }
        }
        return registrationId;

    }

    /**
     * Returns true only when Play services are available. For a recoverable problem it shows
     * dialog 1 unless test is true; for any other failure it finishes this activity. Both failure
     * cases return false.
     */
    boolean checkPlayServices(boolean test) {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                if (!test) {
                    showDialog(1);
                }
            } else {
                finish();
            }
            return false;
        }
        return true;
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            case 1:
                // Availability is checked again because it can change between showDialog and the
                // dialog's creation. If services now work, no dialog is returned.
                int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
                if (resultCode == ConnectionResult.SUCCESS) {
                    dialog = null;
                } else {
                    if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                        // A recoverable problem gets a non-cancelable dialog with update and
                        // cancel buttons; any other problem gets a cancelable error message.
                        AlertDialog.Builder builderRetry = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
                        builderRetry.setMessage(getResources().getString(R.string.update_google_play_services))
                                .setCancelable(false)
                                .setPositiveButton(getResources().getString(R.string.small_ok),
                                        new GooglePlayUpdateListener(this)
                                )
                                .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                                        new EmptyDialogClickListener(this)
                                );
                        dialog = builderRetry.create();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
                        builder.setMessage(R.string.error_message)
                                .setCancelable(true);
                        dialog = builder.create();
                    }
                }
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Reports RESULT_CANCELED to the caller before closing.
     */
    public void cancelRegistration(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void goBack(View view) {
        // The status bar color is reset before the back handling below runs.
        UiUtils.setStatusBarColor(this, R.color.color_text_grey);
        onBackPressed();
    }

    public void resendEmail(View v) {
        if (!emailResendInProgress) {
            emailResendInProgress = true;
            new ResendVerificationTask(this).execute();
        }
    }

    /**
     * Always runs signup verification, whatever loginMode holds; proceed is the entry point that
     * checks the mode.
     */
    public void submit(View v) {
        EditText code = (EditText) findViewById(R.id.code);
        String passcode = code.getText().toString();
        this.signupVerify(passcode, confirmationId);
    }

    /**
     * Shows a titled, non-cancelable progress dialog and runs VerifyCodeRunnable on its own
     * thread.
     */
    private void signupVerify(final String passcode, final String emailAddress) {
        final Runnable r = new VerifyCodeRunnable(this, passcode);

        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.registering), getResources().getString(R.string.verifying_code), true, false);
        final Thread eventThread = new Thread(null, r, "ZomatoSignUpConfirm");
        eventThread.start();
    }

    /**
     * Back closes the innermost layer first: verification, then forgot password, then the signup
     * sheet, then the login sheet. If none is open and the main root sits at y 0, it leaves the
     * activity; otherwise it slides the main root back to 0.
     */
    @Override
    public void onBackPressed() {
        try {
            if (verificationVisible) {
                hideVerification(null);
            } else if (forgotPasswordVisible) {
                backToSignin(findViewById(R.id.forgot_password_container));
            } else if (currentScreen == screenIdSignup) {
                currentScreen = screenIdNone;
                // Slides the open sheet down by the full screen height over 200 ms. currentScreen
                // was reset first, so a second back press during the slide falls through to the
                // later branches.
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, screenHeight);
                animation.setDuration(200);
                animation.setAnimationListener(new HideKeyboardOnAnimationEnd(this));
                signupContainer.startAnimation(animation);
            } else if (currentScreen == screenIdLogin) {
                currentScreen = screenIdNone;
                TranslateAnimation animation = new TranslateAnimation(0, 0, 0, screenHeight);
                animation.setDuration(200);
                animation.setAnimationListener(new HideLoginAnimationEnd(this));
                loginContainer.startAnimation(animation);
            } else if ((int) findViewById(R.id.main_root).getY() == 0) {
                if (!fromSplash) {
                    AnalyticsTracker.sendEvent(this, "SignupLogin", "CancelLogin", "");
                }
                super.onBackPressed();
            } else if (!animating) {
                View v = findViewById(R.id.main_root);

                // Focus is cleared from the focused field, or the root token is used when nothing
                // has focus, so the keyboard is hidden before the root moves.
                View current = v.findFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                if (current != null) {
                    inputManager.hideSoftInputFromWindow((current.getWindowToken()), 0);
                    current.clearFocus();
                } else {
                    inputManager.hideSoftInputFromWindow(findViewById(R.id.main_root).getWindowToken(), 0);
                }

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // The listener gets this activity, which owns the animating flag checked above.
                v.animate().translationY(0).setDuration(300).setListener(new AnimationRunningFlagListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }


    /**
     * Handles the login result bundle. The error fields are reset first so values from an earlier
     * attempt don't leak into this one. Status 0 means failure: the error is logged when any field
     * was filled, a toast shows the server message or a generic one, and the dialog closes.
     */
    @Override
    public void onBundleValue(Bundle values) {
        loginProvider = facebookType;
        errorException = "";
        errorResponseCode = "";
        errorStackTrace = "";

        if (values.containsKey("error_responseCode")) {
            errorResponseCode = values.getString("error_responseCode");
        }
        if (values.containsKey("error_exception")) {
            errorException = values.getString("error_exception");
        }
        if (values.containsKey("error_stackTrace")) {
            errorStackTrace = values.getString("error_stackTrace");
        }

        try {
            Bundle bundle = values;
            int status = bundle.getInt("status");
            if (status == 0) {
                if (!errorException.equals("") || !errorResponseCode.equals("") || !errorStackTrace.equals("")) {
                    logError();
                }
                if (bundle.getString("errorMessage") != null) {
                    String errMsg = bundle.getString("errorMessage");
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.err_occurred, Toast.LENGTH_SHORT).show();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } else {
                if (bundle.containsKey("displayMessage")) {
                    // Defaults to an empty string if the key exists but holds no value.
                    displayMessage = bundle.getString("displayMessage", "");
                }
                // The profile is stored from the bundle. Missing int keys read as 0 and missing
                // strings as null.
                SharedPreferences.Editor preferenceEditor = prefs.edit();
                preferenceEditor.putInt("uid", bundle.getInt("uid"));
                preferenceEditor.putString("email", bundle.getString("email"));
                preferenceEditor.putString("username", bundle.getString("username"));
                preferenceEditor.putInt("numReviews", bundle.getInt("numReviews"));
                preferenceEditor.putInt("numBlogs", bundle.getInt("numBlogs"));
                preferenceEditor.putInt("numFollowers", bundle.getInt("numFollowers"));
                preferenceEditor.putString("thumbUrl", bundle.getString("thumbUrl"));
                preferenceEditor.putString("foodieLevel", bundle.getString("foodieLevel"));
                preferenceEditor.putString("foodieColor", bundle.getString("foodieColor"));
                preferenceEditor.putString("access_token", bundle.getString("access_token"));
                preferenceEditor.putBoolean("verifiedUser", bundle.getBoolean("verifiedUser"));
                // Committed synchronously, so the profile is stored before onLoginSuccess runs
                // below.
                preferenceEditor.commit();
                // loginProvider is facebookType here. logLoginEvent therefore logs "login" for
                // status 1, "signup" for status 2, and an empty type for anything else.
                logLoginEvent(status, loginProvider);

                if (flowStep == flowCodeInitial || flowStep == flowCodeVerify) {
                    onLoginSuccess();
                } else if (flowStep == flowCodeSkip) {
                    onLoginSuccess();
                } else {
                    onLoginSuccess();
                }

                // Registration runs only when the bundle says the id wasn't sent, a stored id
                // exists, and the stored uid is positive.
                if (bundle.containsKey("reg_id_sent")) {
                    if (!(bundle.getBoolean("reg_id_sent"))) {
                        if (getRegistrationId(getApplicationContext()).length() > 0) {
                            // Registration id is present in shared prefs so register with zomato.
                            int uID = prefs.getInt("uid", 0);
                            if (uID > 0) {
                                registerHardware();
                            }
                        }
                    }
                }

                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the forgot-password panel. The main root slides left by one screen width while the
     * panel slides in from the right, both over 300 ms. For example, with a width of 1080 the
     * panel starts at x 1080 and ends at 0.
     */
    public void forgotPassword(View v) {
        AnalyticsTracker.sendEvent(this, "SignupLogin", "EmailForgotPassword", "");
        forgotPasswordVisible = true;
        View forgotPassContainer = findViewById(R.id.forgot_password_container);
        View forgotPassHeader = findViewById(R.id.header_forgot_password);
        forgotPassHeader.getLayoutParams().height = (int) getResources().getDimension(R.dimen.height48);
        ((TextView) forgotPassHeader.findViewById(R.id.header_text)).setText(getResources().getString(R.string.forgot_password_header));
        forgotPassHeader.setBackgroundColor(getResources().getColor(R.color.color_red));
        ((TextView) (forgotPassHeader.findViewById(R.id.header_button_left))).setText(getResources().getString(R.string.zicon_android_back_icon));
        findViewById(R.id.reset_container).setVisibility(View.VISIBLE);
        findViewById(R.id.reset_result).setVisibility(View.GONE);
        ZEditText email = (ZEditText) findViewById(R.id.forgot_password_email);
        email.setVisibility(View.VISIBLE);
        email.setFocusable(true);
        email.setFocusableInTouchMode(true);
        email.requestFocus();

        // Colors the reset button from whatever email text is already in the field.
        updateResetButton(email.getText().toString().trim());

        forgotPassContainer.setX(screenWidth);
        forgotPassContainer.setVisibility(View.VISIBLE);
        forgotPassContainer.animate().translationXBy(-screenWidth).setDuration(300).setListener(null);
        findViewById(R.id.main_root).animate().translationXBy(-screenWidth).setDuration(300).setListener(new HideMainRootOnAnimationEnd(this));

        ((EditText) findViewById(R.id.forgot_password_email)).addTextChangedListener(new SearchTextWatcher4(this));

        // The keyboard is requested 100 ms later, after focus has been given to the field.
        email.postDelayed(new ShowKeyboardRunnable3(this, email), 100);

        forgotPassHeader.findViewById(R.id.header_button_left).setOnClickListener(new BackToSigninClickListener(this, forgotPassContainer));
    }

    /**
     * Only null or empty input turns the button grey. The caller trims first, so whitespace-only
     * text counts as empty.
     */
    void updateResetButton(String email) {
        if ((email == null) || (email.isEmpty())) {
            ((ZButton) findViewById(R.id.reset_container)).setButtonCustomColor(getResources().getColor(R.color.color_disabled_grey));
        } else {
            ((ZButton) findViewById(R.id.reset_container)).setButtonCustomColor(getResources().getColor(R.color.color_green));
        }
    }

    /**
     * The reverse of forgotPassword: the main root is placed one width to the left and slides back
     * to 0, while the panel slides out to the right.
     */
    public void backToSignin(View forgotPassContainer) {
        forgotPasswordVisible = false;

        View mainRoot = findViewById(R.id.main_root);
        mainRoot.setX(-screenWidth);
        mainRoot.setVisibility(View.VISIBLE);
        mainRoot.animate().translationXBy(screenWidth).setDuration(300).setListener(null);

        forgotPassContainer.animate().translationXBy(screenWidth).setDuration(300).setListener(new HideViewOnAnimationEnd(this, forgotPassContainer));
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(findViewById(R.id.main_root).getWindowToken(), 0);
    }

    /**
     * The field holds the email despite the variable name. Only an exactly empty string is
     * rejected; anything else goes to ForgotPasswordTask on the thread pool.
     */
    public void resetPassword(View v) {
        String pass = ((EditText) findViewById(R.id.forgot_password_email)).getText().toString();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(findViewById(R.id.main_root).getWindowToken(), 0);
        if (pass.equals("")) {
            Toast.makeText(getApplicationContext(), R.string.email_blank_error, Toast.LENGTH_LONG).show();
        } else {
            new ForgotPasswordTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, pass);
        }

    }

    /**
     * Opens a sheet with the slide-up animation rather than the sideways one.
     */
    public void animateScreens(View v) {
        showScreen(v, false);
    }

    /**
     * Chooses the sheet by the tapped view's id; any other id does nothing. Signup slides up from
     * the bottom. Login either slides in from the right while signup slides out left (animate
     * true), or slides up from the bottom.
     */
    void showScreen(View v, Boolean animate) {
        if (v.getId() == R.id.layout_signup) {
            currentScreen = screenIdSignup;
            signupContainer.setVisibility(View.VISIBLE);
            Animation anim = new TranslateAnimation(0, 0, screenHeight, 0);
            anim.setDuration(200);
            anim.setAnimationListener(animationListener);
            signupContainer.startAnimation(anim);

            View layout = signupContainer;
            // Sets field visibility and hints, and colors the submit button from the text already
            // in the fields.
            updateSignupFields(layout);

            signupContainer.findViewById(R.id.forgot_pass_text).setVisibility(View.GONE);

            // When login isn't disabled, the legal text gets separate clickable spans; otherwise
            // it is plain text, and a tap on its container opens the terms.
            if (!AppUtils.isLoginDisabled()) {

                String signup_terms_original = getResources().getString(R.string.signup_terms);
                String terms_of_use = getResources().getString(R.string.about_us_terms_of_use);
                String privacypolicy = getResources().getString(R.string.about_us_privacypolicy);
                String contentPolicies = getResources().getString(R.string.content_policies);

                SpannableStringBuilder spanUseUp = new SpannableStringBuilder(signup_terms_original);

                final AboutPrivacyPolicySpan privacyPolicySpan = new AboutPrivacyPolicySpan(ZomatoActivity.this);
                final ContentPoliciesSpan contentPoliciesSpan = new ContentPoliciesSpan(ZomatoActivity.this);
                final TermsOfUseSpan termsOfUseSpan = new TermsOfUseSpan(ZomatoActivity.this);

                try {
                    // If a phrase is missing, indexOf returns -1 and the matching setSpan throws.
                    // The empty catch then skips the spans after it. For example, if only the
                    // terms phrase is missing, the privacy and content spans stay set.
                    if ((signup_terms_original.indexOf(privacypolicy) == -1) || (signup_terms_original.indexOf(contentPolicies) == -1)) {
                        signupContainer.findViewById(R.id.about_us_terms_conditions).setOnClickListener(
                                new TermsOfUseClickListener2(ZomatoActivity.this));
                    }

                    spanUseUp.setSpan(privacyPolicySpan, signup_terms_original.indexOf(privacypolicy), signup_terms_original.indexOf(privacypolicy) + privacypolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanUseUp.setSpan(contentPoliciesSpan, signup_terms_original.indexOf(contentPolicies), signup_terms_original.indexOf(contentPolicies) + contentPolicies.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanUseUp.setSpan(termsOfUseSpan, signup_terms_original.indexOf(terms_of_use), (signup_terms_original.indexOf(terms_of_use) + terms_of_use.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {

                }

                ((TextView) signupContainer.findViewById(R.id.about_us_terms_conditions)).setText(spanUseUp, TextView.BufferType.SPANNABLE);
                ((TextView) signupContainer.findViewById(R.id.about_us_terms_conditions)).setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                ((TextView) signupContainer.findViewById(R.id.about_us_terms_conditions)).setText(getResources().getString(R.string.signup_terms));
                signupContainer.findViewById(R.id.about_us_terms_conditions_container).setOnClickListener(new OpenTermsOfUseClickListener(this));
            }

            ((TextView) signupContainer.findViewById(R.id.page_header_text)).setText(getResources().getString(R.string.email_signup));
            ((TextView) signupContainer.findViewById(R.id.help_string)).setText(getResources().getString(R.string.signup_using_email));
            ((TextView) signupContainer.findViewById(R.id.submit_button)).setText(getResources().getString(R.string.email_signup));
            ((TextView) signupContainer.findViewById(R.id.login_page_layout_connect_using_facebook)).setText(getResources().getString(R.string.signup_facebook));
            ((TextView) signupContainer.findViewById(R.id.login_page_layout_connect_using_google)).setText(getResources().getString(R.string.signup_google));

            signupContainer.findViewById(R.id.forgot_pass_text).setVisibility(View.GONE);
            signupContainer.findViewById(R.id.login_page_already_have_an_account).setVisibility(View.VISIBLE);
            setupAlreadyMemberText();

            signupContainer.findViewById(R.id.login_blank_view).setVisibility(View.VISIBLE);

            EditText username = (EditText) signupContainer.findViewById(R.id.login_username);
            EditText email = (EditText) signupContainer.findViewById(R.id.login_email);
            EditText pass = (EditText) signupContainer.findViewById(R.id.login_password);


            // Prefills the email from the device's Google-type accounts. The loop doesn't stop at
            // a match, so the last matching address wins. Any failure is only reported and leaves
            // the field as it was.
            try {
                AccountManager accountManager = AccountManager.get(getApplicationContext());
                if (null != accountManager) {
                    Account[] accountList = accountManager.getAccounts();
                    Pattern emailPattern = Patterns.EMAIL_ADDRESS;

                    for (Account account : accountList) {
                        if (account.type.equals("com.google")) {
                            if (emailPattern.matcher(account.name).matches()) {
                                email.setText(account.name);
                                emailLength = account.name.trim().length();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }


            // These watchers keep the three length fields current, and the submit color is worked
            // out from them.
            username.addTextChangedListener(new FirstFieldTextWatcher(this));
            email.addTextChangedListener(new SecondFieldTextWatcher(this));
            pass.addTextChangedListener(new ThirdFieldTextWatcher(this));
            ((EditText) findViewById(R.id.forgot_password_email)).setOnEditorActionListener(new ResetPasswordEditorListener(this));


            (signupContainer.findViewById(R.id.submit_button)).setOnClickListener(new LoginButtonClickListener(this));

            // The password field's editor action goes through LoginEditorActionListener.
            pass.setOnEditorActionListener(new LoginEditorActionListener(this));

            trackLoginEvent("tapped_signup", "", "button_tap");
        } else if (v.getId() == R.id.layout_login) {
            currentScreen = screenIdLogin;
            loginContainer.setVisibility(View.VISIBLE);

            // With animate true, login enters from the right while signup slides out to the left
            // and is hidden; otherwise login slides up from the bottom.
            if (animate) {
                Animation anim = new TranslateAnimation(screenWidth, 0, 0, 0);
                anim.setDuration(200);

                loginContainer.startAnimation(anim);

                anim = new TranslateAnimation(0, -screenWidth, 0, 0);
                anim.setDuration(200);

                signupContainer.startAnimation(anim);
                signupContainer.setVisibility(View.GONE);
            } else {
                Animation anim = new TranslateAnimation(0, 0, screenHeight, 0);
                anim.setDuration(200);
                anim.setAnimationListener(animationListener);

                loginContainer.startAnimation(anim);
            }

            loginContainer.findViewById(R.id.forgot_pass_text).setVisibility(View.VISIBLE);

            ((TextView) loginContainer.findViewById(R.id.page_header_text)).setText(getResources().getString(R.string.log_in));
            ((TextView) loginContainer.findViewById(R.id.login_page_layout_connect_using_facebook)).setText(getResources().getString(R.string.login_via_facebook));
            ((TextView) loginContainer.findViewById(R.id.login_page_layout_connect_using_google)).setText(getResources().getString(R.string.login_google));

            if (!AppUtils.isLoginDisabled()) {

                String login_terms_original = getResources().getString(R.string.login_terms);
                String terms_of_use = getResources().getString(R.string.about_us_terms_of_use);
                String privacypolicy = getResources().getString(R.string.about_us_privacypolicy);
                String contentPolicies = getResources().getString(R.string.content_policies);

                SpannableStringBuilder spanUse = new SpannableStringBuilder(login_terms_original);

                final PrivacyPolicySpan privacyPolicySpan = new PrivacyPolicySpan(ZomatoActivity.this);
                final ContentPoliciesLinkSpan contentPoliciesLinkSpan = new ContentPoliciesLinkSpan(ZomatoActivity.this);
                final TermsOfUseSpan2 termsOfUseSpan = new TermsOfUseSpan2(ZomatoActivity.this);

                try {
                    // Same fallback as for signup: a missing phrase leaves the spans from that
                    // point on unset, and the whole text becomes clickable.
                    if ((login_terms_original.indexOf(privacypolicy) == -1) || (login_terms_original.indexOf(contentPolicies) == -1)) {
                        loginContainer.findViewById(R.id.about_us_terms_conditions).setOnClickListener(
                                new TermsOfUseClickListener3(ZomatoActivity.this));
                    }

                    spanUse.setSpan(privacyPolicySpan, login_terms_original.indexOf(privacypolicy), login_terms_original.indexOf(privacypolicy) + privacypolicy.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanUse.setSpan(contentPoliciesLinkSpan, login_terms_original.indexOf(contentPolicies), login_terms_original.indexOf(contentPolicies) + contentPolicies.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    spanUse.setSpan(termsOfUseSpan, login_terms_original.indexOf(terms_of_use), (login_terms_original.indexOf(terms_of_use) + terms_of_use.length()), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                } catch (Exception e) {

                }

                ((TextView) loginContainer.findViewById(R.id.about_us_terms_conditions)).setText(spanUse, TextView.BufferType.SPANNABLE);
                ((TextView) loginContainer.findViewById(R.id.about_us_terms_conditions)).setMovementMethod(LinkMovementMethod.getInstance());

            } else {
                ((TextView) loginContainer.findViewById(R.id.about_us_terms_conditions)).setText(getResources().getString(R.string.login_terms));
                loginContainer.findViewById(R.id.about_us_terms_conditions_container).setOnClickListener(new TermsOfUseButtonListener(this));
            }

            EditText username = (EditText) loginContainer.findViewById(R.id.login_username);
            EditText email = (EditText) loginContainer.findViewById(R.id.login_email);
            EditText pass = (EditText) loginContainer.findViewById(R.id.login_password);
            ((TextView) loginContainer.findViewById(R.id.submit_button)).setText(getResources().getString(R.string.log_in));
            loginContainer.findViewById(R.id.login_blank_view).setVisibility(View.VISIBLE);
            loginContainer.findViewById(R.id.login_page_already_have_an_account).setVisibility(View.GONE);

            username.addTextChangedListener(new LoginFieldWatcher(this));
            email.addTextChangedListener(new PasswordFieldWatcher(this));
            pass.addTextChangedListener(new CodeFieldWatcher(this));

            ((EditText) findViewById(R.id.forgot_password_email)).setOnEditorActionListener(new ResetPasswordEditorListener2(this));

            // Shows only email and password for login and colors the submit button from their
            // current lengths.
            updateLoginButton(loginContainer);
            (loginContainer.findViewById(R.id.submit_button)).setOnClickListener(new LoginClickListener(this));

            pass.setOnEditorActionListener(new LoginEditorActionListener2(this));

            trackLoginEvent("tapped_login", "", "button_tap");
        }
    }

    @Override
    public void onScaleStart(View view, int propertyID) {

    }

    @Override
    public void onScaleEnd(View view, int propertyID) {

    }

    @Override
    public void onScaleSettled(View view, int propertyID) {

    }


    /**
     * Builds "already a member" plus " log in" as two clickable spans. When login is disabled it
     * uses plain text with a click listener on the whole view.
     */
    private void setupAlreadyMemberText() {
        String firstPart = getString(R.string.already_a_member);
        String secondPart = " " + getString(R.string.log_in);

        if (!AppUtils.isLoginDisabled()) {

            SpannableStringBuilder finalString = new SpannableStringBuilder();

            SpannableString startString = new SpannableString(firstPart);
            startString.setSpan(new ShowLoginSpan(ZomatoActivity.this), 0, firstPart.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString endString = new SpannableString(secondPart);
            endString.setSpan(new ShowLoginLinkSpan(ZomatoActivity.this), 0, secondPart.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            finalString.append(startString);
            finalString.append(endString);

            ((TextView) signupContainer.findViewById(R.id.login_page_already_have_an_account)).setText(finalString, TextView.BufferType.SPANNABLE);
        } else {
            ((TextView) signupContainer.findViewById(R.id.login_page_already_have_an_account)).setText(firstPart + secondPart);
            signupContainer.findViewById(R.id.login_page_already_have_an_account).setOnClickListener(new ShowLoginClickListener(this));
        }

        enableLinkMovement(((TextView) signupContainer.findViewById(R.id.login_page_already_have_an_account)));
    }


    /**
     * Installs LinkMovementMethod only if it isn't already set and the view allows clickable
     * links; without it, taps on the spans are ignored.
     */
    private void enableLinkMovement(TextView navText) {
        MovementMethod m = navText.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            if (navText.getLinksClickable()) {
                navText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    private void updateLoginButton(View v) {
        v.findViewById(R.id.login_username).setVisibility(View.GONE);
        v.findViewById(R.id.login_email).setVisibility(View.VISIBLE);
        v.findViewById(R.id.login_password).setVisibility(View.VISIBLE);
        v.findViewById(R.id.forgot_pass_text).setVisibility(View.VISIBLE);
        ((TextView) v.findViewById(R.id.login_email)).setHint(getResources().getString(R.string.email_or_username));
        passwordLength = ((EditText) v.findViewById(R.id.login_password)).getText().toString().length();
        emailLength = ((EditText) v.findViewById(R.id.login_email)).getText().toString().length();
        // Both lengths must be positive; for example, an email of 6 characters with an empty
        // password gives 0, so the button stays grey.
        setSubmitColor(v, (passwordLength * emailLength > 0));
    }

    private void updateSignupFields(View v) {
        v.findViewById(R.id.forgot_pass_text).setVisibility(View.GONE);
        v.findViewById(R.id.login_email).setVisibility(View.VISIBLE);
        v.findViewById(R.id.login_password).setVisibility(View.VISIBLE);
        TextView setup = (TextView) v.findViewById(R.id.login_username);
        setup.setVisibility(View.VISIBLE);
        ((TextView) v.findViewById(R.id.login_username)).setHint(getResources().getString(R.string.edit_name_hint));
        ((TextView) v.findViewById(R.id.login_email)).setHint(getResources().getString(R.string.email));
        usernameLength = setup.getText().toString().length();
        passwordLength = ((EditText) v.findViewById(R.id.login_password)).getText().toString().length();
        emailLength = ((EditText) v.findViewById(R.id.login_email)).getText().toString().length();
        // All three lengths must be positive for the button to turn green.
        boolean enable = (usernameLength * passwordLength * emailLength) > 0;
        setSubmitColor(v, enable);
    }


    void setSubmitColor(View v, boolean enable) {
        if (enable) {
            ((ZButton) v.findViewById(R.id.submit_button)).setButtonCustomColor(getResources().getColor(R.color.color_green));
        } else {
            ((ZButton) v.findViewById(R.id.submit_button)).setButtonCustomColor(getResources().getColor(R.color.color_disabled_grey));
        }
    }

    /**
     * Greys the button and shows the dialog before validating. validateFields closes the dialog on
     * empty input, so LoginRequestTask only starts when both fields are filled.
     */
    public void login(View view) {

        setSubmitColor(loginContainer, false);

        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.verifying_creds), true, false);
        progressDialog.setCancelable(false);

        EditText emailEntry = ((EditText) view.findViewById(R.id.login_email));
        EditText passwordEntry = ((EditText) view.findViewById(R.id.login_password));

        String email = emailEntry.getText().toString();
        String password = passwordEntry.getText().toString();

        Boolean error = validateFields(view, false);

        if (!error) {
            Thread thread = new Thread(null, new LoginRequestTask(this, email, password), "ZomatoLogin");
            thread.start();
        }
    }

    /**
     * Returns true when something is missing. Only exactly empty text counts, so a space passes.
     * The username is checked only for signup, and on error the current progress dialog is
     * dismissed.
     */
    public boolean validateFields(View view, boolean isSignUp) {
        Boolean error = false;

        if (((EditText) view.findViewById(R.id.login_email)).getText().toString().equals("")) {
            error = true;
        }
        if (((EditText) view.findViewById(R.id.login_password)).getText().toString().equals("")) {
            error = true;
        }
        if (isSignUp) {
            if (((EditText) view.findViewById(R.id.login_username)).getText().toString().equals("")) {
                error = true;
            }
        }

        if (error && (null != progressDialog)) {
            progressDialog.dismiss();
        }

        return error;
    }

    /**
     * The main root is shown again before the verification panel slides down by the screen height.
     */
    final void hideVerification(View v) {
        verificationVisible = false;
        findViewById(R.id.main_root).setVisibility(View.VISIBLE);
        findViewById(R.id.zomatologin_verification_container).animate().translationY(screenHeight).setDuration(300).setListener(new HideVerificationAnimatorListener(this));
    }

    /**
     * Same pattern as login, with all three fields required; SignupLoginTask takes email, password
     * and then name.
     */
    public void zomatoSignUp(View view) {
        progressDialog = ProgressDialog.show(this, null, getResources().getString(R.string.signing_in), true, false);
        progressDialog.setCancelable(false);

        String name = ((EditText) view.findViewById(R.id.login_username)).getText().toString();
        String email = ((EditText) view.findViewById(R.id.login_email)).getText().toString();
        String password = ((EditText) view.findViewById(R.id.login_password)).getText().toString();

        Boolean error = validateFields(view, true);

        if (!error) {
            Thread thread = new Thread(null, new SignupLoginTask(this, email, password, name), "ZomatoLogin");
            thread.start();
        }
    }

    /**
     * Maps a status code and source to an event type. The signup source always gives "signup".
     * Otherwise code 1 gives "login", code 2 gives "signup" and anything else an empty type. For
     * example, code 2 from "google" logs "signup". The event goes to three analytics calls.
     */
    void logLoginEvent(int code, String source) {
        try {
            String type = "";
            if (source.equals(zomatoSignupSource)) {
                type = signupType;
            } else {
                if (code == 1) {
                    type = loginType;
                } else if (code == 2) {
                    type = signupType;
                }
            }

            AnalyticsTracker.sendEvent(this, "SignupLogin", source, type);

            trackLoginEvent(type, source, "button_tap");

            JumboAnalytics.trackJEvent(this, JEvent.builder()
                    .category("SignupLogin")
                    .action(type)
                    .label(source)
                    .build()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Records the given response code and reports the error.
    void onErrorResponse(String code) {
        try {
            errorResponseCode = code;
            // The other two fields are set to NA so no values from an earlier failure are reported
            // with this one.
            errorException = "NA";
            errorStackTrace = "NA";
            logError();
        } catch (Exception e) {

        }
    }

    void onException(Exception e) {
        try {
            // getClass().toString() yields text such as "class java.io.IOException", and the full
            // trace is stored as a string.
            errorException = e.getClass().toString();
            errorStackTrace = Log.getStackTraceString(e);
            errorResponseCode = "NA";
            logError();
        } catch (Exception ex) {

        }
    }

    private void logError() {
        // Each call runs a new ExceptionLogTask, which gets this activity holding the error fields
        // just set.
        new ExceptionLogTask(this).execute();
    }

    final void onLoginSuccess() {
        ((ZomatoApp) getApplication()).isOrderSdkReady();
        ZUtil.updateKonotorDetails(this);
        // A non-blank server message is shown in a non-cancelable dialog before leaving; otherwise
        // navigation happens at once.
        if ((null != displayMessage) && (displayMessage.trim().length() > 0)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(displayMessage);
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ok), new DismissDialogListener(this));
            builder.show();
        } else {
            this.navigateAfterLogin();
        }
    }

    final void navigateAfterLogin() {
        // From the splash, finish is called first and Home is started with the trigger identifier;
        // finish only schedules the close, so the start below still runs.
        if (fromSplash) {
            finish();
            try {
                Intent intent = new Intent(this, Home.class);
                intent.putExtra("trigger_identifier", triggerIdentifier);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            // Opened from elsewhere: the ordering launcher runs, listeners are notified, and
            // RESULT_OK is set only for callers that asked for it.
            OrderSdkLauncher.launch(getApplicationContext(), app.getTracker(TrackerScope.APPLICATION_TRACKER));

            ListenerRegistry.notifyListeners();

            UserLoggedInCallBackListener.UserHasLoggedIn();
            if (checkZomatoActivity) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        }
    }

    /**
     * From the splash, skipping counts as finishing login and stores skip_login. Elsewhere it
     * cancels and finishes. Either way both tap and event analytics are sent.
     */
    public void skipOrCancelLogin(View v) {
        String action, label;
        if (fromSplash) {
            this.onLoginSuccess();
            action = "SkipLogin";
            label = "skip_login";
            AnalyticsTracker.sendEvent(this, "SignupLogin", "SkipLogin", "");
            SharedPreferences.Editor preferenceEditor = prefs.edit();
            preferenceEditor.putBoolean("skip_login", true);
            preferenceEditor.commit();
        } else {
            action = "CancelLogin";
            label = "cancel_login";
            AnalyticsTracker.sendEvent(this, "SignupLogin", "CancelLogin", "");
            finish();
        }

        trackLoginEvent(label, "", "button_tap");

        JumboAnalytics.trackJEvent(this, JEvent.builder()
                .category("SignupLogin")
                .action(action)
                .build()
        );
    }

    private boolean showOnboarding = true;


    /**
     * Receives broadcasts on the action registered in onCreate.
     */
    private BroadcastReceiver branchReceiver = new PromoDeeplinkReceiver(this);

    /**
     * Callback objects built once per activity instance, each holding this activity.
     */
    Runnable fallbackVerifySuccessRunnable = new PostLoginRunnable(this);
    /**
     * Shows the Skip text for splash launches and the Cancel text otherwise, inside an
     * always-visible container.
     */
    private void setSkipCancelVisibility() {
        findViewById(R.id.skipOrCancelLoginContainer).setVisibility(View.VISIBLE);
        if (fromSplash) {
            findViewById(R.id.skipLoginText).setVisibility(View.VISIBLE);
            findViewById(R.id.cancelLoginText).setVisibility(View.GONE);
        } else {
            findViewById(R.id.skipLoginText).setVisibility(View.GONE);
            findViewById(R.id.cancelLoginText).setVisibility(View.VISIBLE);
        }
    }

    Runnable signupFailureRunnable = new ErrorToastRunnable(this);

    Runnable googleLoginSuccessRunnable = new SaveLoginPrefsTask(this);
    Runnable googleLoginFailureRunnable = new ConnectErrorTask(this);
    Runnable verifySuccessRunnable = new SignupSuccessRunnable(this);
    Runnable verifyFailureRunnable = new DismissProgressRunnable(this);
    Runnable verificationRunnable = new VerificationLayoutRunnable(this);
    Runnable loginSuccessRunnable = new LoginSuccessRunnable(this);
    Runnable loginErrorRunnable = new ConnectionErrorRunnable(this);

    /**
     * Attached to the slide-up animations started by showScreen.
     */
    Animation.AnimationListener animationListener = new RedFlashAnimationListener(this);
}
