/*
 * Runs the ordering home screen: a pager that cannot be swiped, whose first page is a
 * SearchRestaurants fragment, plus a side drawer with account links and open-order snippets, and
 * an action-bar header that shows the delivery locality and an unread-message badge. Location
 * callbacks from OrderSDK, results from the location picker, router intents and filter choices all
 * end up as refresh or filter calls on that first page. The page is reached through the
 * soft-reference cache in fragments, or else by asking the pager adapter to instantiate it. Most
 * location callbacks check the public static searchCallInitiated flag so the first restaurant
 * search is not started twice. onCreate registers three local broadcast receivers and two OrderSDK
 * callbacks, and onDestroy removes them again.
 */
package com.library.zomato.ordering.order.home;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ralrolor.hotline.Hotline;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.CommonLib;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.SavedCart;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZGeo;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.data.ZTabsCollection;
import com.library.zomato.ordering.db.UploadDBWrapper;
import com.library.zomato.ordering.listeners.GetKonotorChatSettings;
import com.library.zomato.ordering.listeners.KonotorChatSettingsCallback;
import com.library.zomato.ordering.listeners.LocationChangedCallback;
import com.library.zomato.ordering.listeners.PassFilterData;
import com.library.zomato.ordering.listeners.UserLoggedInCallBack;
import com.library.zomato.ordering.listeners.UserLoggedInCallBackListener;
import com.library.zomato.ordering.listeners.ZomatoLocationCallback;
import com.library.zomato.ordering.order.OrderingTabStore;
import com.library.zomato.ordering.order.SearchFilterFragment;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.ZomatoFragment;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.zomato.core.model.NotificationItem;
import com.zomato.model.LocationSuggestion;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.RejectedExecutionException;

public class ZomatoOrderingHome extends BaseAppCompactActivity implements KonotorChatSettingsCallback, LocationChangedCallback, PassFilterData, ActivityCompat.OnRequestPermissionsResultCallback, ZomatoLocationCallback {

    /**
     * Pager index of the SearchRestaurants page. Every lookup of that fragment uses this key,
     * whether through fragments or through HomePagerAdapter.instantiateItem, and back navigation
     * returns the pager to this page.
     */
    private static final int VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT = 0;

    /**
     * Holds this same activity, so anonymous listeners and SDK calls inside callbacks can pass it
     * where a Context or Activity is required.
     */
    Activity mContext;
    User user;
    SharedPreferences prefs;
    ZTabsCollection mTabsCollection;
    SavedCart mSavedCart;
    OrderSDK orderSDK;
    ActionBar actionBar;

    View myStuffContainer;

    public DrawerLayout mDrawerLayout;

    LayoutInflater inflater;

    /**
     * Display width in pixels, read once in onCreate. The drawer header heights, the drawer width,
     * the FAB margins and the open-order thumbnail size are all derived from it.
     */
    private int width;

    /**
     * Static, so its value outlives a single activity instance. onCreate resets it to false, and
     * initiateSearchRestaurantsCall sets it to true once it has handed a refresh to the search
     * page. Location callbacks and the header click handler read it.
     */
    public static boolean searchCallInitiated = false;

    public ActionBarDrawerToggle mActionBarDrawerToggle;
    NoSwipeViewPager homePager;
    private int statusBarHeight;

    /**
     * Soft references to the pager fragments, keyed by page index. Either the entry or its
     * referent can be missing, so every lookup of the search page falls back to
     * HomePagerAdapter.instantiateItem.
     */
    SparseArray<SoftReference<Fragment>> fragments = new SparseArray<>();

    private boolean autoDetectCity = false;
    private boolean mCityDetection = false;
    boolean showAppRatingDialog;
    private boolean mCityChanged = false;
    boolean destroyed = false;

    public boolean mChangingCity = true;

    private SearchFilterFragment filterFragment;

    String promotionText;

    TextView mNotificationCount;
    View mNotificationIcon;

    int currentPageSelected = 0;

    public boolean firstRunInThisSession = true;

    /**
     * When true, locationNotEnabled and onLocationTimedOut restart the location check instead of
     * starting a search. Those two callbacks and onCoordinatesIdentified set it back to false.
     */
    public boolean mCurrentLocationClicked = false;

    /**
     * Compared with "router" in onCreate and onResume. onResume sets it back to empty whenever it
     * starts a location check.
     */
    String mSource = "";

    /**
     * The setup order matters. setupActionBar assigns actionBar, mNotificationIcon and
     * mNotificationCount, and setUpDrawer assigns mDrawerLayout and myStuffContainer.
     * updateOpenOrdersStatus, enableDisableDrawer and the final mNotificationIcon call all read
     * those fields, so they must run after both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mContext = this;
        setContentView(R.layout.ordering_homenew);
        // With a null window background, only the content layout paints the screen.
        getWindow().setBackgroundDrawable(null);
        showAppRatingDialog = true;
        inflater = LayoutInflater.from(this);
        // Every preference this activity reads or writes lives in this private file: status bar
        // height, promo text, city and locality keys, user name and photo, and the badge dismiss
        // counter.
        prefs = this.getSharedPreferences("application_settings", Context.MODE_PRIVATE);

        orderSDK = OrderSDK.getInstance();

        // Registers this activity with orderSDK.zll here, and as a LocationChangedCallback just
        // below. onDestroy removes both registrations, so the SDK singleton stops calling back
        // into a finished activity.
        orderSDK.zll.addCallback(this);

        width = this.getWindowManager().getDefaultDisplay().getWidth();
        statusBarHeight = prefs.getInt("statusBarHeight", 0);

        orderSDK.addLocationChangedCallback(this);

        // Reset for each new home screen instance, so its first search can start even if an
        // earlier instance already set the static flag.
        searchCallInitiated = false;

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        // If the toolbar classes are missing at runtime, the NoClassDefFoundError is only printed
        // and no support action bar is installed.
        try {
            mToolbar.setBackgroundColor(getBaseContext().getResources().getColor(R.color.color_primary));
            setSupportActionBar(mToolbar);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        }


        // On Lollipop and later, the window draws the system bar background itself, which lets it
        // take the dark primary status bar colour. Failures are printed and ignored.
        if (ZUtil.isAndroidL()) {
            try {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.color_primary_dark));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Keeps one offscreen page, starts on the search page and turns off swiping. After this,
        // pages change only through code such as onBackPressed.
        homePager = (NoSwipeViewPager) findViewById(R.id.home_pager);
        homePager.setAdapter(new HomePagerAdapter(this, this.getSupportFragmentManager()));
        homePager.setOffscreenPageLimit(1);
        homePager.setCurrentItem(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
        homePager.setSwipeable(false);

        if (getIntent() != null) {
            // A url_params extra is forwarded to the search page as extra URL parameters. If the
            // cached fragment is absent, the adapter is asked to instantiate it, and any exception
            // on that path is dropped silently.
            if (getIntent().hasExtra("url_params")) {
                appendUrlParams = getIntent().getStringExtra("url_params");
                if(fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null){
                    SearchRestaurants fragment = (SearchRestaurants)fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get();
                    if (fragment != null){
                        fragment.setAdditionalUrlParams(appendUrlParams);
                    }
                }
                else {
                    HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
                    if (homePagerAdapter != null) {
                        try {
                            SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                            if (fragment != null) {
                                fragment.setAdditionalUrlParams(appendUrlParams);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }

        // Must run before setUpDrawer's callers and before the enableDisableDrawer call below,
        // because both read the custom action bar view created here.
        setupActionBar();

        setUpDrawer();

        // The locality header starts hidden. displayLocalityFromResponse, the location picker
        // results and enableDisableDrawer show it once real locality text is known.
        findViewById(R.id.locality_header_container).setVisibility(View.GONE);

        // Three local receivers are registered here. Tab pushes reload the active tabs, general
        // pushes update the notification count or order status, and unread-count changes refresh
        // the chat badge. onDestroy unregisters all three.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(tabNotificationReceiver,
                new IntentFilter("gcm-push-tab-notification"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(notificationReceiver,
                new IntentFilter("gcm-push-notification"));

        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(konotorBroadcastReceiver,
                new IntentFilter("HotlineUnreadMessageCountChanged"));

        Intent intent = getIntent();
        String locationId = "";
        if (intent != null && intent.getExtras() != null) {
            // The promo text is persisted with commit, a synchronous write, so it is on disk
            // before the rest of onCreate runs.
            if (intent.hasExtra("promo_param")) {
                promotionText = intent.getStringExtra("promo_param");
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("promo_param", promotionText);
                editor.commit();
            }


            if (intent.hasExtra("locationId")) {
                locationId = intent.getStringExtra("locationId");
            }

        }

        // mSource is still empty at this point, so the first clause is true and the check below
        // depends only on orderSDK.state.
        if (mSource == null || !mSource.equalsIgnoreCase("router") || locationId == null || locationId.equals("")) {

            // States 0 and 1 are left to onResume, which starts its own check. Any other state
            // forces a location lookup that also fetches the zone. If fine location is already
            // granted, the check starts with argument 2. Otherwise the permission is requested
            // with code 3, which onRequestPermissionsResult handles.
            if(orderSDK.state != 1 && orderSDK.state != 0) {
                orderSDK.zll.forced = true;
                orderSDK.zll.getZone = true;
                ZUtil.ZLog("zll", "startLocationCheck - onCreate");
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    orderSDK.startLocationCheck(this, 2);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 3);
                }
            }
        }

        // Fills the drawer's open-order list from the local tab store and the cached saved cart.
        // It needs mDrawerLayout, which setUpDrawer assigned earlier.
        updateOpenOrdersStatus();

        // For a logged-in user, this starts the config and logging tasks. In the default app it
        // also flushes pending analytics when at least 86400 seconds (one day) have passed since
        // the last analytics timestamp. For example, a timestamp 90000 s old triggers a flush, and
        // one 3600 s old does not.
        if (ZUtil.isUserLoggedIn(mContext)) {
            makeLogInDependentCalls();
            if(OrderSDK.getInstance().isDefaultApp() && (System.currentTimeMillis()/1000 - JumboAnalytics.getLastTimestamp()) >= 86400) {
                JumboAnalytics.flushPending(this);
            }
        } else {
            setUpUserLoggedInCallBack(); //in order to handle the case where the user logs in while on this screen.
        }

        logoutContainerVisibility();

        enableDisableDrawer();

        // This runs after enableDisableDrawer, so the icon starts hidden even if that call just
        // made it visible. showLocality and later enableDisableDrawer calls can show it again.
        mNotificationIcon.setVisibility(View.GONE);

    }


    /**
     * The listener only records that a login happened. onResume sees the flag, runs the
     * login-dependent calls and rebuilds the drawer's account section on the UI thread, then
     * clears the flag. The callback is kept in a field so onDestroy can remove it from the static
     * listener list.
     */
    private void setUpUserLoggedInCallBack() {
        mUserLoggedInCallBack = new UserLoggedInCallBack() {
            @Override
            public void UserHasLoggedIn() {
                mUserLoggedCallbackReceived = true;
            }
        };

        UserLoggedInCallBackListener.addUserLoggedInCallBack(mUserLoggedInCallBack);
    }

