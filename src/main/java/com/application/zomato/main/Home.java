/*
 * Hosts the app's main screen: a four-page, non-swipeable pager (home, collections, feed, account)
 * driven by bottom tab buttons, a custom action bar whose controls are shown or hidden per tab,
 * and a floating button that reveals a shortcut menu. onCreate registers this activity with the
 * application's location updater and data listeners, four local broadcast receivers, an upload
 * listener and, for logged-out users, a connection listener; onDestroy undoes these registrations
 * and closes shared database holders. Location callbacks share the skip, pending and detecting
 * flags to decide whether to persist a detected city, offer a city change or just restore the
 * detect icon. onResume replays one-shot work kept in preferences, such as a wallet refresh, promo
 * dialogs and a pending deep link. Results of launched activities and permission prompts are
 * routed back by request code.
 */
package com.application.zomato.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.ChooseRestaurantForCheckin;
import com.application.zomato.activities.ChooseRestaurantForReview;
import com.application.zomato.activities.FeedbackPage;
import com.application.zomato.activities.SelectCity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.app.CitySearchManager;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.CityDataListener;
import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.app.location.WalletRegistry;
import com.application.zomato.bosch.BoschSplash;
import com.application.zomato.cache.LocationsDatabaseHolder;
import com.application.zomato.cache.MapLocationsDatabaseHolder;
import com.application.zomato.cache.SuggestionsDatabaseHolder;
import com.application.zomato.cache.UserStoreHolder;
import com.application.zomato.cache.ZLocationsDatabaseHolder;
import com.application.zomato.collections.CreateCollection;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.City;
import com.application.zomato.data.Collection2;
import com.application.zomato.data.LocationDetails;
import com.application.zomato.data.UserProfile;
import com.application.zomato.image.ShowcaseImageTask;
import com.application.zomato.main.adshome.AdsHomeFragment;
import com.application.zomato.main.adshome.RefreshCallback;
import com.application.zomato.main.feed.FeedFragment;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.search.SearchResultsActivity;
import com.application.zomato.search.suggestion.SearchSuggestionsFragment;
import com.application.zomato.smartCards.SmartCardManager;
import com.application.zomato.smartCards.SmartShareCardView;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.photos.PhotoUploadActivity;
import com.application.zomato.user.ResultCallback2;
import com.application.zomato.user.ShowNotification;
import com.application.zomato.user.UserServiceLocator;
import com.application.zomato.utils.animation.RevealAnimationUtils;
import com.application.zomato.utils.animation.RevealAnimator;
import com.bosch.myspin.serversdk.f_2;
import com.crashlytics.android.Crashlytics;
import com.facebook.Session;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZWallet;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.listeners.SimpleCallback;
import com.zomato.core.model.DeviceUtils;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.showcase.ShowcaseDialogs;
import com.zomato.ui.android.tooltip.Tooltip;
import com.zomato.ui.android.tooltip.TooltipCallback;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;

/**
 * Implements the location, city-data, refresh, result and tooltip callbacks itself, so the
 * application's registries call straight back into this activity; each registration made in
 * onCreate is undone in onDestroy.
 */
public class Home extends ZBaseAppCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback, DataUpdateListener, CityDataListener, LocationListener2, RefreshCallback, ResultCallback2, TooltipCallback {
    /**
     * Simple class name, used as the log tag in onLocationUpdated.
     */
    public static final String className = Home.class.getSimpleName();
    ZomatoApp zomatoApp;
    private City cityInfo;
    SharedPreferences prefs;
    NoSwipeViewPager pager;
    Context context;

    UserProfile profile;

    private LayoutInflater inflater;
    private boolean checkinShown;
    IconFont fabButton;
    FrameLayout menuRevealLayout;

    private UploadCallback2 uploadListener;
    private SimpleCallback connectionListener;

    /**
     * Starts true so the first onResume fetches the wallet; onResume clears it after starting
     * WalletTask and sets it again when a new order has been flagged in preferences.
     */
    private boolean refreshOnResume = true;

    /**
     * Soft references to page fragments keyed by pager position (0 home, 1 collections, 2 feed, 3
     * account). A referent can be collected under memory pressure, so a lookup can yield null;
     * onDestroy clears and nulls the whole array, after which getFragment returns null.
     */
    SparseArray<SoftReference<Fragment>> fragmentCache = new SparseArray<>();

    /**
     * When true, the next resolved city is saved through saveDetectedCity instead of offering a
     * change dialog; onLocationUpdated clears it after saving.
     */
    private boolean locationPending = false;
    /**
     * True while the detect-location loader is shown in place of its icon; each location callback
     * that runs while it is set swaps the icon back and clears it.
     */
    private boolean detectingLocation = false;
    /**
     * Raised by saveDetectedCity or changeToDetectedCity once a new city id is persisted;
     * changeToDetectedCity consumes it to apply the change to the app.
     */
    private boolean cityChanged = false;
    /**
     * destroyed and resumed gate showSmartCardIfVisible, so the smart-card dialog opens only on a
     * live, foreground activity; resumed also gates the city-change dialog in onDifferentCity.
     */
    boolean destroyed = false;
    boolean resumed = true;
    public boolean refreshPending = false;

    /**
     * When true, the next onResume refreshes user data, updates the account drawer and clears it.
     */
    boolean pendingPromoCheck = false;

    /**
     * Raised in onCreate just before location tracking starts, so the first location callback
     * after launch is ignored; every callback except onDifferentCity and onLocationIdentified
     * resets it to false whether or not it acted.
     */
    private boolean skipLocationCallback = false;

    /**
     * Marks a check-in waiting on the permission prompt with request code 3; once granted, the
     * check-in picker opens under request code 1501 and the flag clears.
     */
    private boolean checkinPending = false;
    /**
     * Raised when the photo shortcut is tapped and cleared only once uploadPhoto actually runs, so
     * a grant arriving through request code 4 or 5 can resume the upload.
     */
    private boolean uploadPending = false;

    /**
     * Latches after the first change-city dialog from onDifferentCity, so this activity instance
     * shows it at most once.
     */
    private boolean changeCityDialogShown = false;

    /**
     * Treats notifications as present even with a zero count; showAccountTab clears it before
     * recomputing the dot.
     */
    private boolean showNotifications = false;

    /**
     * Local-broadcast receivers, each built with this activity, registered in registerReceivers
     * for their action strings and unregistered in onDestroy.
     */
    private BroadcastReceiver pushNotificationReceiver = new HomeBroadcastReceiver(this);
    private BroadcastReceiver newsfeedReceiver = new NewsFeedReceiver(this);
    private TabNotificationBroadcastReceiver tabNotificationReceiver = new HomeTabNotificationReceiver(this);

    /**
     * Last real tab index (0 to 3) chosen through selectTab. openFabMenu calls selectTab(5), which
     * leaves this value untouched, and closeFabMenu uses it to re-highlight the tab that was
     * active before the menu opened.
     */
    private int selectedTab = 0;// Home tab by default

    private BroadcastReceiver branchReceiver = new DeepLinkReceiver(this);

    /**
     * Builds the screen and its registrations in a fixed order: preferences, layout, listeners,
     * toolbar, action bar, pager, upload listener, city settings, receivers and floating button.
     * The action bar must exist before setupPager, because showHomeTab there looks up views
     * inflated into the custom action bar. While setupActionBar runs, pager is still null, so its
     * updateCityHeader call falls back to the city name.
     */
    @Override
    @TargetApi(21)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = AppPreferences.getPrefs();

        // A stored uid of 0 is read as not logged in. In the second branch finish() only schedules
        // the activity's end, so the rest of onCreate still runs.
        if (f_2.a().b() && prefs.getInt("uid", 0) == 0) {
            AppUtils.log("boschdebug", "in HomeActivity. mySpin is connected but user not logged in.");
        }
        // start a Bosch activity immediately if mySPIN is connected
        else if (f_2.a().b()) {
            AppUtils.log("boschdebug", "in HomeActivity. mySpin is connected");
            Intent i = new Intent(this, BoschSplash.class);
            startActivity(i);
            finish();
        }
        setContentView(R.layout.homenew);
        // remove launcher window background
        getWindow().setBackgroundDrawable(null);

        context = this;
        inflater = LayoutInflater.from(Home.this);

        zomatoApp = (ZomatoApp) getApplication();

        // The resolved city may be null; updateCityHeader and onDataCleared both handle that case.
        cityInfo = zomatoApp.getCityById(zomatoApp.cityId);

        // Registers with the location updater and the fragment and entity listener lists;
        // onDestroy removes all three.
        zomatoApp.locationUpdater.addCallback(this);
        zomatoApp.addFragmentListener(this);
        zomatoApp.addEntityListener(this);

        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            if (DeviceUtils.isLollipopOrLater()) {
                float elevation = getResources().getDimension(R.dimen.toolbar_elevation);
                toolbar.setElevation(elevation);
            }
        } catch (NoClassDefFoundError e) {
            Crashlytics.logException(e);
        }

        setupActionBar();
        setupPager();
        registerUploadListener();

        // Fetches settings for the selected city with the current ordering switch state;
        // onDataLoaded repeats this for each newly loaded city.
        loadCitySettings(zomatoApp.cityId, AppUtils.getOrderingSwitchState((Context) Home.this));
        registerReceivers();
        setupFab();

        if (AppUtils.isLoggedIn(context)) {
            refreshUserData();
            // Compared in seconds: pending analytics are flushed once the last recorded timestamp
            // is at least 86400 s (24 h) old. Example: last 1,000,000 and now 1,090,000 gives
            // 90,000, which is at least 86,400, so a flush runs.
            if (System.currentTimeMillis() / 1000 - JumboAnalytics.getLastTimestamp() >= 24 * 3600) {
                JumboAnalytics.flushPending(this);
            }
        }

        refreshOrderingShortcut();

        updateLogoutVisibility();

        // The advertising id upload is attempted on each launch until the adIdSent preference
        // turns true. A saturated thread pool makes executeOnExecutor throw
        // RejectedExecutionException, which is dropped so onCreate carries on and the task is
        // tried again next launch.
        if (!prefs.getBoolean("adIdSent", false)) {
            try {
                new AdIdSendTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } catch (RejectedExecutionException ignored) { }
        }

        // Only logged-out users get the connection listener; onDestroy removes it.
        if (!AppUtils.isLoggedIn(context)) {
            registerConnectionListener();
        }

        // The skip flag goes up before tracking starts, so the first location callback, which may
        // come from the tracking started here, is ignored. autoDetect lets onLocationUpdated offer
        // a city change when the detected city differs.
        skipLocationCallback = true;
        zomatoApp.locationUpdater.autoDetect = true;

        // Tracking starts only when fine location is already granted; no permission prompt is made
        // here.
        if (PermissionHelper.getFineLocationPermissionState(this) == PackageManager.PERMISSION_GRANTED) {
            zomatoApp.startLocationTracking();
        }

        ShowcaseHelper.getInstance2().trackEvent("app_launched");

        // Launch extras are handled after the pager exists, because the collections and upload
        // paths go through the pager and the feed fragment.
        handleIntent(getIntent());

        fetchAdvertisingId();

        if (AppUtils.isLoggedIn(context)) {
            trackAdvertisingId();
        }

        reportAdWords();
    }


    /**
     * Posts the account-tab tooltip after 500 ms unless the account tab (index 3) is already
     * showing. The preference flag is set at once, so onResume's isShowOrderTooltip check stops
     * another schedule for later orders.
     */
    private void scheduleAccountTooltip() {
        if (pager != null) {
            if (pager.getCurrentItem() != 3) {
                Handler handler = new Handler();
                handler.postDelayed(new AccountTabTooltipTask(this), 500);
                AppPreferences.setShowOrderTooltip(true);
            }
        }
    }

    /**
     * Runs AdvertisingIdTask on a new plain thread, off the main thread, on every onCreate.
     */
    private void fetchAdvertisingId() {
        Thread thread = new Thread(new AdvertisingIdTask(this));
        thread.start();
    }

    /**
     * Sends the value stored under ad_id as a login event; an empty or missing value sends
     * nothing.
     */
    private void trackAdvertisingId() {
        String advertisingId = AppPreferences.getString("ad_id", "");
        if (!TextUtils.isEmpty(advertisingId)) {
            JumboAnalytics.trackJEvent(this, JEvent.of("loginAdid", advertisingId),
                    "", "");
        }
    }

    /**
     * Remarketing is reported before conversion; each call catches Throwable and logs it to
     * Crashlytics, so an ads-library failure never interrupts onCreate.
     */
    private void reportAdWords() {
        reportRemarketing();
        reportConversion();
    }

    // conversion tracking
    private void reportConversion() {
        boolean userIdentifiersEnabled = true;

        try {
            AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(),
                                                             "YOUR_CONVERSION_ID",
                                                             "YOUR_CONVERSION_LABEL",
                                                             "0.00",
                                                             userIdentifiersEnabled);
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    // remarketing
    private void reportRemarketing() {
        try {
            Map<String, Object> conversionValues = new HashMap<>();
            conversionValues.put("action_type", "zomato_home_opened");
            conversionValues.put("product_category", "order_remarketing");
            conversionValues.put("value", "1.00");
            conversionValues.put("product_id", "001");

            AdWordsRemarketingReporter.reportWithConversionId(this.getApplicationContext(), "YOUR_CONVERSION_ID", conversionValues);
        } catch (Throwable e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Realigns the action bar with the page the pager reports after state restore, since
     * setupPager already forced home-tab chrome in onCreate. Indices map 0 home, 1 collections, 2
     * feed, 3 account; any other value changes nothing.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (pager != null) {
            switch (pager.getCurrentItem()) {
                case 0:
                    showHomeTab();
                    break;
                case 1:
                    showCollectionsTab();
                    break;
                case 2:
                    showFeedTab();
                    break;
                case 3:
                    showAccountTab();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only the first key present acts, checked in the order nearby, city, fromUpload, collections.
     * A nearby extra set to false does nothing yet still stops the later keys being checked.
     * Example: extras {nearby: false, collections: true} leave the tab unchanged.
     */
    private void handleIntent(Intent intent) {

        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            if (bundle.containsKey("nearby")) {

                if (bundle.getBoolean("nearby")) {

                    Bundle start = new Bundle();
                    start.putString("type", "Nearby");
                    start.putString("actionbar_heading", getResources().getString(R.string.action_bar_nearby_heading));
                    start.putString("trigger_identifier", "nearby");
                    final Intent newIntent = new Intent(getApplicationContext(), SearchResultsActivity.class);
                    newIntent.putExtras(start);
                    startActivity(newIntent);
                }
            } else if (bundle.containsKey("city")) {
                // Bundle.getInt yields 0 for a missing or non-int value, and ids at or below 0 are
                // ignored; a valid id becomes the app's city and is sent through HomeDataCallback.
                int cityid = bundle.getInt("city");
                if (cityid > 0) {
                    zomatoApp.cityId = cityid;
                    new HomeDataCallback(Home.this).send("city", String.valueOf(cityid));
                }
            } else if (bundle.containsKey("fromUpload") && (bundle.getBoolean("fromUpload", false) == true)) {
                // Routed to the feed fragment; nothing happens when getFragment(2) yields null.
                startUploadFromBundle(bundle);
            } else if (bundle.containsKey("collections")) {
                showCollectionsTab();
            }
        }
    }

    /**
     * An offscreen limit of 3 keeps the three neighbours of the current page alive, which with
     * four pages is every page, so tab switches keep their fragments. Swiping is off, so pages
     * change only through the tab handlers, which also update the action bar.
     */
    private void setupPager() {
        pager = (NoSwipeViewPager) findViewById(R.id.home_pager);
        pager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager()));
        pager.setOffscreenPageLimit(3);
        pager.setSwipeable(false);
        showHomeTab();
    }

    /**
     * A call arriving while paused or after onDestroy does nothing.
     */
    public void showSmartCardIfVisible() {
        if (resumed && !destroyed) {
            showSmartCard();
        }
    }

    /**
     * All four receivers go to the local broadcast manager of the application context, for the
     * newsfeed, notification, deep-link and tab-notification actions; they only see intents sent
     * through LocalBroadcastManager within this process.
     */
    private void registerReceivers() {

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(newsfeedReceiver, new IntentFilter("gcm-push-newsfeed"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(pushNotificationReceiver, new IntentFilter("gcm-push-notification"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(branchReceiver, new IntentFilter("branch-local-broadcast"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tabNotificationReceiver, new IntentFilter("gcm-push-tab-notification"));

    }

    /**
     * Re-reads the ordering switch and shows or hides the ordering shortcut.
     */
    public void refreshOrderingShortcut() {
        updateOrderingShortcut();
    }

    /**
     * Reloads the application's city data; a null application reference does nothing.
     */
    private void refreshAppState() {
        if (zomatoApp != null) zomatoApp.loadCityData();
    }

    /**
     * Nudges the notification dot 3 px right of its layout position; the Y line writes back the
     * value it already has.
     */
    private void setupFab() {
        View notDot = findViewById(R.id.notification_dot);
        notDot.setTranslationX(notDot.getTranslationX() + 3.0f);
        notDot.setTranslationY(notDot.getTranslationY());

        fabButton = (IconFont) findViewById(R.id.fab_button);
        menuRevealLayout = (FrameLayout) findViewById(R.id.menu_reveal_layout);
        menuRevealLayout.setOnClickListener(new CloseTabClickListener(this));
        fabButton.setOnClickListener(new TabToggleClickListener(this));

        updateOrderingShortcut();
    }

    /**
     * Maps the pager page to an analytics tab name; a null pager, an index outside 0 to 3 or an
     * exception all yield home_tab.
     */
    private String getCurrentTabName() {
        try {
            if (pager != null) {
                int currentPageNumber = pager.getCurrentItem();
                if (currentPageNumber == 0) {
                    return "home_tab";
                } else if (currentPageNumber == 1) {
                    return "collection_tab";
                } else if (currentPageNumber == 2) {
                    return "feed_tab";
                } else if (currentPageNumber == 3) {
                    return "account_tab";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "home_tab";
    }

    /**
     * Opens the shortcut menu. selectTab(5) matches no case, so all four tabs turn grey while
     * selectedTab keeps the tab to restore. The button turns from 0 to 45 degrees over 200 ms with
     * an overshoot, the overlay fades in, and the menu container is revealed by a circle centred
     * on its bottom edge whose radius grows from 0 to the container height. Example: a hit rect of
     * height 300 gives a radius from 0 to 300 around (centerX, bottom).
     */
    final void openFabMenu() {
        selectTab(5);
        fabButton.setTextColor(getResources().getColor(R.color.color_white));
        fabButton.setRotation(0);
        fabButton.animate().rotationBy(45f).setInterpolator(new OvershootInterpolator(5.0f)).setDuration(200);
        fabButton.setSelected(true);

        menuRevealLayout.setVisibility(View.VISIBLE);
        menuRevealLayout.setAlpha(0f);
        menuRevealLayout.animate().alpha(1f).setDuration(200);

        Rect rect = new Rect();
        findViewById(R.id.menu_container).getHitRect(rect);

        RevealAnimator animator = RevealAnimationUtils.createCircularReveal(findViewById(R.id.menu_container), rect.centerX(), rect.bottom, 0, rect.height());
        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new HomeLoadingListener(this));
        animator.start();

        View popup = findViewById(R.id.menu_layout);
        // The popup is dropped 200 px and animated back up by 200 over 400 ms, so it slides into
        // its layout position while the reveal runs.
        popup.setY(popup.getY() + 200);
        popup.animate().translationYBy(-200).setDuration(400).setInterpolator(new DecelerateInterpolator(3));
    }

    /**
     * Reverses openFabMenu: re-highlights selectedTab, rotates the button from 45 back to 0
     * degrees and shrinks the reveal radius from the container height to 0 over 200 ms.
     */
    final void closeFabMenu() {
        selectTab(selectedTab);
        fabButton.setTextColor(getResources().getColor(R.color.color_white_shade_2));
        fabButton.setRotation(45);
        fabButton.animate().rotationBy(-45f).setInterpolator(new OvershootInterpolator(5.0f)).setDuration(200);
        fabButton.setSelected(false);

        Rect rect = new Rect();
        findViewById(R.id.menu_container).getHitRect(rect);

        RevealAnimator animator = RevealAnimationUtils.createCircularReveal(findViewById(R.id.menu_container), rect.centerX(), rect.bottom, rect.height(), 0);

        animator.setDuration(200);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new HomeErrorListener(this));
        animator.start();
    }

    /**
     * Updates the held profile with the returned vanity URL and name; ignored when no profile is
     * held.
     */
    @Override
    public void onResult(String vanityUrl, String name) {
        if (profile != null) {
            profile.setVanityUrl(vanityUrl);
            profile.setName(name);
        }
    }

    /**
     * Hides the tooltip overlay and the action bar overlay and restores the primary dark status
     * bar colour, undoing onTooltipShown, which sets it to black.
     */
    @Override
    public void onTooltipClose(Tooltip tooltip, boolean fromUser, boolean permanent) {
        findViewById(R.id.tooltip_overlay).setVisibility(View.GONE);
        getSupportActionBar().getCustomView().findViewById(R.id.actionbar_overlay).setVisibility(View.GONE);
        UiUtils.setStatusBarColor2(this, R.color.color_primary_dark);
    }

    @Override
    public void onTooltipFailed(Tooltip tooltip) {
    }

    @Override
    public void onTooltipShown(Tooltip tooltip) {
        UiUtils.setStatusBarColor2(this, R.color.color_absolute_black);
    }

    @Override
    public void onTooltipHidden(Tooltip tooltip) {
    }

    /**
     * Reads the activity's stored intent; since onNewIntent does not call setIntent, getIntent
     * still returns the launching intent, so a later intent's collections extra is not seen here.
     * The collections tab opens only when the extra is true.
     */
    @Override
    public void onRefresh() {
        try {
            if (getIntent() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null && bundle.containsKey("collections")) {
                    if (bundle.getBoolean("collections")) {
                        showCollectionsTab();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * handleIntent runs before super.onNewIntent and works on the new intent directly.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
        super.onNewIntent(intent);
    }

    public void feedback(View view) {
        startActivity(new Intent(Home.this, FeedbackPage.class));
    }

    /**
     * Opens the store listing through its market scheme; with no app to handle it,
     * ActivityNotFoundException is swallowed and nothing happens.
     */
    public void rate(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.application.zomato")));
        } catch (ActivityNotFoundException ignored) {
        } catch (Exception ignored) {
        }
    }

    /**
     * Stores the flag and recomputes the notification dot at once.
     */
    public void setShowNotifications(boolean show) {
        showNotifications = show;
        updateNotificationDot();
    }

    private void startUploadFromBundle(Bundle bundle) {
        if (getFragment(2) != null)
            ((FeedFragment) getFragment(2)).startUploadFromBundle(bundle, Home.this);
    }

    /**
     * Configures the support action bar to show only the custom home_action_bar view. A failure in
     * setDisplayShowTitleEnabled is logged and setup continues with the remaining settings and
     * listeners.
     */
    private void setupActionBar() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            try {
                actionBar.setDisplayShowTitleEnabled(false);
            } catch (Throwable e) {
                Crashlytics.logException(e);
            }
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(false);
            actionBar.setCustomView(inflater.inflate(R.layout.home_action_bar, null));

            updateCityHeader();
            setupActionBarListeners();

            findViewById(R.id.create_collection_text_actionbar).setOnClickListener(new CollectionTabClickListener(this));
        }
    }

    /**
     * Picks the header text: the selected entity's name when one exists and the pager is not on
     * collections (page 1), otherwise the city name, otherwise empty, which hides the view.
     * Example: on page 1 with both entity and city set, the city name is shown; with pager null,
     * as during setupActionBar, the entity is skipped too.
     */
    private void updateCityHeader() {
        TextView cityName = (TextView) findViewById(R.id.home_header_city_text);
        String title = "";
        if (zomatoApp != null && zomatoApp.getSelectedEntity() != null && zomatoApp.getSelectedEntity().getEntityName() != null && pager != null && pager.getCurrentItem() != 1) {
            title = zomatoApp.getSelectedEntity().getEntityName();
        } else if (cityInfo != null) {
            title = cityInfo.getName();
        }

        if (title.length() > 0) {
            cityName.setVisibility(View.VISIBLE);
            cityName.setText(title);
        } else {
            cityName.setVisibility(View.GONE);
        }
    }

    /**
     * Logs the tap with the current tab name and opens city selection under request code 787;
     * onActivityResult refreshes the account drawer when that returns RESULT_OK.
     */
    final void navigateToSelectCity() {
        JumboAnalytics.trackTap(Home.this, "opened_location_search", getCurrentTabName(), "navigation_bar", "", "button_tap");
        Intent intent = new Intent(Home.this, SelectCity.class);
        intent.putExtra("source", "home");
        startActivityForResult(intent, 787);
    }

    /**
     * Shows the ordering shortcut only while the ordering switch is on; any exception, such as
     * from a missing view, is printed and ignored.
     */
    public void updateOrderingShortcut() {
        try {
            if (AppUtils.getOrderingSwitchState(this)) {
                findViewById(R.id.ordering_shortcut).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.ordering_shortcut).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles taps on the four shortcut views. A view whose alpha is not exactly 1.0 is treated as
     * disabled and its flow does not start. Logged-out users are sent to login instead of the
     * photo and review flows, and openCreateCollection does the same for collections.
     */
    public void actionBarSelected(View view) {
        String eventTrackingName = "";
        String event = "";
        switch (view.getId()) {
            case R.id.upload_picture_shortcut:
                // Marked pending before the alpha and login checks and cleared only after
                // uploadPhoto runs, so onRequestPermissionsResult can continue the upload once
                // permissions arrive.
                uploadPending = true;
                if (view.getAlpha() == 1.0f) {
                    event = "AddPhotoClicked";
                    eventTrackingName = "started_photo_upload_flow";
                    if (AppUtils.isLoggedIn(context)) {
                        // Storage is requested only if the camera call returns true; when either
                        // returns false the upload waits for onRequestPermissionsResult, whose
                        // codes 4 and 5 retry both checks.
                        if (PermissionHelper.requestCameraPermission(Home.this) && PermissionHelper.requestStoragePermission(Home.this)) {
                            uploadPhoto(view);
                            uploadPending = false;
                        }
                    } else {
                        AppUtils.openLogin(false, Home.this);
                    }

                }
                break;

            case R.id.write_review_shortcut:
                if (view.getAlpha() == 1.0f) {
                    event = "AddReviewClicked";
                    eventTrackingName = "started_write_review_flow";
                    if (AppUtils.isLoggedIn(context)) {
                        writeReview(view);
                    } else {
                        AppUtils.openLogin(false, Home.this);
                    }
                }
                break;

            case R.id.ordering_shortcut:
                if (view.getAlpha() == 1.0f) {
                    event = "OrderingIconClicked";
                    eventTrackingName = "order_delivery_search";
                    JumboAnalytics.trackJEvent(getApplicationContext(), JEvent.builder().setEventName("O2Plus").build());
                    OrderSDK.startOnlineOrdering(context, AppUtils.getOrderingParams());
                }
                break;

            case R.id.create_collection_shortcut:
                if (view.getAlpha() == 1.0f) {
                    event = "CreateACollectionClicked";
                    eventTrackingName = "started_collection_creation_flow";
                    openCreateCollection("plus_button");
                }
                break;

            default:
                break;
        }

        // Runs for every view id, including unmatched ones and disabled shortcuts, so empty event
        // and tracking names can be sent.
        trackHomeEvent(event);
        JumboAnalytics.trackTap(Home.this, eventTrackingName, "tab_bar", "plus_button", "", "button_tap");
    }

    /**
     * Opens collection creation with the trigger source as an extra, or login when signed out.
     */
    void openCreateCollection(String triggerIdentifier) {
        if (AppUtils.isLoggedIn(context)) {
            Intent intent = new Intent(Home.this, CreateCollection.class);
            intent.putExtra("trigger_source", triggerIdentifier);
            startActivity(intent);
        } else {
            AppUtils.openLogin(false, Home.this);
        }
    }

    /**
     * Tears down in order: marks destroyed, detaches the pager adapter, removes upload, location,
     * fragment, entity and connection listeners, clears the image cache, unregisters receivers and
     * closes the shared database holders. Everything runs in one try; if a step throws, later
     * steps are skipped, the error is logged and super.onDestroy runs on the catch path.
     */
    @Override
    public void onDestroy() {
        try {
            destroyed = true;
            if (pager != null) {
                pager.getAdapter().setPrimaryItem(pager, 0, null);
                pager.setAdapter(null);
                pager.removeAllViewsInLayout();
            }

            UploadManager2.removeListener(uploadListener);

            // Once null, getFragment returns null and the checks on fragmentCache elsewhere skip
            // their work.
            if (fragmentCache != null) {
                fragmentCache.clear();
                fragmentCache = null;
            }

            if (zomatoApp != null) {
                if (zomatoApp.locationUpdater != null) {
                    zomatoApp.locationUpdater.removeCallback(this);
                }
                zomatoApp.removeFragmentListener(this);
                zomatoApp.removeEntityListener(this);
                if (zomatoApp.imageCache != null) {
                    zomatoApp.imageCache.clear();
                }
            }
            ListenerRegistry.removeListener(connectionListener);

            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(newsfeedReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(pushNotificationReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(branchReceiver);

            // The tab receiver is nulled after unregistering, so this guard stops it being
            // unregistered twice.
            if (tabNotificationReceiver != null) {
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tabNotificationReceiver);
                tabNotificationReceiver = null;
            }

            // getInstance runs before the static database field is read and closed.
            CacheManager.getInstance();
            CacheManager.database.close();
            UserServiceLocator.service.close();
            UploadStore.helper.close();
            LocationsDatabaseHolder.instance.close();
            MapLocationsDatabaseHolder.instance.close();
            UserStoreHolder.instance.close();
            SuggestionsDatabaseHolder.instance.close();
            ZLocationsDatabaseHolder.instance.close();
            super.onDestroy();

        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
            super.onDestroy();
        }
    }

    /**
     * The find-friends container is shown only by showFeedTab.
     */
    final void setupFindFriends() {
        findViewById(R.id.find_friends_action_bar_container).setOnClickListener(new FindFriendsClickListener(this));
    }

    private void setupActionBarListeners() {
        findViewById(R.id.icon_search).setOnClickListener(new SearchClickListener(this));
        findViewById(R.id.icon_bookmarks).setOnClickListener(new BookmarksClickListener2(this));
        findViewById(R.id.home_header_city_container).setOnClickListener(new SelectCityClickListener(this));
    }

    /**
     * Logs a tap whose tab is fixed to home_tab.
     */
    final void trackHomeTap(String eventKey, String trackingName) {
        JumboAnalytics.trackTap(Home.this, eventKey, "home_tab", trackingName, "", "button_tap");
    }

    /**
     * Returns the fragment for a pager position. A missing cache entry falls back to the adapter's
     * instantiateItem, whose exceptions are swallowed and give null; an entry whose referent was
     * collected returns null without that fallback. After onDestroy the cache is null and the
     * result is always null.
     */
    Fragment getFragment(int position) {
        Fragment f = null;

        if (fragmentCache != null) {
            SoftReference<Fragment> ref = fragmentCache.get(position);
            if (ref == null) {

                HomePagerAdapter adapter = (HomePagerAdapter) pager.getAdapter();
                if (adapter != null) {
                    try {
                        f = (Fragment) adapter.instantiateItem(pager, position);
                    } catch (Exception e) {
                    }
                }
            } else {
                f = ref.get();
            }
        }

        return f;
    }

    /**
     * checkinShown latches once the checkinFirstRunShown preference is non-zero, after which later
     * focus gains skip both preference reads.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !checkinShown) {
            if (prefs.getInt("checkinFirstRunShown", 0) == 0) {
                if (prefs.getInt("APP_RUN_COUNTER", 0) == 1) {

                }
            } else {
                checkinShown = true;
            }
        }
    }

    /**
     * Starts photo upload under request code 2331, also passed as an extra, with homeFab as the
     * source; the View argument is unused and may be null, as when called from
     * onRequestPermissionsResult.
     */
    public void uploadPhoto(View v) {
        Intent intent = new Intent(this, PhotoUploadActivity.class);
        intent.putExtra("request_code", 2331);
        intent.putExtra("photo_upload_source", "homeFab");
        startActivityForResult(intent, 2331);
    }

    /**
     * Opens restaurant selection for a review under request code 2333; with RESULT_OK,
     * onActivityResult passes the returned extras to the feed fragment's upload handling.
     */
    public void writeReview(View v) {
        Intent recent = new Intent(Home.this, ChooseRestaurantForReview.class);
        recent.putExtra("source", "OrderingHome");
        recent.putExtra("trigger_identifier", "plus_button");
        this.startActivityForResult(recent, 2333);
    }

    /**
     * Routes by request code: 2333 and 101 with RESULT_OK hand the returned extras to the feed
     * fragment when it is attached; 1501 with RESULT_OK opens the home tab; 19993 is ignored; 787
     * refreshes the account drawer; 3002 with result code 11 updates a collection in the feed. Any
     * other code, including 2331 and 500, goes to the active Facebook Session, whose exceptions
     * are swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 2333 && requestCode != 101) {
            if (requestCode == 1501 && resultCode == RESULT_OK) {
                showHomeTab();
            } else if (requestCode != 19993) {
                if (requestCode == 787) {
                    if (resultCode == RESULT_OK && fragmentCache != null && fragmentCache.get(3) != null) {
                        ((MyAccountFragment) fragmentCache.get(3).get()).updateDrawerVisibility();
                    }
                } else if (requestCode == 3002) {
                    // Result code 11 with a collection_respone extra updates that collection's
                    // item in the feed, keyed by its user collection id.
                    if (resultCode == 11 && fragmentCache != null && fragmentCache.get(3) != null && data != null && data.getExtras() != null && data.getExtras().getSerializable("collection_respone") != null) {
                        Collection2 collection2 = (Collection2) data.getExtras().getSerializable("collection_respone");
                        ((FeedFragment) fragmentCache.get(2).get()).updateItemDetails(collection2.getUserCollectionId(), collection2);
                    }
                } else {
                    try {
                        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
                    } catch (Exception e) {
                    }
                }
            }
        } else if (resultCode == RESULT_OK && getFragment(2) != null && getFragment(2).isAdded()) {
            Bundle result = data.getExtras();
            if (result != null) {
                FeedFragment fragment = (FeedFragment) getFragment(2);
                fragment.startUploadFromBundle(result, Home.this);
            }
        }
    }

    /**
     * The first match consumes the press: a visible search suggestions panel is toggled, an open
     * shortcut menu is closed, a showing showcase swallows it, a non-home tab returns to home, a
     * home page scrolled away from the top scrolls up; only otherwise does the activity handle it
     * normally. Any exception falls back to the default behaviour and is logged.
     */
    @Override
    public void onBackPressed() {
        try {
            SearchSuggestionsFragment f = ((SearchSuggestionsFragment) getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG"));
            if (f != null && f.isVisible()) {
                f.toggleSearchPanel(true);
            } else if (fabButton.isSelected()) {
                closeFabMenu();
            } else if (!ShowcaseHelper.getInstance2().isShowing()) {
                if (pager != null && pager.getCurrentItem() != 0) {
                    showHomeTab();
                } else {
                    if (getFragment(0) != null && getFragment(0).isAdded() && (((AdsHomeFragment) getFragment(0)).isAtTop() == false)) {
                        ((AdsHomeFragment) getFragment(0)).scrollToTop();
                    } else {
                        super.onBackPressed();
                    }
                }
            }
        } catch (Exception e) {
            super.onBackPressed();
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * The dot and showcase checks run before super.onResume, and resumed is set before the try, so
     * the flag holds even if later work throws. Each later step is one-shot work keyed in fields
     * or preferences, and an exception in any step skips those after it.
     */
    @Override
    public void onResume() {
        updateNotificationDot();
        maybeShowShowcase();
        resumed = true;

        try {
            super.onResume();

            if (fabButton.isSelected()) {
                closeFabMenu();
            }

            // A pending promo check refreshes user data and the account drawer once, then clears
            // itself.
            if (pendingPromoCheck) {
                refreshUserData();
                if (fragmentCache.get(3) != null) {
                    ((MyAccountFragment) fragmentCache.get(3).get()).updateDrawerVisibility();
                }
                pendingPromoCheck = false;
            }

            if (prefs == null) {
                prefs = AppPreferences.getPrefs();
            }

            // A NEW_ORDER_PLACED value of 1 for a logged-in user forces a wallet refresh below and
            // is consumed; put then remove on the same editor leaves the key absent, so later
            // reads see the default 0. The account tooltip is scheduled only if it has not been
            // flagged yet.
            if ((prefs.getInt("NEW_ORDER_PLACED", 0) == 1) && ZUtil.isUserLoggedIn(this)) {
                refreshOnResume = true;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("NEW_ORDER_PLACED", 0);
                editor.remove("NEW_ORDER_PLACED");
                editor.apply();
                if (!AppPreferences.isShowOrderTooltip()) {
                    scheduleAccountTooltip();
                }
            }

            // WalletTask runs only for a pending refresh while ordering is on and the user is
            // logged in; otherwise the cached balance display and amount from preferences are
            // broadcast. Example: with no stored amount, the default 0.00 parses to 0.0f.
            if (refreshOnResume && AppUtils.getOrderingSwitchState(this) && AppUtils.isLoggedIn(this)) {
                new WalletTask(Home.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                refreshOnResume = false;
            } else {
                ZWallet wallet = new ZWallet();
                wallet.setBalance_display(prefs.getString("zCreditBalance", ""));
                wallet.setBalance(Float.valueOf(prefs.getString("zCreditBalanceAmount", "0.00")));
                WalletRegistry.notifyWallet(wallet);
            }

            // A logged-out user with a stored referral code sees the promo-unlocked dialog once
            // and the flag is removed with commit; a blank code leaves the flag in place for a
            // later resume.
            if (!AppUtils.isLoggedIn(this) && prefs.getBoolean("showPromoUnlockedDialog", false)) {
                String promoCode = prefs.getString("referral_promo_code", "");
                if (promoCode.trim().length() > 0) {
                    showPromoUnlockedDialog(promoCode);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("showPromoUnlockedDialog", false);
                    editor.remove("showPromoUnlockedDialog");
                    editor.commit();
                }
            }

            // A stored deep link URL is opened as an ACTION_VIEW intent and then cleared, so later
            // resumes do not open it again.
            String deepLinkUrl = prefs.getString("BRANCH_DEEPLINK_URL", "");
            if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(deepLinkUrl));
                startActivity(intent);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("BRANCH_DEEPLINK_URL", "");
                editor.remove("BRANCH_DEEPLINK_URL");
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the dialog by action id: 7 asks to switch to the detected city, named via
     * currentCityId; 1372 and 1373 ask to delete a photo or a review; 0 and any other id show
     * nothing. code and id are passed through to ConfirmDialogFragment.
     */
    public void showConfirmDialog(int actionId, int code, int id) {

        if (actionId == 7) {
            ConfirmDialogFragment.newInstance(getResources().getString(R.string.change_city_dialog, zomatoApp.getCityName(zomatoApp.currentCityId)), actionId, code, id).show(getSupportFragmentManager(), "dialog");
        } else if (actionId == 0) {
        } else if (actionId == 1372) {
            ConfirmDialogFragment.newInstance(getResources().getString(R.string.photo_delete_ask), actionId, code, id).show(getSupportFragmentManager(), "dialog");
        } else if (actionId == 1373) {
            ConfirmDialogFragment.newInstance(getResources().getString(R.string.review_delete_ask), actionId, code, id).show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * With a non-zero currentCityId it persists the id and city name and raises cityChanged.
     * Whenever cityChanged is set, including by an earlier saveDetectedCity, it clears it, selects
     * the current entity, changes the app's city, refreshes the header and fetches search tags and
     * settings for the new city.
     */
    final void changeToDetectedCity() {

        if (zomatoApp.currentCityId != 0) {

            zomatoApp.cityId = zomatoApp.currentCityId;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("city_id", zomatoApp.cityId);
            editor.putString("city_name", zomatoApp.getCityName(zomatoApp.cityId));
            editor.commit();
            cityChanged = true;

        }

        if (cityChanged) {
            cityChanged = false;
            zomatoApp.setSelectedEntity(zomatoApp.getCurrentEntity());

            zomatoApp.changeCity(zomatoApp.getCityById(zomatoApp.currentCityId));
            updateCityHeader();

            CitySearchManager.getInstance().fetchSelectedCitySearchTags(zomatoApp.cityId, prefs.getInt("uid", 0), AppUtils.getOrderingSwitchState((Context) Home.this));
            CitySearchManager.getInstance().fetchCitySettings(zomatoApp.cityId, AppUtils.getOrderingSwitchState((Context) Home.this), true);
        }
    }

    /**
     * Cancels the upload at the given feed position, only when the feed fragment exists and is
     * attached.
     */
    public void refreshFeedItem(int position) {
        if (getFragment(2) != null && getFragment(2).isAdded()) {
            ((FeedFragment) getFragment(2)).cancelUpload(position);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Forwards a review event to the feed fragment to reload its page, only when it is attached.
     */
    public void updateFeedReview(String event, int reviewId) {
        if (getFragment(2) != null && getFragment(2).isAdded()) {
            ((FeedFragment) getFragment(2)).loadFeedPage(event, reviewId);
        }
    }

    @Override
    public void onLocationUpdated(Location location) {
        // While the launch-time skip flag is set, coordinates are ignored, and this path then
        // clears the flag. A city is acted on only when the detected currentCityId is non-zero. A
        // pending manual detection saves the detected city; otherwise the change dialog is shown
        // only while the updater is active, the cities differ and the window has focus.
        if (!skipLocationCallback) {
            AppUtils.log(className, "onCoordinatesIdentified" + " zapp.currentcity- " + zomatoApp.currentCityId);
            AppUtils.log(className, "onCoordinatesIdentified" + " zapp.cityid- " + zomatoApp.cityId);
            // The detect icon replaces its loader before any city decision is made.
            if (detectingLocation) {
                ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
                findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
                detectingLocation = false;
            }
            if (zomatoApp.currentCityId != 0) {

                try {
                    if (locationPending) {

                        saveDetectedCity();
                        locationPending = false;

                    } else {
                        // Example: selected city 1 and detected city 4, with autoDetect on and
                        // window focus, open dialog 7 through the activity's showDialog rather
                        // than showConfirmDialog; equal ids or no focus show nothing.
                        if (zomatoApp.locationUpdater.autoDetect && (zomatoApp.cityId != zomatoApp.currentCityId && hasWindowFocus())) {
                            showDialog(7);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        skipLocationCallback = false;
    }

    /**
     * Like the other failure callbacks, it only restores the detect icon when a detection is
     * running, and clears the launch skip flag.
     */
    @Override
    public void onLocationInterrupted() {
        if (!skipLocationCallback) {
            if (detectingLocation) {
                ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
                findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
                detectingLocation = false;
            }
        }
        skipLocationCallback = false;
    }

    /**
     * Unlike onLocationInterrupted, a running detection also gets a zomato_not_available_city
     * toast.
     */
    @Override
    public void onLocationUnavailable() {
        if (!skipLocationCallback) {
            if (detectingLocation) {
                ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
                findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.zomato_not_available_city), Toast.LENGTH_SHORT).show();
                detectingLocation = false;
            }
        }
        skipLocationCallback = false;
    }

    /**
     * Does not consult the skip flag. The change-city dialog appears at most once per activity
     * instance and only while resumed, with a non-zero detected city that differs from the
     * selected one; a running detection's loader is restored either way.
     */
    @Override
    public void onDifferentCity() {
        if (!changeCityDialogShown) {
            if (resumed) {
                if ((zomatoApp.currentCityId != 0 && (zomatoApp.cityId != zomatoApp.currentCityId))) {
                    showConfirmDialog(7, 0, 0);
                    changeCityDialogShown = true;
                }
            }
        }
        if (detectingLocation) {
            ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
            findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
            detectingLocation = false;
        }
    }

    @Override
    public void onLocationReset() {
        if (!skipLocationCallback) {
            if (detectingLocation) {
                ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
                findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
                detectingLocation = false;
            }
        }
        skipLocationCallback = false;// Reset this flag
    }

    /**
     * Both this and onGeocodeError show the could_not_detect_city toast when a detection was
     * running.
     */
    @Override
    public void onDataRefresh() {
        if (!skipLocationCallback) {
            if (detectingLocation) {
                ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
                findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.could_not_detect_city), Toast.LENGTH_SHORT).show();
                detectingLocation = false;
            }
        }
        skipLocationCallback = false;
    }

    /**
     * Same handling as onDataRefresh, including the could_not_detect_city toast.
     */
    @Override
    public void onGeocodeError() {
        if (!skipLocationCallback) {
            if (detectingLocation) {
                ((IconFont)findViewById(R.id.detect_location_icon)).setVisibility(View.VISIBLE);
                findViewById(R.id.detect_location_loader).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.could_not_detect_city), Toast.LENGTH_SHORT).show();
                detectingLocation = false;
            }
        }
        skipLocationCallback = false;
    }

    /**
     * Persists the detected city as the selected one and raises cityChanged without applying the
     * change; changeToDetectedCity applies it later. A zero currentCityId leaves everything
     * unchanged, and commit blocks until the values are written.
     */
    public void saveDetectedCity() {
        if (zomatoApp.currentCityId != 0) {

            zomatoApp.cityId = zomatoApp.currentCityId;

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("city_id", zomatoApp.cityId);
            editor.putString("city_name", zomatoApp.getCityName(zomatoApp.cityId));
            editor.commit();
            cityChanged = true;
        }
    }

    @Override
    public void onLocationIdentified() {
    }

    /**
     * Fills cityInfo from the app only when it is missing, then rewrites the header.
     */
    @Override
    public void onDataCleared() {
        if (cityInfo == null && zomatoApp != null) {
            cityInfo = zomatoApp.getCityById(zomatoApp.cityId);
        }
        updateCityHeader();
    }

    /**
     * A non-null city with a non-zero country id is taken as valid: it replaces cityInfo,
     * refreshes the ordering shortcut, header and collections, then fetches search tags and
     * settings for it. Any other result is ignored.
     */
    @Override
    public void onDataLoaded(City result) {
        if (result != null && result.getCountryId() != 0) {
            this.cityInfo = result;
            refreshOrderingShortcut();
            updateCityHeader();
            refreshCollections();
            onCityChanged();
            CitySearchManager.getInstance().fetchSelectedCitySearchTags(result.getCityId(), prefs.getInt("uid", 0), AppUtils.getOrderingSwitchState((Context) Home.this));

            loadCitySettings(result.getCityId(), AppUtils.getOrderingSwitchState((Context) Home.this));
        }
    }

    @Override
    public void onCityData(LocationDetails details) {
        updateCityHeader();
    }

    /**
     * Asks the collections page to select its current page, only when it is attached.
     */
    private void refreshCollections() {
        if (getFragment(1) != null && getFragment(1).isAdded()) {
            ((CollectionContainerFragment) getFragment(1)).selectCurrentPage();
        }
    }

    /**
     * Shows the smart share card for the content-uploaded action in an untitled, non-cancelable
     * dialog, so back and outside taps do not close it. No card means no dialog, and a
     * JSONException while building it is printed and skipped.
     */
    private void showSmartCard() {

        try {
            SmartShareCardView smartCard = SmartCardManager.getInstance(this).getCardToShow("user_action_content_uploaded");
            if (smartCard == null) return;
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(smartCard);
            dialog.setCancelable(false);

            smartCard.setPositiveAction(new DismissDialogClickListener(this, dialog), Home.this);
            smartCard.setNegativeAction(new CloseDialogClickListener(this, dialog));
            dialog.show();

        } catch (JSONException e) {

            e.printStackTrace();
        }

    }

    /**
     * Derives the dot from the static notification count and showNotifications. Logged in with a
     * positive count: dot shown and count pushed to the account page. Logged in with count 0 but
     * the flag set: the dot keeps its state and only first-run tips run. Logged out, or neither
     * count nor flag: dot hidden and the account page cleared. Example: count 2 while logged out
     * hides the dot.
     */
    public void updateNotificationDot() {

        try {

            int count = ZomatoService.notificationCount;

            MyAccountFragment accountFragment = (MyAccountFragment) getFragment(3);

            if (count > 0 || showNotifications) {

                if (AppUtils.isLoggedIn(context)) {

                    if (count > 0) {
                        findViewById(R.id.notification_dot).setVisibility(View.VISIBLE);

                        if (accountFragment != null && accountFragment.isAdded()) {
                            accountFragment.setNotificationCount(true, count);
                        }
                    }

                    // Tips run for any logged-in user with a count or the flag, after the dot
                    // update.
                    showFirstRunTips();

                } else {
                    findViewById(R.id.notification_dot).setVisibility(View.GONE);
                    if (accountFragment != null && accountFragment.isAdded()) {
                        accountFragment.setNotificationCount(false, 0);
                    }
                }
            } else {
                findViewById(R.id.notification_dot).setVisibility(View.GONE);
                if (accountFragment != null && accountFragment.isAdded()) {
                    accountFragment.setNotificationCount(false, 0);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    void trackHomeEvent(String event) {
        AnalyticsTracker.sendEvent(this, "Home", event, "");
    }

    /**
     * Closes an open shortcut menu first, then switches to the tapped tab; tapping the tab already
     * shown scrolls or resets that page instead. Every tap, including an unknown view id, is sent
     * to both analytics trackers, with an empty name for unknown ids.
     */
    public void onBottomTabClicked(View view) {

        if (fabButton.isSelected()) {
            closeFabMenu();
        }

        if (pager != null) {
            String trackingName = "";
            switch (view.getId()) {
                case R.id.home_tab_button:
                    if (pager.getCurrentItem() != 0) {
                        showHomeTab();
                    } else {
                        ((AdsHomeFragment) getFragment(0)).scrollToTop();
                    }
                    trackingName = "tapped_home_tab";
                    break;

                case R.id.collections_tab_button:
                    ShowcaseHelper.getInstance2().isShowing();
                    if (pager.getCurrentItem() != 1) {
                        showCollectionsTab();
                    } else {
                        ((CollectionContainerFragment) getFragment(1)).resetToFirstPage();
                    }
                    trackingName = "tapped_collections";
                    break;

                case R.id.dineline_tab_button:

                    ShowcaseHelper.getInstance2().isShowing();
                    if (pager.getCurrentItem() != 2) {
                        showFeedTab();
                    } else {
                        ((FeedFragment) getFragment(2)).scrollToTop();
                    }
                    trackingName = "tapped_feed_tab";
                    break;

                case R.id.account_tab_button:
                    if (pager.getCurrentItem() != 3) {
                        showAccountTab();
                    } else {
                        ((MyAccountFragment) getFragment(3)).scrollToTop();
                    }
                    trackingName = "tapped_account_tab";
                    break;

                default:
                    break;
            }
            AnalyticsTracker.sendEvent(this, "HomeBottomTabClicked", trackingName, "");
            JumboAnalytics.trackTap(this, trackingName, "tab_bar", "", "", "button_tap");
        }
    }

    /**
     * Account-tab chrome: clears showNotifications and refreshes the dot first, hides bookmarks,
     * search and the city header, and shows the notification container only for a stored uid above
     * 0. The pager moves to page 3 after the title is set.
     */
    private void showAccountTab() {

        showNotifications = false;
        updateNotificationDot();
        selectTab(3);
        findViewById(R.id.icon_bookmarks).setVisibility(View.GONE);
        findViewById(R.id.icon_search).setVisibility(View.GONE);
        findViewById(R.id.home_header_city_container).setVisibility(View.GONE);
        int uid = prefs.getInt("uid", 0);
        if (uid > 0) {
            findViewById(R.id.notification_container).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.notification_container).setVisibility(View.GONE);
        }
        findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.account));
        pager.setCurrentItem(3);
        findViewById(R.id.actionbar_title).setClickable(false);
        findViewById(R.id.find_friends_action_bar_container).setVisibility(View.GONE);
        findViewById(R.id.create_collection_text_actionbar).setVisibility(View.GONE);

    }

    /**
     * Feed-tab chrome: title set to food_feed, find-friends shown, and search, city header,
     * bookmarks and notifications hidden.
     */
    final void showFeedTab() {

        selectTab(2);
        pager.setCurrentItem(2);
        findViewById(R.id.icon_search).setVisibility(View.GONE);
        findViewById(R.id.home_header_city_container).setVisibility(View.GONE);
        findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.actionbar_title)).setText(getString(R.string.food_feed));
        findViewById(R.id.actionbar_title).setClickable(false);
        findViewById(R.id.icon_bookmarks).setVisibility(View.GONE);
        findViewById(R.id.actionbar_title).setVisibility(View.VISIBLE);
        findViewById(R.id.notification_container).setVisibility(View.GONE);
        findViewById(R.id.find_friends_action_bar_container).setVisibility(View.VISIBLE);
        findViewById(R.id.create_collection_text_actionbar).setVisibility(View.GONE);
    }

    /**
     * Collections-tab chrome: the city header stays visible but each part of it is made
     * non-clickable and its label reads Collections, and the create-collection text is shown.
     * updateCityHeader runs after the pager moves to page 1, so the header skips the entity name.
     */
    private void showCollectionsTab() {

        selectTab(1);
        findViewById(R.id.icon_bookmarks).setVisibility(View.GONE);
        findViewById(R.id.icon_search).setVisibility(View.GONE);
        findViewById(R.id.notification_container).setVisibility(View.GONE);
        findViewById(R.id.actionbar_title).setVisibility(View.GONE);
        findViewById(R.id.home_header_city_icon).setVisibility(View.GONE);
        findViewById(R.id.home_header_city_icon).setClickable(false);
        findViewById(R.id.city_header_text).setClickable(false);
        findViewById(R.id.home_header_city_text).setClickable(false);
        findViewById(R.id.home_header_city_container).setVisibility(View.VISIBLE);
        findViewById(R.id.home_header_city_container).setClickable(false);
        ((RelativeLayout) findViewById(R.id.home_action_bar_root)).setClickable(false);
        ((TextView) findViewById(R.id.city_header_text)).setText(getString(R.string.Collections));
        pager.setCurrentItem(1);
        findViewById(R.id.actionbar_title).setClickable(false);
        findViewById(R.id.find_friends_action_bar_container).setVisibility(View.GONE);
        findViewById(R.id.create_collection_text_actionbar).setVisibility(View.VISIBLE);
        findViewById(R.id.create_collection_text_actionbar).setClickable(true);
        updateCityHeader();

    }

    /**
     * Home-tab chrome: search, bookmarks and a clickable city header with the your_location label
     * are shown. The header and dot are refreshed after the pager moves to page 0, so
     * updateCityHeader may use the entity name.
     */
    private void showHomeTab() {
        selectTab(0);
        findViewById(R.id.actionbar_title).setVisibility(View.GONE);
        findViewById(R.id.notification_container).setVisibility(View.GONE);
        findViewById(R.id.icon_bookmarks).setVisibility(View.VISIBLE);
        findViewById(R.id.icon_search).setVisibility(View.VISIBLE);
        findViewById(R.id.home_header_city_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.home_header_city_icon).setClickable(true);
        findViewById(R.id.home_header_city_container).setVisibility(View.VISIBLE);
        findViewById(R.id.home_header_city_container).setClickable(true);
        ((RelativeLayout) findViewById(R.id.home_action_bar_root)).setClickable(true);
        ((TextView) findViewById(R.id.city_header_text)).setText(getString(R.string.your_location));
        pager.setCurrentItem(0);
        findViewById(R.id.actionbar_title).setClickable(false);
        findViewById(R.id.find_friends_action_bar_container).setVisibility(View.GONE);
        findViewById(R.id.create_collection_text_actionbar).setVisibility(View.GONE);
        updateCityHeader();
        updateNotificationDot();
    }

    /**
     * Shows at most one tip, by priority: the bookmark showcase when shouldShow reports id 1, else
     * the feed-tab notification tip when more than 3 notifications are pending, else the
     * collections tip when id 7 is due. Example: bookmark not due and a count of 5 show the
     * notification tip.
     */
    private void showFirstRunTips() {
        if (ShowcaseHelper.getInstance2().shouldShow(this, 1)) {
            ShowcaseHelper.getInstance2().showShowcase(this, findViewById(R.id.icon_bookmarks), "show_bookmark_first_run", "", getString(R.string.fr_see_bookmark_text), 2);
        } else if (ZomatoService.notificationCount > 3) {
            ShowcaseHelper.getInstance2().showShowcase(this, findViewById(R.id.dineline_tab_button), "notification_first_run", "", getString(R.string.fr_notification_text), 5);
        } else if (ShowcaseHelper.getInstance2().shouldShow(this, 7)) {
            ShowcaseHelper.getInstance2().showShowcase(this, findViewById(R.id.collections_tab_button), "collection_first_run", getString(R.string.fr_collection_title), getString(R.string.fr_collection_text), 5);
        }
    }

    /**
     * Greys every tab icon and label and hides every indicator, then highlights the chosen tab and
     * records it in selectedTab. The home tab's indicator is the view feed_selection_indicator.
     * Indices outside 0 to 3 leave everything grey and selectedTab unchanged, which openFabMenu
     * relies on.
     */
    private void selectTab(int index) {
        ((TextView) findViewById(R.id.home_tab_icon)).setTextColor(getResources().getColor(R.color.color_text_grey));
        ((TextView) findViewById(R.id.collection_tab_icon)).setTextColor(getResources().getColor(R.color.color_text_grey));
        ((TextView) findViewById(R.id.dineline_tab_icon)).setTextColor(getResources().getColor(R.color.color_text_grey));
        ((TextView) findViewById(R.id.account_tab_icon)).setTextColor(getResources().getColor(R.color.color_text_grey));
        ((TextView) findViewById(R.id.home_tab_text)).setTextColor(getResources().getColor(R.color.color_text_grey));
        ((TextView) findViewById(R.id.collection_tab_text)).setTextColor(getResources().getColor(R.color.color_text_grey));
        ((TextView) findViewById(R.id.dineline_tab_text)).setTextColor(getResources().getColor(R.color.color_text_grey));
        ((TextView) findViewById(R.id.account_tab_text)).setTextColor(getResources().getColor(R.color.color_text_grey));
        findViewById(R.id.feed_selection_indicator).setVisibility(View.GONE);
        findViewById(R.id.dineline_selection_indicator).setVisibility(View.GONE);
        findViewById(R.id.collection_selection_indicator).setVisibility(View.GONE);
        findViewById(R.id.account_selection_indicator).setVisibility(View.GONE);
        switch (index) {
            case 0:
                selectedTab = 0;
                ((TextView) findViewById(R.id.home_tab_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.home_tab_text)).setTextColor(getResources().getColor(R.color.color_white));
                findViewById(R.id.feed_selection_indicator).setVisibility(View.VISIBLE);
                break;
            case 1:
                selectedTab = 1;
                ((TextView) findViewById(R.id.collection_tab_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.collection_tab_text)).setTextColor(getResources().getColor(R.color.color_white));
                findViewById(R.id.collection_selection_indicator).setVisibility(View.VISIBLE);
                break;
            case 2:
                selectedTab = 2;
                ((TextView) findViewById(R.id.dineline_tab_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.dineline_tab_text)).setTextColor(getResources().getColor(R.color.color_white));
                findViewById(R.id.dineline_selection_indicator).setVisibility(View.VISIBLE);
                break;
            case 3:
                selectedTab = 3;
                ((TextView) findViewById(R.id.account_tab_icon)).setTextColor(getResources().getColor(R.color.color_white));
                ((TextView) findViewById(R.id.account_tab_text)).setTextColor(getResources().getColor(R.color.color_white));
                findViewById(R.id.account_selection_indicator).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {

        super.onPostCreate(savedInstanceState);

        if (destroyed) {

        }
    }

    /**
     * Opens notifications under request code 500 with MePage as the source, or login when signed
     * out.
     */
    public void notifications(View view) {
        if (AppUtils.isLoggedIn(context)) {
            trackHomeEvent("DrawerNotifications");
            startActivityForResult(new Intent(Home.this, ShowNotification.class).putExtra("source", "MePage"), 500);

        } else {
            AppUtils.openLogin(false, Home.this);
        }
    }

    public void onCityChanged() {

    }

    /**
     * Fetches settings for the city through the shared CitySearchManager, passing true as the
     * final flag.
     */
    public void loadCitySettings(int cityId, boolean isOrderingSwitchOn) {
        CitySearchManager.getInstance().fetchCitySettings(cityId, isOrderingSwitchOn, true);
    }

    /**
     * resumed is cleared before super.onPause, so smart cards and the city-change dialog stay
     * hidden while paused.
     */
    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    /**
     * The callback is kept in a field so onDestroy can remove the same instance.
     */
    private void registerUploadListener() {
        uploadListener = new UploadCallback(this);
        UploadManager2.addListener(uploadListener);
    }

    /**
     * Kept in a field so onDestroy can remove the same instance.
     */
    private void registerConnectionListener() {
        connectionListener = new ReadyListener(this);
        ListenerRegistry.addListener(connectionListener);
    }

    /**
     * Starts HomeConfigTask and UserDataTask on the thread pool, then handles one promo step: a
     * saved referral code is verified once and its keys removed, otherwise a saved promo-applied
     * message is shown once. Blank codes or messages leave their flags for a later call. City data
     * reload, feed reset and logout visibility follow and still run if the launch or promo step
     * throws, since that block only logs.
     */
    private void refreshUserData() {

        try {
            new HomeConfigTask(Home.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            new UserDataTask(Home.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

            if (prefs.getBoolean("callVerifyPromoSaveInviteAsync", false)) {
                String promoCode = prefs.getString("referral_promo_code", "");
                if (promoCode.trim().length() > 0) {
                    new PromoVerifyTask(Home.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{promoCode});
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("callVerifyPromoSaveInviteAsync", false);
                    editor.putString("referral_promo_code", "");
                    editor.remove("callVerifyPromoSaveInviteAsync");
                    editor.remove("referral_promo_code");
                    editor.commit();
                }
            } else if (prefs.getBoolean("showPromoAppliedDialog", false)) {
                String title = prefs.getString("promo_status_title", "");
                String message = prefs.getString("promo_status_message", "");

                if (message.trim().length() > 0) {
                    showShowcaseDialog(title, message);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("showPromoAppliedDialog", false);
                    editor.putString("promo_status_title", "");
                    editor.putString("promo_status_message", "");
                    editor.remove("showPromoAppliedDialog");
                    editor.remove("promo_status_title");
                    editor.remove("promo_status_message");
                    editor.commit();
                }
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }

        refreshAppState();

        if (getFragment(2) != null && getFragment(2).isAdded()) {
            ((FeedFragment) getFragment(2)).resetFeed();
        }

        updateLogoutVisibility();

    }

    private void updateLogoutVisibility() {
        if (fragmentCache.get(3) != null) {
            ((MyAccountFragment) fragmentCache.get(3).get()).setViewVisible(R.id.logout_container, AppUtils.isLoggedIn(context));
        }
    }

    /**
     * Fetches a showcase campaign only for logged-in users whose stored showcase_timestamp is due
     * per AppUtils.isShowcaseDue; saveShowcaseCampaign writes that timestamp in seconds.
     */
    private void maybeShowShowcase() {
        long timestamp = prefs.getLong("showcase_timestamp", 0L);
        if (AppUtils.isLoggedIn(this) && AppUtils.isShowcaseDue(timestamp, context)) {
            fetchShowcase();
        }
    }

    /**
     * Reads the flag from AppPreferences directly rather than the cached prefs field.
     */
    final boolean isShowcaseCampaignInPrefs() {
        return AppPreferences.getPrefs().getBoolean("showcase_campain_in_prefs", false);
    }

    /**
     * Catches both Exception and Error, so a rejected or failing task launch is logged instead of
     * breaking onResume.
     */
    private void fetchShowcase() {
        try {
            new ShowcaseTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } catch (Exception | Error e) {
            Crashlytics.logException(e);
        }
    }

    @NonNull
    final ShowcaseImageTask createShowcaseImageTask() {
        return new ShowcaseImageCallback(this);
    }

    /**
     * Uses the detected city when non-zero and the selected city otherwise, for both the click
     * listener and campaign tracking. The button colour text gets a # prefix before parsing, so
     * FF5722 becomes #FF5722; Color.parseColor throws IllegalArgumentException for text it cannot
     * parse. The view is tracked with 1 as the third argument just before the dialog shows.
     */
    public void showCampaignDialog(CampaignData info) {
        int cityId = (zomatoApp.currentCityId == 0) ? zomatoApp.cityId : zomatoApp.currentCityId;
        ShowcaseClickListener okListener = new ShowcaseClickListener(this, info, cityId);
        int darkColor = Color.parseColor("#" + info.getActionButtonColor());
        Dialog showcaseDialog = ShowcaseDialogs.showShowcase(this, info.getImage(), info.getTitleText(), info.getBodyText(), info.getActionButtonText(), darkColor,
                okListener, false);
        showcaseDialog.setOnDismissListener(new ShowcaseDismissListener(this));
        AppUtils.trackCampaign(cityId, info, 1, context);
        showcaseDialog.show();
    }

    /**
     * Stores the campaign id with the current time in seconds; a null prefs or null campaign
     * writes nothing.
     */
    void saveShowcaseCampaign(CampaignData info) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (info != null) {
                editor.putInt("showcase_campaign_id", info.getCampaignId());
                editor.putLong("showcase_timestamp", (System.currentTimeMillis() / 1000));
                editor.commit();
            }
        }
    }

    /**
     * Yields 0 when no campaign has been saved.
     */
    final int getShowcaseCampaignId() {
        return prefs.getInt("showcase_campaign_id", 0);
    }

    /**
     * Builds a dialog from custom_showcase_dialog_layout whose action is labelled order_now_value;
     * back closes it but outside taps do not.
     */
    final void showShowcaseDialog(String title, String message) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_showcase_dialog_layout);
        ((ZTextView) dialog.findViewById(R.id.showcase_title)).setText(title);
        ((ZTextView) dialog.findViewById(R.id.showcase_description)).setText(message);
        ((ZTextView) dialog.findViewById(R.id.showcase_action)).setText(getResources().getString(R.string.order_now_value));
        ((ZTextView) dialog.findViewById(R.id.showcase_action)).setTextColor(getResources().getColor(R.color.z_green_font_color_feedback));
        dialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.drawable.showcase_background));
        dialog.findViewById(R.id.dialog_dismiss).setOnClickListener(new CancelDialogClickListener(this, dialog));
        dialog.findViewById(R.id.showcase_action).setOnClickListener(new StartOrderingClickListener(this, dialog));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        AppUtils.log("test", "showing dialog");
    }

    /**
     * Offers login for an unlocked referral code. setCancelable(true) on the created dialog
     * overrides the builder's false, so back closes it while outside taps do not.
     */
    void showPromoUnlockedDialog(String promoCode) {

        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);

        builder.setTitle(getResources().getString(R.string.hey));
        builder.setMessage(getResources().getString(R.string.promo_code_unlocked, promoCode));

        builder.setCancelable(false).setPositiveButton(getResources().getString(R.string.Login), new LoginDialogClickListener(this))
                .setNegativeButton(getResources().getString(R.string.not_now), new DialogDismissListener(this));

        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        AppUtils.log("test", "showing dialog");


    }

    /**
     * Compares launcher apps against the apps map (package to label) and the package set saved
     * last time. Packages found now and saved before are dropped from the saved set; found but not
     * saved are reported as newly installed; what remains saved is reported as uninstalled.
     * Example: map {a:A, b:B, c:C}, saved {a, c}, installed a and b gives newly B, uninstalled C,
     * and saves {a, b}. The map is modified in place.
     */
    void trackInstalledApps(HashMap<String, String> apps) {
        Set<String> knownInstalledAppPackages = prefs.getStringSet("appsInitiallyPresent", new HashSet<String>());
        Set<String> currentInstalledAppPackages = new HashSet<>();

        // Tracks whether one fixed package is installed, independent of the map.
        boolean hasSwiggyApp = false;

        PackageManager pm = getPackageManager();
        // traversing through all apps
        String newlyInstalledApps = "", uninstalledApps = "";
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
        ApplicationInfo curApp;
        for (ResolveInfo rInfo : pkgAppsList) {
            curApp = rInfo.activityInfo.applicationInfo;
            if ("in.swiggy.android".equalsIgnoreCase(curApp.packageName)) {
                hasSwiggyApp = true;
            }
            if (apps.containsKey(curApp.packageName)) {
                currentInstalledAppPackages.add(curApp.packageName);
                if (knownInstalledAppPackages.contains(curApp.packageName.toString())) {
                    knownInstalledAppPackages.remove(curApp.packageName);
                } else {
                    newlyInstalledApps += apps.get(curApp.packageName) + ",";
                }
                // Removing the package from the map means an app with several launcher activities
                // is counted once.
                apps.remove(curApp.packageName);
            }
        }

        // On the first run nothing is saved, so every mapped app found is reported as newly
        // installed and every mapped app not found as uninstalled.
        if (!prefs.contains("appsInitiallyPresent")) {
            for (String s : apps.keySet()) {
                uninstalledApps += apps.get(s)+",";
            }
        }
        for (String s : knownInstalledAppPackages) {
            uninstalledApps += apps.get(s)+",";
        }

        prefs.edit().putStringSet("appsInitiallyPresent", currentInstalledAppPackages).commit();

        // The event goes out only if either list is non-empty; both lists end with a trailing
        // comma.
        if (!"".equals(newlyInstalledApps) || !"".equals(uninstalledApps)) {
            JumboAnalytics.trackJEvent(context, JEvent.builder().setEventName("appsTracking").setValue1(newlyInstalledApps).setValue2(uninstalledApps).build());
        }

        // The presence flag is reported when first recorded or when it changes, then stored.
        if (!prefs.contains("hasSwiggy") || prefs.getBoolean("hasSwiggy", false) != hasSwiggyApp) {
            JumboAnalytics.trackJEvent(context, JEvent.builder().setEventName("hasSwiggy").setValue1(hasSwiggyApp ? "1" : "0").build());
            prefs.edit().putBoolean("hasSwiggy", hasSwiggyApp).commit();
        }
    }

    /**
     * Request codes: 3 continues a pending check-in by opening the picker under 1501; 4 and 5
     * re-run both camera and storage checks, so a second prompt can follow the first grant before
     * uploadPhoto runs; 6 is forwarded to the feed fragment. A denial or empty result shows the
     * legacy rationale dialog for the first permission, if any were listed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (checkinPending) {
                    startActivityForResult(new Intent(this, ChooseRestaurantForCheckin.class), 1501);
                    checkinPending = false;
                }
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 3, true, null);
                }
            }
        } else if (requestCode == 4) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (uploadPending) {
                    if (PermissionHelper.requestCameraPermission(Home.this) && PermissionHelper.requestStoragePermission(Home.this)) {
                        uploadPhoto(null);
                        uploadPending = false;
                    }
                }
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 4, true, null);
                }
            }
        } else if (requestCode == 5) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (uploadPending) {
                    if (PermissionHelper.requestCameraPermission(Home.this) && PermissionHelper.requestStoragePermission(Home.this)) {
                        uploadPhoto(null);
                        uploadPending = false;
                    }
                }
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.showLegacyRationaleDialog(this, permissions[0], 5, true, null);
                }
            }
        } else if (requestCode == 6) {
            ((FeedFragment)getFragment(2)).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