    /** Shows the delivery restaurants of one cuisine (a cuisine tile of the home). */
    public void navigateToFilteredSearchFragment(int cuisineId) {
        // Builds a filter sorted by popularity for a single cuisine and passes locality 0, so the
        // delivery subzone is left unchanged. For example, cuisineId 25 gives {sort=popular,
        // cuisine=25}.
        HashMap<String, String> filter = new HashMap<>();
        filter.put("sort", "popular");
        filter.put("cuisine", String.valueOf(cuisineId));
        passFilterData(filter, 0);
    }

    /**
     * Sends filter data to the search page. A positive localityId updates the delivery subzone
     * first, so the filtered search runs against it; zero or a negative value keeps the current
     * subzone. If the page can be reached neither from the cache nor through the adapter, the
     * filters are dropped silently.
     */
    @Override
    public void passFilterData(HashMap<String, String> filterData, int localityId) {

        if(fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null){
            SearchRestaurants fragment = (SearchRestaurants)fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get();
            if (fragment != null) {
                if(localityId > 0){
                    fragment.updateDeliverySubZone(localityId);
                }
                fragment.passFilterData(filterData);
            }
        }
        else {
            HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
            if(homePagerAdapter != null) {
                try {
                    SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                    if (fragment != null) {
                        if(localityId > 0){
                            fragment.updateDeliverySubZone(localityId);
                        }
                        fragment.passFilterData(filterData);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Syncs the hamburger icon with the restored drawer state. This happens only in the default
     * app, because setUpDrawer creates the toggle only there.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (OrderSDK.getInstance().isDefaultApp()) {
            if (mActionBarDrawerToggle != null)
                mActionBarDrawerToggle.syncState();
        }
    }

    /**
     * Each drawer header is one third of the screen width tall, so a 1080 px screen gives 360 px
     * headers. In the default app the drawer is the screen width minus the action bar height,
     * which leaves a strip of content visible. Other hosts lock the drawer closed and hide it.
     */
    private void setUpDrawer() {

        findViewById(R.id.drawer_user_container).getLayoutParams().height = width / 3;

        findViewById(R.id.drawer_guest_login_container).getLayoutParams().height = width / 3;

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        if (OrderSDK.getInstance().isDefaultApp()) {
            findViewById(R.id.left_drawer).setVisibility(View.VISIBLE);
            findViewById(R.id.left_drawer).getLayoutParams().width = width - (int) getResources().getDimension(R.dimen.actionbar_primary_height);

            setupDrawerToggleForDrawer();
            setUpUserSettingsInDrawer();

        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            findViewById(R.id.left_drawer).setVisibility(View.GONE);
        }

    }

    /**
     * Ties the toggle to the toolbar and draws the shadow on the left edge. myStuffContainer is
     * looked up here because enableDisableDrawer and displayLocalityFromResponse show and hide it
     * later.
     */
    private void setupDrawerToggleForDrawer() {
        mDrawerLayout.setDrawerShadow(getResources().getDrawable(R.drawable.drawer_shadow), Gravity.LEFT);

        myStuffContainer = mDrawerLayout.findViewById(R.id.drawer_my_stuff);

        mActionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, (Toolbar) findViewById(R.id.toolbar), R.string.drawer_open, R.string.drawer_close) {

            // Closing logs an event tagged by login state and invalidates the options menu.
            public void onDrawerClosed(View view) {
                ZTracker.logGAEvent(mContext, "O2_DRAWER", "Close", ZUtil.isUserLoggedIn(mContext) ? "loggedInUser" : "loggedOutUser");
                supportInvalidateOptionsMenu();
            }

            // Opening hides the keyboard, logs the event and invalidates the menu. If a cart saved
            // within the last hour exists and the My Stuff section is visible, it goes straight to
            // the order status page. isCartSaved also clears a stale cart from the cache.
            public void onDrawerOpened(View drawerView) {
                ZTracker.logGAEvent(mContext, "O2_DRAWER", "Open", ZUtil.isUserLoggedIn(mContext) ? "loggedInUser" : "loggedOutUser");
                hideKeyboard();
                supportInvalidateOptionsMenu();
                if (isCartSaved() && findViewById(R.id.drawer_my_stuff).getVisibility() == View.VISIBLE) {
                    navigateToStatusPage();
                }
            }
        };

        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);

    }

    /**
     * Switches between the user header and the guest login header. Loading the photo and the name
     * needs the stored user keys, so it happens only when logged in.
     */
    private void setUpUserSettingsInDrawer() {

        if (ZUtil.isUserLoggedIn(this)) {
            findViewById(R.id.drawer_user_container).setVisibility(View.VISIBLE);
            findViewById(R.id.drawer_guest_login_container).setVisibility(View.GONE);

            setUserImageInDrawer();

            updateUserInfoInDrawer();

        } else {
            findViewById(R.id.drawer_user_container).setVisibility(View.GONE);
            findViewById(R.id.drawer_guest_login_container).setVisibility(View.VISIBLE);
        }

        // The "new" badges on referral and stamps show while the new_dismiss counter is below 3.
        // For example, a stored 2 shows them and a stored 3 hides them.
        if (prefs.getInt("new_dismiss", 0) < 3) {
            findViewById(R.id.referral_new).setVisibility(View.VISIBLE);
            findViewById(R.id.stamps_new).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.referral_new).setVisibility(View.GONE);
            findViewById(R.id.stamps_new).setVisibility(View.GONE);
        }
    }

    /**
     * Handles two kinds of reused-activity intent. A true searchRestaurants extra refreshes the
     * search page with the intent's extras. A Source of "Router" (matched case-insensitively)
     * turns the query string into filters with a default sort=popular, applies them with the
     * intent's locationId (0 when absent, which leaves the subzone unchanged), and then closes the
     * drawer if it is open.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        ZUtil.ZLog("Home", "onNewIntent");
        Bundle extras = intent.getExtras();
        if (extras != null && extras.containsKey("searchRestaurants") && extras.getBoolean("searchRestaurants", false)) {
            if(fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null){
                SearchRestaurants fragment = (SearchRestaurants)fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get();
                if (fragment != null)
                    fragment.refresh(extras, false, true);
            }
            else {
                HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
                if(homePagerAdapter != null) {
                    try {
                        SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                        if (fragment != null) {
                            fragment.refresh(extras, false, true);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        } else if (extras != null && extras.containsKey("Source") && "Router".equalsIgnoreCase(extras.getString("Source"))) {
            int localityId=intent.getIntExtra("locationId", 0);
            String query = intent.getStringExtra("query");
            List<String> queries = new ArrayList<>();
            // Pieces are split on "&" with any spaces around it. For example, "cuisine=5 &
            // sort=rating" becomes ["cuisine=5", "sort=rating"].
            if (query.contains("&")) {
                queries = Arrays.asList(query.split("\\s*&\\s*"));
            } else {
                queries.add(query);
            }
            HashMap<String, String> addParams = new HashMap<String, String>();
            addParams.put("sort", "popular");
            // Only pieces that split into exactly one key and one value are kept, and later keys
            // overwrite earlier ones. So sort=rating replaces the default popular, and a piece
            // such as "a=b=c" is skipped.
            for (int i = 0; i < queries.size(); i++) {
                String keyvalue[] = queries.get(i).split("=");
                if (keyvalue != null && keyvalue.length == 2) {
                    addParams.put(keyvalue[0], keyvalue[1]);
                }
            }
            passFilterData(addParams, localityId);
            try{
                if (mDrawerLayout.isDrawerOpen(findViewById(R.id.left_drawer))) {
                    openOrCloseDrawer();
                }
            }catch (Exception e){e.printStackTrace();}
        }
        super.onNewIntent(intent);
    }

    public void aboutus(View v) {
        OrderSDK.getInstance().aboutUs(this);
    }

    public void feedback(View v) {
        OrderSDK.getInstance().feedback(this);
    }

    /**
     * Opens the store listing through a market URI. If no installed app handles the scheme, the
     * ActivityNotFoundException is ignored and nothing happens.
     */
    public void rate(View v) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.ordering")));
        } catch (android.content.ActivityNotFoundException anfe) {
        } catch (Exception e) {
        }
    }

    /**
     * Logged-in users are sent to the consumer app's user page, using the stored uid (0 if the key
     * is missing). Guests start the login flow instead.
     */
    public void navigateToUser(View v) {
        if (ZUtil.isUserLoggedIn(this))
            ZUtil.navigateToConsumerApp(this, "u", prefs.getInt("uid", 0) + "");
        else {
            OrderSDK.getInstance().initiateLogin(this);
        }
    }

    /**
     * Asks for confirmation in a dialog styled with the action bar theme. Only the positive button
     * logs the tap and calls logout, and cancel does nothing.
     */
    public void logoutConfirm(View view) {
        ZTracker.logGAEvent(this, "O2_DRAWER", "SignOut", "");
        AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ZomatoActionBarTheme)).
                setTitle(getResources().getString(R.string.logout)).
                setMessage(getResources().getString(R.string.logout_confirm)).setPositiveButton(getResources().getString(R.string.logout), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        ZTracker.logGAEvent(mContext, "O2_DRAWER", "Logout", ZUtil.isUserLoggedIn(mContext) ? "loggedInUser" : "loggedOutUser");
                        logout();
                    }
                }).setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Do nothing
                    }
                }).create();


        dialog.show();

    }

    public void logout() {
        OrderSDK.getInstance().logout(this);
    }

    public void referral(View v) {
        OrderSDK.referral(this);
    }

    public void zwallet(View v) {
        OrderSDK.zwallet(this);
    }

    public void stamps(View v) {
        OrderSDK.stamps(this);
    }

    public void myAddresses(View v) {
        OrderSDK.myAddresses(this);
    }

    public void manageCards(View v) {
        OrderSDK.manageCards(this);
    }

    public void orderHistory(View v) {
        OrderSDK.orderHistory(this);
    }

    /**
     * Opens the order status screen in the fragment container. The saved cart is attached only
     * when isCartSaved finds one under an hour old.
     */
    public void navigateToStatusPage() {
        Intent resIntent = new Intent(ZomatoOrderingHome.this, ZFragmentContainerActivity.class);
        resIntent.putExtra("OrderStatusFragment", true);
        if (isCartSaved()) {
            resIntent.putExtra("savedCart", mSavedCart);
        }
        startActivity(resIntent);
    }

    public void favorite(View v) {
        OrderSDK.favorite(this);
    }

    public void faq(View v) {
        OrderSDK.getInstance().faq(this);
    }

    /**
     * Shows a grey placeholder behind the image and clears it when the fade to full opacity ends.
     */
    public void setBackgroundColor(final ImageView img) {
        img.setBackgroundResource(R.color.color_text_grey);
        img.animate().alpha(1.0f).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                img.setBackgroundResource(0);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Returns the current pager page. If the pager has not been created yet, it returns the search
     * page index.
     */
    public int getFragmentVisible() {
        return homePager != null ? homePager.getCurrentItem() : VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT;
    }

    /**
     * The default app shows the home area without a logo, uses the drawer toggle and hides the
     * back arrow. Other hosts show their logo and a back arrow that hides the keyboard and then
     * behaves like the system back button.
     */
    private void setupActionBar() {
        actionBar = getSupportActionBar();

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(true);

        if (OrderSDK.getInstance().isDefaultApp()) {
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(true);
        } else {
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);
        }

        View actionBarView = inflater.inflate(R.layout.ordering_home_action_bar, null);
        actionBar.setCustomView(actionBarView);

        View mBackArrowButton = actionBarView.findViewById(R.id.ordering_back_arrow);
        if (OrderSDK.getInstance().isDefaultApp()) {
            mBackArrowButton.setVisibility(View.GONE);
        } else {
            mBackArrowButton.setVisibility(View.VISIBLE);
            mBackArrowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    onBackPressed();
                }
            });
        }

        // Before Lollipop, the action bar gets a solid primary background. From Lollipop on, the
        // status bar colour is set in onCreate instead.
        boolean isLollipopOrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        if (!isLollipopOrMore) {
            actionBar.setBackgroundDrawable(getResources().getDrawable(R.color.color_primary));
        }

        // Tapping the locality header opens the location picker for a logged-in user. For a guest,
        // it opens the order status page only after a search has started. Both cases log the tap.
        actionBarView.findViewById(R.id.locality_header_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ZUtil.isUserLoggedIn(mContext)) {
                    startLocationSelectionFragment();
                    ZTracker.logGAEvent(mContext, "O2_HEADER", "LocationSelect", "loggedInUser");
                } else {
                    if (searchCallInitiated) {
                        navigateToStatusPage();
                    }
                    ZTracker.logGAEvent(mContext, "O2_HEADER", "LocationSelect", "loggedOutUser");
                }
            }
        });

        // mNotificationCount is the unread chat badge that refreshKonotorMessageCount updates. It
        // stays null until this point, which is why that method checks it.
        mNotificationIcon = actionBarView.findViewById(R.id.notification_icon);
        mNotificationCount = (TextView) actionBarView.findViewById(R.id.notification_count);
        mNotificationCount.setTypeface(FontCache.getTypeface(mContext, FontStyle.Regular), Typeface.NORMAL);

        mNotificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navigateToNotifications(null);
            }
        });

    }

    /**
     * Opens the location picker in the fragment container. The picker's answer returns to
     * onActivityResult with result code 101 for a saved address or 102 for a locality.
     */
    public void startLocationSelectionFragment() {
        Intent intent = new Intent(mContext, ZFragmentContainerActivity.class);
        Bundle b = new Bundle();

        b.putBoolean("LocationSelectionFragment", true);
        b.putString("call_source", "OrderHome");

        intent.putExtras(b);
        startActivityForResult(intent, ZUtil.REQUEST_CODE_SELECT_LOCATION);
    }

    /**
     * Guests are sent to login with request code 6, and a successful result with that code calls
     * this method again. From there, logged-in users reach the notifications screen.
     */
    public void navigateToNotifications(View v) {
        ZTracker.logGAEvent(this, "O2_DRAWER", "Notifications", ZUtil.isUserLoggedIn(this) ? "loggedInUser" : "loggedOutUser");
        if (ZUtil.isUserLoggedIn(this))
            OrderSDK.getInstance().showNotifications(this);
        else
            OrderSDK.getInstance().initiateLoginForResult(this, 6);
    }

    public void actionBarSelected(View v) {

    }

    /**
     * Toggles the left drawer. Before closing, it hides the soft keyboard using the focused view's
     * window token.
     */
    public void openOrCloseDrawer() {
        if (mDrawerLayout.isDrawerOpen(findViewById(R.id.left_drawer))) {
            InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            mDrawerLayout.closeDrawer(findViewById(R.id.left_drawer));
        } else {
            mDrawerLayout.openDrawer(findViewById(R.id.left_drawer));
        }

    }

    /**
     * Sets destroyed first, so API callbacks and orderStatusUpdate skip UI work from then on.
     * Detaching the adapter releases the pager's fragments. Then the SDK callbacks are removed,
     * the shared image cache is cleared, both database helpers are closed, and the login callback
     * and the receivers are removed. Any exception stops the remaining steps, but super.onDestroy
     * still runs.
     */
    @Override
    public void onDestroy() {
        try {
            destroyed = true;

            PagerAdapter pagerAdapter = homePager.getAdapter();
            pagerAdapter.setPrimaryItem(homePager, 0, null);
            homePager.setAdapter(null);
            homePager.removeAllViewsInLayout();
            fragments.clear();
            mDrawerLayout = null;

            orderSDK.zll.removeCallback(this);
            orderSDK.removeLocationChangedCallback(this);
            // This empties the OrderSDK cache that setImageFromUrlOrDisk reads, so images are
            // fetched again the next time a home screen loads them.
            orderSDK.cache.clear();

            try {
                RequestWrapper.helper.close();
                UploadDBWrapper.helper.close();
            } catch (Exception e) {
                Crashlytics.logException(e);
                e.printStackTrace();
            }

            UserLoggedInCallBackListener.removeCallBack(mUserLoggedInCallBack);

            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(notificationReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(tabNotificationReceiver);
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(konotorBroadcastReceiver);

        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * If the filter fragment is already attached, this only moves its page up or down. Otherwise
     * it creates a new one and executes the transaction at once so the fragment is attached before
     * returning. An IllegalStateException from committing, such as after the state has been saved,
     * is logged and the fragment is not shown.
     */
    public void showFilterFragment(String filterType, HashMap<String, String> sortAndFilter) {

        if (filterFragment != null && filterFragment.isAdded()) {
            filterFragment.filterPageUpOrDown();
        } else {

            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager == null) {
                return;
            }
            filterFragment = SearchFilterFragment.newInstance(filterType, sortAndFilter);
            try {
                fragmentManager.beginTransaction().add(R.id.filter_fragment, filterFragment).commit();
                fragmentManager.executePendingTransactions();
            }catch (IllegalStateException e){
                Crashlytics.logException(e);
            }
        }
        ZTracker.logGAEvent(this, "O2_FILTERS", "Filters", "");

    }

    /**
     * Set once the checkinFirstRunShown preference is non-zero, so later focus gains skip the
     * preference reads.
     */
    private boolean mFirstRunShown;

    /**
     * Acts only when the window gains focus. Losing focus returns right away.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            return;
        }
        if (!mFirstRunShown) {
            if (prefs.getInt("checkinFirstRunShown", 0) == 0) {

                int appRun = prefs.getInt("APP_RUN_COUNTER", 0);
                if (appRun == 1) {
                }
            } else {
                mFirstRunShown = true;
            }
        }
    }

    /**
     * Request codes 1 to 6 and 9 with RESULT_OK rerun the matching action; for example, 9 reruns
     * startChat and 6 reruns navigateToNotifications, matching the codes those methods pass to
     * login. Code 241 resets the drawer badge whatever the result. Code 999 resumes or skips
     * location settings. The picker code applies a chosen address (101) or locality (102).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 241) {
            refreshNotificationCount(0);
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            favorite(null);
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            orderHistory(null);
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            myAddresses(null);
        } else if (requestCode == 4 && resultCode == RESULT_OK) {
            manageCards(null);
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            zwallet(null);
        } else if (requestCode == 9 && resultCode == RESULT_OK) {
            startChat();
        } else if (requestCode == 6 && resultCode == RESULT_OK) {
            navigateToNotifications(null);
        } else if (requestCode == 999) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    ZUtil.ZLog("zll", "User agreed to make required location settings changes.");
                    orderSDK.startLocationCheck(this);
                    break;
                case Activity.RESULT_CANCELED:
                    ZUtil.ZLog("zll", "User chose not to make required location settings changes.");
                    if (!searchCallInitiated)
                        initiateSearchRestaurantsCall();
                    break;
            }
        } else if (requestCode == ZUtil.REQUEST_CODE_SELECT_LOCATION) {
            // For result 101, the header shows the upper-cased alias followed by the locality, or
            // the locality alone when the alias is blank. For example, alias "home" and locality
            // "Sector 5" give "HOME - Sector 5". Then the whole address bundle refreshes the
            // search page.
            if (resultCode == 101) {
                Bundle addressSelectedBundle = intent.getBundleExtra("addressSelectedBundle");
                if (addressSelectedBundle != null && addressSelectedBundle.containsKey("addressSelected")) {
                    String localityName = addressSelectedBundle.getString("BUNDLE_KEY_LOCALITY_NAME", "");
                    String alias = addressSelectedBundle.getString("BUNDLE_KEY_ADDRESS_ALIAS", "");

                    if (alias != null && alias.trim().length() > 0)
                        ((TextView) findViewById(R.id.locality_header)).setText(alias.toUpperCase(Locale.getDefault()) + " - " + localityName);
                    else
                        ((TextView) findViewById(R.id.locality_header)).setText(localityName);


                    findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);

                    if(fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null){
                        SearchRestaurants fragment = (SearchRestaurants)fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get();
                        if (fragment != null)
                            fragment.refresh(addressSelectedBundle, true, true);
                    }
                    else {
                        HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
                        if(homePagerAdapter != null) {
                            try {
                                SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                                if (fragment != null) {
                                    fragment.refresh(addressSelectedBundle, true, true);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }

                }
            } else if (resultCode == 102) {
                // For result 102, a bundle that carries a locality id refreshes the search page. A
                // blank locality name puts the "detecting location" text in the header instead.
                Bundle bundle = intent.getExtras();
                if (bundle != null && bundle.containsKey("BUNDLE_KEY_LOCALITY_ID")) {
                    if (bundle.containsKey("BUNDLE_KEY_LOCALITY_NAME")) {
                        if (bundle.getString("BUNDLE_KEY_LOCALITY_NAME").trim().length() > 0)
                            ((TextView) findViewById(R.id.locality_header)).setText(bundle.getString("BUNDLE_KEY_LOCALITY_NAME"));
                        else
                            ((TextView) findViewById(R.id.locality_header)).setText(getResources().getString(R.string.detecting_location));
                    }

                    if(fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null){
                        SearchRestaurants fragment = (SearchRestaurants)fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get();
                        if (fragment != null)
                            fragment.refresh(bundle, true, true);
                    }
                    else {
                        HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
                        if(homePagerAdapter != null) {
                            try {
                                SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                                if (fragment != null) {
                                    fragment.refresh(bundle, true, true);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Back is offered to handlers in priority order, and the first that applies wins. That is the
     * filter fragment when its page state is 10, then the search page's own back handler, then
     * closing the drawer, then returning the pager to the search page, then dismissing search
     * suggestions. Only after all of these does the activity finish. Any exception is logged and
     * the press is ignored.
     */
    @Override
    public void onBackPressed() {

        try {
            if ((filterFragment != null && filterFragment.isAdded() && (filterFragment.mFilterPageState == 10))) {
                ((ZomatoFragment) getFragmentManager().findFragmentById(R.id.filter_fragment)).onBackPressed();
            }
            else if(fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null && fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get() != null && ((SearchRestaurants)fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get()).onBackPressed()){
                return;
            }
            else if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(findViewById(R.id.left_drawer))) {
                mDrawerLayout.closeDrawer(findViewById(R.id.left_drawer));
            } else if (homePager != null && homePager.getCurrentItem() != VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) {
                homePager.setCurrentItem(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT, true);
            } else if (areSuggestionsDismissableOnSearchRestaurants()) {
                clearSuggestionsOnSearchRestaurants();
            } else {
                hideKeyboard();
                super.onBackPressed();
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Asks the search page whether it has suggestions to dismiss. It returns false when the page
     * cannot be reached or its instantiation throws.
     */
    private boolean areSuggestionsDismissableOnSearchRestaurants() {
        if(fragments != null && fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null ) {
            SearchRestaurants fragment = (SearchRestaurants) fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get();
            if (fragment != null) {
                return fragment.areSuggestionsDismissable();
            }
        } else if(homePager != null){
            HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
            if(homePagerAdapter != null) {
                try {
                    SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                    if (fragment != null) {
                        return fragment.areSuggestionsDismissable();
                    }
                } catch (Exception e) {
                }
            }
        }
        return false;
    }

    /**
     * Dismisses suggestions on whichever search page instance is reachable. It does nothing if
     * none is.
     */
    private void clearSuggestionsOnSearchRestaurants(){
        if(fragments != null && fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) != null ) {
            SearchRestaurants fragment = (SearchRestaurants) fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get();
            if (fragment != null) {
                fragment.dismissSuggestions();
                return;
            }
        } else if(homePager != null){
            HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
            if(homePagerAdapter != null) {
                try {
                    SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                    if (fragment != null) {
                        fragment.dismissSuggestions();
                        return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Set from the url_params extra in onCreate. mFetchZCredits starts true, so the first onResume
     * of a logged-in user in the default app loads the wallet.
     */
    private String appendUrlParams = "";
    private boolean mFetchZCredits = true;
    /**
     * Refreshes the action-bar chat badge whenever an unread-count change broadcast arrives.
     */
    private BroadcastReceiver konotorBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshKonotorMessageCount();
        }
    };

    /**
     * Every resume reloads the active tabs, updates the rating dialog and refreshes the chat
     * badge. Any exception after super.onResume is dropped, so a failing step skips the steps
     * after it.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            // Active tabs are reloaded on every resume, so orders placed or updated elsewhere show
            // up in the drawer.
            new ZomatoOrderingHome$GetAllUserActiveTabs(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            // A NEW_ORDER_PLACED value of 1 forces one wallet reload and then clears the marker.
            // The cleared key reads back as 0 through getInt here, so the reload is not repeated
            // until the value is set to 1 again.
            if (prefs.getInt("NEW_ORDER_PLACED", 0) == 1 && ZUtil.isUserLoggedIn(this)) {

                mFetchZCredits = true;
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("NEW_ORDER_PLACED", 0);
                editor.remove("NEW_ORDER_PLACED");
                editor.apply();
            }

            // The wallet loads from the network only while mFetchZCredits is true. Otherwise the
            // drawer shows the last balance stored under zCreditBalance, and an empty value hides
            // it.
            if (mFetchZCredits && OrderSDK.getInstance().isDefaultApp() && ZUtil.isUserLoggedIn(this)) {

                new LoadWallet(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mFetchZCredits = false;
            } else
                setWalletBalanceinDrawer(prefs.getString("zCreditBalance", ""));

            OrderSDK.getInstance().updateRatingDialog(this);

            // States 0 and 1 get a forced location check with zone lookup on resume, unless the
            // source is "router". onCreate handles the remaining states.
            if(!mSource.equalsIgnoreCase("router") && (orderSDK.state == 1 || orderSDK.state == 0)) {
                mSource = "";
                orderSDK.zll.forced = true;
                orderSDK.zll.getZone = true;
                orderSDK.startLocationCheck(this, 0);
            }

            // This finishes the work the login listener deferred: login-dependent calls and a
            // rebuilt account header, done once per login event.
            if(mUserLoggedCallbackReceived) {
                makeLogInDependentCalls();
                setUpUserSettingsInDrawer();
                mUserLoggedCallbackReceived = false;
            }

            refreshKonotorMessageCount();
        } catch (Exception e) {
        }
    }

    /**
     * Only clears the current-location click flag.
     */
    @Override
    public void onCoordinatesIdentified(Location location) {
        ZUtil.ZLog("zll", " onCoordinatesIdentified()");
        if(mCurrentLocationClicked) {
            mCurrentLocationClicked = false;
        }
    }

    /**
     * Starts the first search once a city id or a positive delivery subzone is known. Later
     * identifications do nothing while searchCallInitiated is true.
     */
    @Override
    public void onLocationIdentified() {
        ZUtil.ZLog("zll", " onLocationIdentified() " + searchCallInitiated);
        if ((orderSDK.currentCity != 0 || orderSDK.deliverySubzoneId > 0) && !searchCallInitiated) {
            initiateSearchRestaurantsCall();
        }
    }

    @Override
    public void onLocationIdentified(ZGeo geo) {
        ZUtil.ZLog("zll", " onLocationIdentified(ZGeo) " + searchCallInitiated);
        if ((orderSDK.currentCity != 0 || orderSDK.deliverySubzoneId > 0) && !searchCallInitiated) {
            initiateSearchRestaurantsCall();
        }
    }

    @Override
    public void onDifferentCityIdentified() {
    }

    /**
     * Unlike the other fallbacks, this does not check searchCallInitiated, so it refreshes the
     * search page even after an earlier search.
     */
    @Override
    public void onLocationNotIdentified() {
        ZUtil.ZLog("zll", " onLocationNotIdentified()");

            initiateSearchRestaurantsCall();
    }

    /**
     * After a current-location tap, this restarts the location check and shows the header again if
     * it holds real locality text rather than the detecting placeholder. Without a tap, it falls
     * back to the first search if none has started.
     */
    @Override
    public void locationNotEnabled() {
        ZUtil.ZLog("zll", " locationNotEnabled()" + searchCallInitiated + " " + mCurrentLocationClicked);

        if (mCurrentLocationClicked){
            mCurrentLocationClicked = false;
            orderSDK.startLocationCheck(this, 0);
            String localityText = ((TextView) findViewById(R.id.locality_header)).getText().toString();

            if (!"".equals(localityText) && !getResources().getString(R.string.detecting_location).equals(localityText))
                findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
        } else if (!searchCallInitiated)
                initiateSearchRestaurantsCall();
    }

    /**
     * Works the same way as locationNotEnabled for a timeout: it retries after a user tap, and
     * otherwise starts the first search if none has started.
     */
    @Override
    public void onLocationTimedOut() {
        ZUtil.ZLog("zll", " onLocationTimedOut() "+ orderSDK.state + " " + mCurrentLocationClicked);
        if (mCurrentLocationClicked){
            orderSDK.startLocationCheck(this, 0);
            mCurrentLocationClicked = false;
            String localityText = ((TextView) findViewById(R.id.locality_header)).getText().toString();

            if (!"".equals(localityText) && !getResources().getString(R.string.detecting_location).equals(localityText))
                findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);

        }
        else if (!searchCallInitiated) {
            initiateSearchRestaurantsCall();
        }
    }

    /**
     * A network error during location lookup still lets the restaurant list load, unless a search
     * is already running.
     */
    @Override
    public void onNetworkError() {
        ZUtil.ZLog("zll", " onNetworkError()");
        if(!searchCallInitiated)
            initiateSearchRestaurantsCall();

    }

    /**
     * True while a chat settings request is in flight. startChat uses it to avoid starting a
     * second request.
     */
    boolean getKonotorChatSettingsRunning = false;

    /**
     * Refreshes the search page with the current delivery subzone and no selected address, then
     * records that the first search has begun.
     */
    private void initiateSearchRestaurantsCall() {

        ZUtil.ZLog("zll", " initiateSearchRestaurantsCall()");
        Bundle bundle = new Bundle();
        // Sends the SDK's current subzone id; a value of 0 is sent as it is. The address is set to
        // null explicitly, so the page does not keep an address from an earlier refresh.
        bundle.putInt("BUNDLE_KEY_LOCALITY_ID", orderSDK.deliverySubzoneId);
        bundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);

        // The adapter path runs when the cache has no live search fragment. There, the flag is set
        // after instantiation even if the adapter returned null. The cached path sets it only when
        // the instance really is a SearchRestaurants.
        if(fragments == null || fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT) == null || fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get() == null) {
            HomePagerAdapter homePagerAdapter = (HomePagerAdapter) homePager.getAdapter();
            if(homePagerAdapter != null) {
                try {
                    SearchRestaurants fragment = (SearchRestaurants) homePagerAdapter.instantiateItem(homePager, VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT);
                    if (fragment != null) {
                        fragment.refresh(bundle,true, true);
                    }
                    searchCallInitiated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                if(fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get() instanceof SearchRestaurants){
                    ((SearchRestaurants) fragments.get(VIEWPAGER_INDEX_CHOOSE_RESTAURANT_FRAGMENT).get()).refresh(bundle, true, true);
                    searchCallInitiated = true;
                }
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads an image into a view at most once per URL. The view gets an async drawable that links
     * it to its loading task and shows the cached drawable stored under url plus imageType. The
     * network task is started only when that cache entry is missing.
     */
    private void setImageFromUrlOrDisk(String url, ImageView imageView, String imageType, int height, int width, boolean handleDominantColor) {
        if (cancelPotentialWork(url, imageView)) {
            ZomatoOrderingHome$GetImage task = new ZomatoOrderingHome$GetImage(this, url, imageView, height, width, handleDominantColor, imageType);
            // The cache key is the URL followed by the image type. For example, a thumbnail URL
            // plus "restaurant" and the same URL plus "user" are cached separately.
            ZomatoOrderingHome$AsyncDrawable asyncDrawable = new ZomatoOrderingHome$AsyncDrawable(this, getResources(), orderSDK.cache.get(url + imageType), task);
            imageView.setImageDrawable(asyncDrawable);

            if(orderSDK.cache.get(url + imageType) == null) {
                try {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns true when a new load should start: either no task is bound to the view, or the bound
     * task has a different URL, in which case that task is cancelled. Returns false when the same
     * URL is already loading.
     */
    public boolean cancelPotentialWork(String url, ImageView imageView) {
        boolean result = true;

        ZomatoOrderingHome$GetImage bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            if (!bitmapWorkerTask.url.equals(url)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                result = false;
            }
        }

        return result;
    }

    /**
     * Returns the loading task linked to the view's current drawable, or null for a null view.
     */
    private ZomatoOrderingHome$GetImage getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            // Only an ZomatoOrderingHome$AsyncDrawable links an ImageView to its loading task. Any other drawable
            // means no load is pending.
            if (drawable instanceof ZomatoOrderingHome$AsyncDrawable) {
                ZomatoOrderingHome$AsyncDrawable asyncDrawable = (ZomatoOrderingHome$AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Shows and saves the locality reported by the server. The header text is "CITY - Locality",
     * so city "Pune" and locality "Baner" give "PUNE - Baner". The header is overwritten only when
     * it is blank or still shows the detecting text, which keeps a locality the user picked.
     */
    public void displayLocalityFromResponse(String localityName, String subLocalityName, int localityId, String cityName, int cityId) {
        String city_locality = "";

        if (cityName != null && cityName.trim().length() > 0)
            city_locality = cityName.toUpperCase() + " - ";

        if (localityName != null && localityName.trim().length() > 0)
            city_locality = city_locality + localityName;

        TextView locality_text = ((TextView) findViewById(R.id.locality_header));

        // This check keeps a header the user already set. Only an empty header or the placeholder
        // is replaced.
        if (locality_text.getText() == null || locality_text.getText().toString().trim().length() == 0 || getResources().getString(R.string.detecting_location).equals(locality_text.getText().toString()))
            locality_text.setText(city_locality);

        if (ZUtil.isNetworkAvailable(getApplicationContext())) {
            // With a network connection, a background task updates the header address for this
            // locality id and name.
            new UpdateHeaderAddress(this, localityId, localityName).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }


        if (city_locality.trim().length() > 0)
            findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.locality_header_container).setVisibility(View.GONE);


        // The subzone name and id are always saved. A positive cityId also updates the SDK's city
        // and subzone, stores the city keys and the selected flag that enableDisableDrawer reads,
        // and reports the city change.
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("PREF_KEY_SUBZONE_NAME", localityName);
            editor.putInt("PREF_KEY_SUBZONE_ID", localityId);
            if (cityId > 0) {

                orderSDK.city_id = cityId;
                orderSDK.deliverySubzoneId = localityId;
                orderSDK.deliverySubzoneName = localityName;

                editor.putInt("city_id", cityId);
                editor.putInt("delivery_locality", localityId);
                editor.putString("delivery_location", localityName);
                editor.putBoolean("delivery_subzone_selected", true);

                orderSDK.cityChangeCallback(cityId);
            }
            editor.commit();
        }

        // If My Stuff is still hidden, this re-evaluates the drawer. The city and subzone stored
        // above may now allow it to be shown.
        if (myStuffContainer != null && myStuffContainer.getVisibility() != View.VISIBLE)
            enableDisableDrawer();

    }

    /**
     * Hides the notification icon and the locality header together.
     */
    public void hideLocality() {
        findViewById(R.id.notification_icon).setVisibility(View.GONE);
        findViewById(R.id.locality_header_container).setVisibility(View.GONE);
    }

    /**
     * Shows the notification icon and the locality header together.
     */
    public void showLocality() {
        findViewById(R.id.notification_icon).setVisibility(View.VISIBLE);
        findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the soft keyboard for the focused view. An exception, such as when no view has focus,
     * is printed and ignored.
     */
    public void hideKeyboard() {
        try {
            ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-blank balance is shown in the drawer's credits text. A null or blank balance hides it.
     * Nothing happens once onDestroy has cleared mDrawerLayout.
     */
    final void setWalletBalanceinDrawer(String accountBalance) {
        if (mDrawerLayout != null) {
            if (accountBalance != null && accountBalance.trim().length() > 0) {
                mDrawerLayout.findViewById(R.id.zcredits_tv).setVisibility(View.VISIBLE);
                ((TextView) mDrawerLayout.findViewById(R.id.zcredits_tv)).setText(accountBalance);
            } else {
                mDrawerLayout.findViewById(R.id.zcredits_tv).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the drawer's open-order list from scratch and shows or removes the FAB along with
     * it. The container stays visible when orders exist or a cart is saved, and is hidden
     * otherwise.
     */
    final void displayOpenOrders(ArrayList<ZTab> allOrders) {
        if (mDrawerLayout != null) {
            ViewGroup mOpenOrderContainer = (ViewGroup) mDrawerLayout.findViewById(R.id.me_open_orders_container);

            // A saved cart alone keeps the container visible and the FAB shown, even when no tab
            // is listed.
            if ((allOrders != null && allOrders.size() > 0) || isCartSaved()) {
                mOpenOrderContainer.removeAllViews();

                showFAB(allOrders);
                if (allOrders != null) {
                    Restaurant res;
                    for (final ZTab order : allOrders) {
                        // Tabs with a null or blank id get no snippet.
                        if (order.getId() != null && order.getId().trim().length() > 0) {
                            View snippet = inflater.inflate(R.layout.ordering_me_open_order_snippet, null);

                            // The thumbnail is 9/80 of the screen width. On a 1080 px screen that
                            // is 121 px, after integer division of 9720 by 80.
                            int size = width * 9 / 80;

                            res = order.getRestaurant();

                            RoundedImageView restaurantImage = ((RoundedImageView) snippet.findViewById(R.id.me_order_restaurant_image));

                            restaurantImage.setOval(false);
                            restaurantImage.setType(2);

                            String orderStatus = "";
                            if (order.getDeliveryLabel() != null) {
                                orderStatus = getResources().getString(R.string.order_status, order.getDeliveryLabel());
                            }
                            ((TextView) snippet.findViewById(R.id.me_order_status)).setText(orderStatus);

                            if (order.getDeliveryTimeText() != null && order.getDeliveryTimeText().trim().length() > 0) {
                                ((TextView) snippet.findViewById(R.id.me_delivery_time_text)).setText(order.getDeliveryTimeText());
                                snippet.findViewById(R.id.me_delivery_time_text).setVisibility(View.VISIBLE);
                            } else {
                                snippet.findViewById(R.id.me_delivery_time_text).setVisibility(View.GONE);
                            }

                            // The "restaurant" suffix keeps these thumbnails apart from user
                            // photos in the shared cache.
                            setImageFromUrlOrDisk(res.getThumbimage(), restaurantImage, "restaurant", size, size, true);

                            ((TextView) snippet.findViewById(R.id.me_order_restautant_name)).setText(res.getName());
                            // Opens the status page for this tab, marked as current. The saved
                            // cart is attached when one is under an hour old.
                            snippet.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent resIntent = new Intent(mContext, ZFragmentContainerActivity.class);
                                    resIntent.putExtra("OrderStatusFragment", true);
                                    resIntent.putExtra("tab", order);
                                    if (isCartSaved()) {
                                        resIntent.putExtra("savedCart", mSavedCart);
                                    }
                                    resIntent.putExtra("showCurrent", true);
                                    startActivity(resIntent);
                                }
                            });

                            mOpenOrderContainer.addView(snippet);

                        }
                    }
                }
                mOpenOrderContainer.setVisibility(View.VISIBLE);
            } else {
                mOpenOrderContainer.setVisibility(View.GONE);
                removeFAB();
            }
        }
    }

    /**
     * The FAB exists only in the default app. Its margins are 1/40 of the screen width, so 27 px
     * on a 1080 px screen. The badge counts every entry in the list, not only those given a
     * snippet, and is hidden at zero.
     */
    private void showFAB(ArrayList<ZTab> allOrders) {
        if (OrderSDK.getInstance().isDefaultApp()) {
            findViewById(R.id.fab_home_container).setVisibility(View.VISIBLE);

            int margin = width / 40;

            ((FrameLayout.LayoutParams) findViewById(R.id.fab_icon).getLayoutParams()).setMargins(0, margin, margin, margin);

            if (allOrders.size() > 0) {
                findViewById(R.id.fab_order_count).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.fab_order_count)).setText("" + allOrders.size());

                int cornerMargin = (int) getResources().getDimension(R.dimen.rating_container_corner);
                ((FrameLayout.LayoutParams) findViewById(R.id.fab_order_count).getLayoutParams()).setMargins(0, cornerMargin, cornerMargin, 0);
            } else {
                findViewById(R.id.fab_order_count).setVisibility(View.GONE);
            }

            findViewById(R.id.fab_home_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateToStatusPage();
                }
            });
        } else {
            removeFAB();
        }
    }

    /**
     * Hides the FAB container only if it is not already gone.
     */
    private void removeFAB() {
        if (findViewById(R.id.fab_home_container).getVisibility() != View.GONE) {
            findViewById(R.id.fab_home_container).setVisibility(View.GONE);
        }
    }

    /**
     * Collects every stored tab by id from the local tab store. It also reads the saved cart from
     * the request cache (key SAVED_CART, with 60 * 60 as the cache argument) before building the
     * drawer list. It does nothing until the drawer and its container exist.
     */
    private void updateOpenOrdersStatus() {
        if (mDrawerLayout != null && mDrawerLayout.findViewById(R.id.me_open_orders_container) != null) {
            OrderingTabStore tabStore = new OrderingTabStore(this);
            ArrayList<String> ids = tabStore.getAllTabId();
            ZUtil.ZLog("TabCollection", "updateOrderStatus");
            ArrayList<ZTab> openOrders = new ArrayList<>();
            for (String part : ids) {
                ZUtil.ZLog("TabCollection", "tabId: " + part);
                openOrders.add(tabStore.getTab(part));
            }

            mSavedCart = (SavedCart) RequestWrapper.RequestFromCache("SAVED_CART", "SAVED_CART", 60 * 60);
            displayOpenOrders(openOrders);
        }
    }

    /**
     * Shows the drawer notification badge for positive counts and hides it for zero or negative
     * ones. When chat is enabled, it also refreshes the chat badge.
     */
    public void refreshNotificationCount(final int notificationCount) {
        TextView mDrawerNotificationCount = (TextView) mDrawerLayout.findViewById(R.id.drawer_notification_count);
        if (notificationCount <= 0) {
            mDrawerNotificationCount.setVisibility(View.GONE);
        } else {
            mDrawerNotificationCount.setVisibility(View.VISIBLE);
            mDrawerNotificationCount.setText(String.valueOf(notificationCount));
        }

        if (CommonLib.isKonotorEnabled)
            refreshKonotorMessageCount();

    }

    /**
     * An intent carrying "update" sets the badge from its "unread" extra, where 0 hides the badge.
     * Any other intent is checked for a NotificationItem payload, which goes to orderStatusUpdate.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            if (intent != null && intent.hasExtra("update")) {
                refreshNotificationCount(intent.getIntExtra("unread", 0));
            } else {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey(com.zomato.gcm.Constants.TAG_OBJECT)) {
                    Serializable serializable = extras.getSerializable(com.zomato.gcm.Constants.TAG_OBJECT);
                    if (serializable instanceof NotificationItem) {
                        orderStatusUpdate((NotificationItem) serializable);
                    }
                }
            }
        }
    };

    /**
     * Any tab push reloads all active tabs in the background, whatever the intent carries.
     */
    private BroadcastReceiver tabNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, final Intent intent) {
            new ZomatoOrderingHome$GetAllUserActiveTabs(ZomatoOrderingHome.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    };

    /**
     * Loads the stored user photo only when a non-empty thumbUrl is saved. The "user" suffix keys
     * it separately in the image cache.
     */
    public void setUserImageInDrawer() {
        ImageView userImage = (ImageView) findViewById(R.id.drawer_user_image);

        int imageSize = (int) getResources().getDimension(R.dimen.zimageview_drawer_user_image);
        if (!prefs.getString("thumbUrl", "").equals("") && prefs.getString("thumbUrl", "").length() > 0) {
            setImageFromUrlOrDisk(prefs.getString("thumbUrl", ""), userImage, "user", imageSize, imageSize, true);
        }
    }

    /**
     * Shows the stored name when it is not blank. For verified users, a badge a quarter of the
     * photo size is shown, offset by the regular padding plus 1/40 of the size. For example, a 160
     * px photo gives a 40 px badge with 4 px added to the padding.
     */
    public void updateUserInfoInDrawer() {
        String userName = prefs.getString("username", "");
        if (userName != null && userName.trim().length() > 0) {
            TextView nameView = (TextView) findViewById(R.id.drawer_user_name);
            nameView.setText(userName);
        }

        if (prefs.getBoolean("verifiedUser", false)) {
            int size = (int) getResources().getDimension(R.dimen.zimageview_drawer_user_image);
            ((FrameLayout.LayoutParams) findViewById(R.id.drawer_user_photo_verified).getLayoutParams()).setMargins(0, 0, (int) getResources().getDimension(R.dimen.padding_regular) + size / 40, (int) getResources().getDimension(R.dimen.padding_regular) + size / 40);
            ((FrameLayout.LayoutParams) findViewById(R.id.drawer_user_photo_verified).getLayoutParams()).width = size / 4;
            ((FrameLayout.LayoutParams) findViewById(R.id.drawer_user_photo_verified).getLayoutParams()).height = size / 4;
            findViewById(R.id.drawer_user_photo_verified).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.drawer_user_photo_verified).setVisibility(View.GONE);
        }
    }

    /**
     * Enables the header features and My Stuff only when the SDK has a positive city id and a
     * subzone selection has been saved. Otherwise it hides the notification icon, the locality
     * header and My Stuff.
     */
    public void enableDisableDrawer() {
        if (actionBar != null && actionBar.getCustomView() != null) {
            View v = actionBar.getCustomView();

            // Even when enabled, the header is shown only if it holds real locality text and not
            // the empty or detecting placeholder.
            if (orderSDK != null && orderSDK.city_id > 0 && prefs != null && prefs.getBoolean("delivery_subzone_selected", false)) {
                if (v.findViewById(R.id.notification_icon).getVisibility() != View.VISIBLE) {
                    v.findViewById(R.id.notification_icon).setVisibility(View.VISIBLE);
                }

                String localityText = ((TextView) findViewById(R.id.locality_header)).getText().toString();

                if (!"".equals(localityText) && !getResources().getString(R.string.detecting_location).equals(localityText))
                    findViewById(R.id.locality_header_container).setVisibility(View.VISIBLE);

                if (myStuffContainer != null)
                    myStuffContainer.setVisibility(View.VISIBLE);
            } else {

                if (v.findViewById(R.id.notification_icon).getVisibility() != View.GONE) {
                    v.findViewById(R.id.notification_icon).setVisibility(View.GONE);
                }
                if (v.findViewById(R.id.locality_header_container).getVisibility() != View.GONE) {
                    v.findViewById(R.id.locality_header_container).setVisibility(View.GONE);
                }

                if (myStuffContainer != null)
                    myStuffContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the Hotline client for the unread count asynchronously. Positive counts are shown on
     * the action-bar badge, and zero hides it. It does nothing before setupActionBar has created
     * the badge.
     */
    final void refreshKonotorMessageCount() {
        ZUtil.ZLog("Konotor", "refreshKonotorMessageCount()");

        Hotline hotline = Hotline.getInstance(getApplicationContext());

        if (hotline != null && mNotificationCount != null)
            hotline.getUnreadCountAsync(new Hotline.UnreadCountCallback() {
                @Override
                public void unreadCountReceived(int unreadMessageCount) {
                    if (unreadMessageCount > 0) {
                        mNotificationCount.setText(unreadMessageCount + "");
                        mNotificationCount.setVisibility(View.VISIBLE);
                    } else {
                        mNotificationCount.setVisibility(View.GONE);
                    }
                }
            });
    }

    /**
     * Marks the chat settings request as running and shows the progress overlay, unless the
     * activity is destroyed.
     */
    @Override
    public void onAPICallStarted() {
        getKonotorChatSettingsRunning = true;
        if (!destroyed) {
            findViewById(R.id.apicall_progress_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the running flag, then hides the progress overlay, logs the chat start and opens the
     * conversation list. Errors are printed, and nothing is shown after destruction.
     */
    @Override
    public void onAPICallFinished() {
        getKonotorChatSettingsRunning = false;
        if (!destroyed) {
            try {
                findViewById(R.id.apicall_progress_container).setVisibility(View.GONE);
                ZTracker.logGAEvent(ZomatoOrderingHome.this, "O2_CHAT", "Start", "SearchPage");
                Hotline.showConversations(ZomatoOrderingHome.this.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logged-in users fetch chat settings unless a fetch is already running. Guests log in with
     * code 9, and onActivityResult calls this again when that login succeeds.
     */
    final void startChat() {
        if (ZUtil.isUserLoggedIn(this)) {
            if (!getKonotorChatSettingsRunning)
                new GetKonotorChatSettings(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            OrderSDK.getInstance().initiateLoginForResult(this, 9);
        }
    }

    /**
     * Acts on an order push only when its target URI has the scheme and one of the two hosts
     * checked below, and a non-blank first path segment. It then reloads all active tabs, not only
     * that one. Nothing runs after destruction or for a null item.
     */
    public void orderStatusUpdate(com.zomato.core.model.NotificationItem notificationItem) {
        if (destroyed || notificationItem == null)
            return;

        try {
            if (notificationItem.getTarget() != null && notificationItem.getTarget().trim().length() > 0) {
                Uri targetUri = Uri.parse(notificationItem.getTarget());
                if (targetUri != null && targetUri.getScheme().equals("zomato") && (targetUri.getHost().equals("delivery") || targetUri.getHost().equals("t"))) {
                    List<String> params = targetUri.getPathSegments();
                    if (params != null && params.size() > 0) {
                        String tabId = params.get(0);
                        if (tabId != null && tabId.trim().length() > 0) {
                            new ZomatoOrderingHome$GetAllUserActiveTabs(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The home button behaves like the back button.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    /**
     * Set by the login listener and consumed in onResume.
     */
    boolean mUserLoggedCallbackReceived = false;
    private UserLoggedInCallBack mUserLoggedInCallBack;

    /**
     * Starts the config and logging tasks in the thread pool. If the pool rejects them, they are
     * skipped.
     */
    private void makeLogInDependentCalls() {
        try {
            new ZomatoOrderingHome$GetAppConfig(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            new ThirdPartyLoggingAsync(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (RejectedExecutionException e) {
        }
        // The logout row is updated whether or not the tasks started.
        logoutContainerVisibility();
    }

    /**
     * The logout row is visible only to logged-in users.
     */
    private void logoutContainerVisibility() {
        if (ZUtil.isUserLoggedIn(mContext))
            findViewById(R.id.logout_container).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.logout_container).setVisibility(View.GONE);
    }

    /**
     * Every permission answer starts a restaurant search first, whatever the request code and
     * result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permission, grantResult);
        ZUtil.ZLog("SearchRestaurants", "onRequestPermissionsResult in ZomatoOrderingHome:" + requestCode);

        initiateSearchRestaurantsCall();

        // For code 3, a grant starts the location check with argument 1. A denial shows the
        // rationale dialog, again with code 3.
        if(requestCode == 3) {
            if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED ) {
                orderSDK.startLocationCheck(this,1);
            } else {
                if(permission.length > 0)
                    PermissionHelper.showMessageRationaleDialog(this, permission[0], getResources().getString(R.string.permission_location_message_order), 3, true, null);
            }
        }
    }

    /**
     * A cart counts only if it has dishes and its timestamp is less than one hour (3,600,000 ms)
     * old. For example, a cart saved 59 minutes ago counts and one saved 61 minutes ago does not.
     * Any cart that fails the test is removed from the cache.
     */
    final boolean isCartSaved() {
        boolean result = false;
        if (mSavedCart != null && mSavedCart.getOrder() != null && mSavedCart.getOrder().getDishes() != null && mSavedCart.getOrder().getDishes().size() > 0 &&
                (System.currentTimeMillis() - (mSavedCart.getTimestamp())) < 60 * 60 * 1000) {
            result = true;
        } else {
            RequestWrapper.RemoveFromCache("SAVED_CART");
        }
        return result;
    }

    /**
     * Builds the same bundle the picker returns with code 101 and passes it straight to
     * onActivityResult. This lets SDK address changes reuse the header and refresh logic.
     */
    private void addressSelected(UserAddress selectedAddress) {
        Intent intent = new Intent();
        Bundle locationSelectedBundle = new Bundle();

        locationSelectedBundle.putInt("BUNDLE_KEY_LOCALITY_ID", selectedAddress.getDeliverySubzoneId());
        locationSelectedBundle.putString("BUNDLE_KEY_LOCALITY_NAME", selectedAddress.getDeliverySubzoneName());
        locationSelectedBundle.putString("BUNDLE_KEY_ADDRESS_ALIAS", selectedAddress.getAlias());
        locationSelectedBundle.putInt("BUNDLE_KEY_ADDRESS_ID", selectedAddress.getId());
        locationSelectedBundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", selectedAddress);
        locationSelectedBundle.putBoolean("addressSelected", true);

        intent.putExtra("addressSelectedBundle", locationSelectedBundle);

        // Calls onActivityResult directly, so no activity launch is involved.
        onActivityResult(ZUtil.REQUEST_CODE_SELECT_LOCATION, 101, intent);
    }

    /**
     * Builds a 102-style result from a location suggestion and passes it to onActivityResult.
     */
    private void locationSelected(LocationSuggestion locationSuggestion) {
        Intent intent = new Intent();
        Bundle locationSelectedBundle = new Bundle();

        locationSelectedBundle.putSerializable("BUNDLE_KEY_SELECTED_LOCATION", locationSuggestion);
        // The suggestion's rank is sent as the locality id and its subtitle as the locality name.
        locationSelectedBundle.putInt("BUNDLE_KEY_LOCALITY_ID", locationSuggestion.getRank());
        locationSelectedBundle.putString("BUNDLE_KEY_LOCALITY_NAME", locationSuggestion.getSubtitle());
        locationSelectedBundle.putSerializable("BUNDLE_KEY_SELECTED_ADDRESS", null);

        intent.putExtras(locationSelectedBundle);

        onActivityResult(ZUtil.REQUEST_CODE_SELECT_LOCATION, 102, intent);
    }

    /**
     * Applies a location change from the SDK by passing it through the picker's 102 path. Null
     * suggestions are ignored.
     */
    @Override
    public void locationChanged(LocationSuggestion locationSuggestion) {
        ZUtil.ZLog("Home", "locationChanged");
        if (locationSuggestion != null) {
            locationSelected(locationSuggestion);
        }
    }

    /**
     * Applies an address change from the SDK by passing it through the picker's 101 path. Null
     * addresses are ignored.
     */
    @Override
    public void addressChanged(UserAddress userAddress) {
        ZUtil.ZLog("Home", "addressChanged");
        if (userAddress != null) {
            addressSelected(userAddress);
        }
    }
}
