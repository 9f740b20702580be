/*
 * Process-wide singleton that holds the ordering library's settings, credentials, cached location
 * state and listener lists, and links library screens to the host app. Initialize must run first:
 * it reads cached location from the given SharedPreferences, copies values from
 * OrderSDKInitializer, schedules a daily cache-cleaning alarm, prepares the HTTP and upload
 * helpers and starts third-party setup on a background thread. Location checks go through zll when
 * Google Play services is available and otherwise through LocationManager, with a 30-second
 * timeout task. Static helpers start library activities or hand login to the host through
 * MainAppCommunicator, and push handling consults OrderingTabStore to decide whether a
 * notification is shown.
 */
package com.library.zomato.ordering.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.library.zomato.ordering.api.HttpManager;
import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.XMLParserVTD;
import com.library.zomato.ordering.data.FilterCategory;
import com.library.zomato.ordering.data.PaymentMethodsCollection;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.db.UploadDBWrapper;
import com.library.zomato.ordering.listeners.LocationChangedCallback;
import com.library.zomato.ordering.listeners.MainAppCommunicator;
import com.library.zomato.ordering.listeners.PaymentMethodsChangedCallback;
import com.library.zomato.ordering.listeners.ZomatoLocationListener;
import com.library.zomato.ordering.notifications.ZPushNotificationGenerator;
import com.library.zomato.ordering.order.DeliveryMenuActivity;
import com.library.zomato.ordering.order.OrderingTabStore;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.order.home.ZomatoOrderingHome;
import com.library.zomato.ordering.payments.ManagePayments;
import com.library.zomato.ordering.utils.CacheCleanerService;
import com.library.zomato.ordering.utils.LruCache;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.utils.ZUtil$TrackerName;
import com.zomato.core.model.NotificationItem;
import com.zomato.permissions.PermissionHelper;
import com.zomato.model.LocationSuggestion;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Outside code cannot build a second instance because the constructor is private. After reset, the
 * next getInstance builds a fresh object whose fields hold only their defaults until Initialize
 * runs again.
 */
public class OrderSDK{

    /**
     * Null until the first getInstance call, and null again after reset.
     */
    static OrderSDK mOrderSDK;
    /**
     * Set only in Initialize from the initializer's context. That same object is cast to
     * MainAppCommunicator, so it must implement that interface.
     */
    Context mApplicationContext;
    private SharedPreferences mApplicationPrefs;
    private String client_id, access_token, access_uuid, wla_app_id, source,api_key;
    private String versionString,APPLICATION_ID,cookie_key,cookie_value, api_server;
    private int version, app_icon, notification_icon;
    private MainAppCommunicator mCallBack;
    /**
     * getAndroidLocation sets this to 0 when neither GPS nor network provider is enabled. It sets
     * it back to 6, which is also the starting value, when at least one provider is enabled.
     */
    public int state = 6;
    public LocationManager locationManager = null;
    public double lat = 0;
    public double lon = 0;
    public long SearchLocationRefreshTime;
    public String location = "";
    public String realCity = "";
    public int city_id=0;
    /**
     * Evaluated during field initialization while city_id is still 0, so currentCity starts at 0.
     * Initialize then overwrites both fields from preferences.
     */
    public int currentCity = city_id;
    public int countryCount = 1;
    public int locality=0;
    public int deliverySubzoneId=0;
    public String deliverySubzoneName="";
    /**
     * Zero means no consumer city has been set. getVendorDeliverySubzoneId compares this value
     * with city_id.
     */
    private int consumerCityId;

    public int res_id;
    public boolean isNetworkProviderEnabled=false,isGpsProviderEnabled=false;
    /**
     * Only the most recent timeout task is referenced here. getAndroidLocation disarms the
     * previous task before replacing it, and interruptLocationTimeout disarms the current one.
     */
    private OrderSDK.CheckLocationTimeoutAsync checkLocationTimeoutThread;
    public ZomatoLocationListener zll;
    public boolean firstLaunch = false;
    private boolean socialFeaturesOn = true;
    private boolean isDefaultApp = true;
    public LruCache<String, Bitmap> cache;
    private ClientType clientType = ClientType.DEFAULT;
    private boolean isTestBuild;
    private boolean isEnableStaging;
    public enum ClientType{
        DEFAULT,OMNIPOS_CLIENT,MAKIT,CONSUMER
    }

    private OrderSDK() {
    }

    public boolean isDefaultApp() {
        return isDefaultApp;
    }

    public void setDefaultApp(boolean defaultApp) {
        isDefaultApp = defaultApp;
    }

    public void setConsumerCityId(int consumerCityId) {
        this.consumerCityId = consumerCityId;
    }

    /**
     * Returns the stored subzone only when no consumer city is set or when the consumer city
     * equals city_id; in every other case it returns 0. Example with city_id 1 and
     * deliverySubzoneId 45: consumerCityId 0 or 1 gives 45, while consumerCityId 3 gives 0.
     */
    public int getVendorDeliverySubzoneId() {
        if (consumerCityId == 0 || consumerCityId == city_id){
            return deliverySubzoneId;
        }
        return 0;
    }

    public int getConsumerCityId() {
        return consumerCityId;
    }

    public void setSocialFeaturesOn(boolean socialFeaturesOn) {
        this.socialFeaturesOn = socialFeaturesOn;
    }

    public ClientType getClientType() {
        return clientType;
    }

    public void setClientType(ClientType clientType) {
        this.clientType = clientType;
    }

    public boolean isSocialFeaturesOn() {
        return socialFeaturesOn;
    }

    public String getApi_key() {
        return api_key;
    }

    public String getApi_server() {
        return api_server;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public int getApp_icon() {
        return app_icon;
    }

    public int getNotification_icon() {
        return notification_icon;
    }

    public String getCookie_value() {
        return cookie_value;
    }

    public boolean isTestBuild() {
        return isTestBuild;
    }

    public boolean isEnableStaging() {
        return isEnableStaging;
    }

    public String getClient_id() {
        return client_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getAccess_uuid() {
        return access_uuid;
    }

    public void setAccess_uuid(String access_uuid) {
        this.access_uuid = access_uuid;
    }

    public int getApp_version() {
        return version;
    }

    public String getSource() {
        return source;
    }

    public String getVersionString() {
        return versionString;
    }

    public String getWla_app_id() {
        return wla_app_id;
    }
    /**
     * Creates the instance on first use and returns the same object on every later call until
     * reset. Creation alone does not configure anything, because all settings come from
     * Initialize.
     */
    public static OrderSDK getInstance(){
        if(mOrderSDK == null) {
            ZUtil.ZLog("order", "getInstance");
            mOrderSDK = new OrderSDK();
        }
        return mOrderSDK;
    }

    /**
     * Code that already holds the old instance keeps using it. Only later getInstance calls see
     * the new, uninitialized object.
     */
    public static void reset(){
        mOrderSDK = null;
    }


    public void setPreferences(SharedPreferences prefs){
        mApplicationPrefs = prefs;
    }


    /**
     * The order of steps matters. Context and preferences are stored before any preference read,
     * and setUpHttpClient reads the same preferences object, so it must come after setPreferences.
     * The method returns whatever initializer.validate reports, and every setting above has
     * already been applied by that point, even when validation fails.
     */
    public boolean Initialize(OrderSDKInitializer initializer){
        mApplicationContext = initializer.getContext();
        // Throws ClassCastException if the initializer's context does not implement
        // MainAppCommunicator. Every forwarding method such as logout, faq or orderPlaced calls
        // through this reference.
        mCallBack = (MainAppCommunicator) mApplicationContext;
        zll = new ZomatoLocationListener();
        setPreferences(initializer.getPrefs());

        // getTracker returns null until this map exists, so trackers are only available after
        // Initialize.
        mTrackers = new HashMap<ZUtil$TrackerName, Tracker>();

        APPLICATION_ID = initializer.getAppId();

        SharedPreferences settings = mApplicationPrefs;

        // These keys let the cached location state survive restarts, and the defaults apply when
        // nothing is stored yet. For example, city_id falls back to 1, while current_city,
        // locality and delivery_locality fall back to 0.
        location  = settings.getString("location", "");
        city_id   = settings.getInt("city_id", 1);
        currentCity = settings.getInt("current_city", 0);
        countryCount = settings.getInt("country_count", 1);
        locality   = settings.getInt("locality", 0);
        deliverySubzoneId = settings.getInt("delivery_locality", 0);
        deliverySubzoneName = settings.getString("delivery_location", "");

        access_token = initializer.getAccessToken();

        access_uuid  = initializer.getAccessUUID();

        wla_app_id = initializer.getWhiteLabelAppId();

        client_id = initializer.getClientId();
        api_key = initializer.getApiKey();
        source = initializer.getSource();
        versionString = initializer.getVersionString();
        version = initializer.getAppVersion();
        api_server = initializer.getApiServer();
        isTestBuild = initializer.isTestBuild();
        isEnableStaging = initializer.isForceServer();
        cookie_key = initializer.getForceServerCookieKey();
        cookie_value = initializer.getForceServerCookieValue();
        app_icon = initializer.getAppIcon();
        notification_icon = initializer.getNotificationIcon();

        // credentials are only logged as present or absent
        ZUtil.ZLog("order", "Prefs init access_token : " + (access_token == null ? "null" : "***"));
        ZUtil.ZLog("order", "Prefs init access_uuid : " + (access_uuid == null ? "null" : "***"));
        ZUtil.ZLog("order", "Prefs init wla_app_id : " + wla_app_id);
        ZUtil.ZLog("order", "Prefs init client_id : " + client_id);
        ZUtil.ZLog("order", "Prefs init api_key " + (api_key == null ? "null" : "***"));
        ZUtil.ZLog("order", "Prefs init version " + version );
        ZUtil.ZLog("order", "Prefs init source " + source );
        ZUtil.ZLog("order", "Prefs init api server " + api_server );
        ZUtil.ZLog("order", "Prefs init cookie key " + cookie_key );
        ZUtil.ZLog("order", "Prefs init cookie value " + (cookie_value == null ? "null" : "***"));
        ZUtil.ZLog("order", "Prefs init app icon " + app_icon );

        // A stored version below the running one is treated as a first launch. That includes 0
        // when no version has been stored yet. Example: stored 110 and running 120 set
        // firstLaunch, persist the flag, delete the CACHE and UPLOADDB databases and schedule the
        // cleaner alarm. Stored 120 and running 120 take the else branch instead.
        int storedVersion = mApplicationPrefs.getInt("version", 0);
        if(storedVersion < version){
            firstLaunch = true;
            SharedPreferences.Editor prefEditor = mApplicationPrefs.edit();
            prefEditor.putBoolean("firstLaunch", true);
            // commit writes synchronously, so the firstLaunch flag is on disk before the databases
            // are deleted.
            prefEditor.commit();
            mApplicationContext.deleteDatabase("CACHE");
            mApplicationContext.deleteDatabase("UPLOADDB");
            startCacheCleanerService();
        }else{
            // Uses the persisted flag, which defaults to true when it was never written.
            firstLaunch = mApplicationPrefs.getBoolean("firstLaunch", true);
        }

        // Schedule Service for cache cleaner
        try {
            // The alarm is scheduled here only when the service is not running and no matching
            // PendingIntent exists. With FLAG_NO_CREATE, getService returns null instead of
            // creating one. Any exception from the system services is printed, and start-up
            // continues without scheduling.
            boolean isCacheCleanerServiceRunning = isMyServiceRunning(CacheCleanerService.class);
            boolean alarmUp = (PendingIntent.getService(mApplicationContext, 0,
                    new Intent(mApplicationContext, CacheCleanerService.class),
                    PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null);

            if (!isCacheCleanerServiceRunning && !alarmUp)
            {
                startCacheCleanerService();
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        // The HTTP, request and upload helpers receive the application context here.
        // setUpHttpClient runs after HttpManager.Initialize, so its client choice applies to an
        // already initialized manager.
        HttpManager.Initialize(mApplicationContext);
        PostWrapper.Initialize(mApplicationContext);
        RequestWrapper.Initialize(mApplicationContext);
        setUpHttpClient();
        UploadDBWrapper.Initialize(mApplicationContext);
        UploadManager.setContext(mApplicationContext);
        // The bitmap cache is replaced on every Initialize call, which drops any earlier entries.
        // 30 is the size argument passed to the library's own LruCache.
        cache = new LruCache<>(30);

        // Initialize returns without waiting for this task, so callers cannot assume the
        // AppboyInit and ZBranchInit setup has finished.
        new ThirdPartyInitAsync(this).execute();//third-party init on a background thread
        return initializer.validate();
    }

    /**
     * The library's own HTTP client is chosen only when the stored client preference is true and
     * this is not the app's first run. Otherwise the default client is used, and the Google Play
     * services availability result is passed to HttpManager. Example: on a fresh install
     * APP_FIRST_RUN is missing, so it reads as true and the default client is used. The flag is
     * then written as false, so the next start can pick the library's client.
     */
    private void setUpHttpClient(){
        SharedPreferences zomPrefs = getSharedPreferences();
        boolean appFirstRun  = zomPrefs.getBoolean("APP_FIRST_RUN", true);
        boolean isZomatoClient = zomPrefs.getBoolean("use_zomato_client", true)
                && !appFirstRun;

        if(isZomatoClient){
            HttpManager.setZomatoClient(true);
        }else{
            HttpManager.setZomatoClient(false);
            new Zomarket.PlayServicesInitializer() {

                @Override
                protected void onPlayServicesRequired() {
                }

                @Override
                protected void onGooglePlayServicesInitialized(boolean playServicesAvailable) {
                    // HttpManager learns whether Google Play services is available only through
                    // this callback, and only on the default-client path.
                    HttpManager.setGMSAvailable(playServicesAvailable);
                }
            }.start(mApplicationContext);

        }

        //Mark APP_FIRST_RUN as false at the end so that wherever appfirstRun is being used,it should be before this
        if(appFirstRun) {
            SharedPreferences.Editor editor = zomPrefs.edit();
            editor.putBoolean("APP_FIRST_RUN", false);
            editor.commit();
        }
    }

    /**
     * Get the main application context. Use this to get any reference to
     * resources, assets, etc.
     *
     * @return The main application context.
     */
    public Context getMainApplicationContext() {
        return mApplicationContext;
    }

    /**
     * Returns the object passed to setPreferences, so it is null before Initialize.
     */
    public SharedPreferences getSharedPreferences(){
        return mApplicationPrefs;
    }

    /**
     * Compares the fully qualified class name with every running service that ActivityManager
     * reports. Passing Integer.MAX_VALUE asks for the list without a size limit, and the first
     * match returns true.
     */
    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * This will start service to clean cache at every night at 4 am
     */
    private void startCacheCleanerService() {
        // Request code 0 and the immutable flag match the FLAG_NO_CREATE lookup in Initialize, so that lookup
        // finds this alarm. The first trigger is 04:00:00 today. If that time has already passed,
        // AlarmManager fires at once and then repeats every INTERVAL_DAY. RTC does not wake the
        // device.
        Intent cacheCleanerServiceIntent = new Intent(mApplicationContext, CacheCleanerService.class);
        PendingIntent pending = PendingIntent.getService(mApplicationContext, 0, cacheCleanerServiceIntent, PendingIntent.FLAG_IMMUTABLE);
        // Calendar.getInstance starts from the current date and time in the default time zone, and
        // only the hour, minute and second are overwritten. Example: a call at 10:15:42.123 yields
        // today at 04:00:00.123, which is already in the past.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 4);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        AlarmManager alarm = (AlarmManager)mApplicationContext.getSystemService(Context.ALARM_SERVICE);
        alarm.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(),AlarmManager.INTERVAL_DAY, pending);
    }


    /**
     * The search filter categories (sort, cuisines, ...) for the filters applied so far, given as
     * JSON; null when they cannot be loaded.
     */
    public HashMap<String, FilterCategory> searchPageFilters(String filters) {
        try {
            // api_server is joined directly to the path, so it must end with a slash. Null filters
            // are sent as an empty value, and URL encoding keeps JSON characters from breaking the
            // query. Example: {"a":1} is sent as %7B%22a%22%3A1%7D. Returns null when fetchhttp
            // yields no stream or when any step throws.
            String url = getApi_server() + "order/search_filters.xml?filters=" + java.net.URLEncoder.encode(filters == null ? "" : filters, "UTF-8")
                    + ZUtil.getVersionString(mApplicationContext);
            InputStream stream = RequestWrapper.fetchhttp(url);
            return stream == null ? null : XMLParserVTD.searchFilter(stream);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setLocationString(String location){
        this.location = location;
    }

    public String getLocationString(){
        return this.location;
    }

    public void setApplicationID(String id){
        this.APPLICATION_ID = id;
    }

    public String getApplicationID(){
        return this.APPLICATION_ID;
    }


    /**
     * CheckLocationTimeoutAsync acts only if its flag is still true when its 30-second sleep ends.
     * Setting the flag to false disarms the timeout, but the sleeping task keeps running and
     * simply does nothing when it wakes.
     */
    public void interruptLocationTimeout(){
        if(checkLocationTimeoutThread != null)
            checkLocationTimeoutThread.interrupt = false;
    }


    /**
     * Start checking location.
     *
     * @param mact
     *            : Activity used for permission and location settings checks.
     * @param type
     *            : Which check to run.
     */
    public void startLocationCheck(Activity mact, int type) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mApplicationContext) == ConnectionResult.SUCCESS) {
            switch (type) {
                case 0:
                    ZUtil.ZLog("selectcity", "startLocationCheck getFusedLocation");
                    zll.getFusedLocation(this);
                    break;
                case 1:
                    if (PermissionHelper.requestLocationPermission(mact)) {
                        zll.checkLocationSettings(mact);
                    } 
                    break;
                case 2:
                    zll.checkLocationSettings(mact);
                    break;
                default:
                    zll.getFusedLocation(this);
                    break;
            }   
        }else {
            ZUtil.ZLog("selectcity", "startLocationCheck getAndroidLocation");
            getAndroidLocation();
        }
    }

    /**
     * Behaves like type 1 of the overload above: settings are checked only after the permission
     * helper returns true, with the same fallback to getAndroidLocation.
     */
    public void startLocationCheck(Activity mact) {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mApplicationContext) == ConnectionResult.SUCCESS) {
            if (PermissionHelper.requestLocationPermission(mact)) {
                zll.checkLocationSettings(mact);
            }
        }else{
            getAndroidLocation();
        }
    }

    /**
     * getProviders(true) lists only enabled providers. If LocationManager is unavailable, the list
     * stays empty and the no-provider branch runs.
     */
    public void getAndroidLocation(){
        ZUtil.ZLog("selectcity", "getAndroidLocation");
        locationManager = (LocationManager)
                mApplicationContext.getSystemService(Context.LOCATION_SERVICE);

        List<String> providers = new ArrayList<String>();
        if (locationManager != null)
            providers = locationManager.getProviders(true);
        if (providers != null && providers.size() > 0) {
            for (String provider : providers) {
                if (provider.equals(LocationManager.GPS_PROVIDER)) {
                    isGpsProviderEnabled = true;
                }
                if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                    isNetworkProviderEnabled = true;
                }
            }
        }
        ZUtil.ZLog("selectcity", "getAndroidLocation "+ isGpsProviderEnabled + " " + isNetworkProviderEnabled);
        // With no usable provider, state becomes 0 and zll is told that location is off. No
        // timeout task is started on this path.
        if(!isNetworkProviderEnabled && !isGpsProviderEnabled)
        {
            state = 0;
            zll.locationNotEnabled();
        }
        else
        {
            state = 6;

            // Each enabled provider is asked for updates with a 1000 ms minimum interval and a 500
            // m minimum distance, delivered to zll. A missing permission is only logged and any
            // other error goes to Crashlytics. The timeout task below is started either way.
            if(isGpsProviderEnabled) {
                try{
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000,
                            500, zll);
                }catch(SecurityException e){
                    ZUtil.ZLog("zll", "Location Permission Not Granted. " + e.toString());
                }catch (Exception e){
                    Crashlytics.logException(e);
                }
            }

            if (isNetworkProviderEnabled) {
                try{
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000,
                            500, zll);
                }catch(SecurityException e){
                    ZUtil.ZLog("zll", "Location Permission Not Granted. " + e.toString());
                }catch (Exception e){
                    Crashlytics.logException(e);
                }
            }
            // The previous timeout task is disarmed rather than cancelled. This leaves the newest
            // task as the only one that can remove updates and notify zll.
            if(checkLocationTimeoutThread != null)
                checkLocationTimeoutThread.interrupt = false;

            checkLocationTimeoutThread = new CheckLocationTimeoutAsync(this);
            // THREAD_POOL_EXECUTOR lets the 30-second sleep run beside other AsyncTasks. With
            // plain execute it would queue behind them on the serial executor.
            checkLocationTimeoutThread.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reflects the provider flags set by the most recent getAndroidLocation call. It stays false
     * when only the fused path has been used.
     */
    public boolean isLocationAvailable(){
        return isNetworkProviderEnabled || isGpsProviderEnabled;
    }


    // Google Analytics trackers, created lazily per tracker name
    HashMap<ZUtil$TrackerName, Tracker> mTrackers = null;

    /**
     * Synchronized so two threads cannot both create a tracker for the same name.
     * APPLICATION_TRACKER is built from a property ID string and every other name from the
     * global_tracker XML config. Each tracker is cached, so later calls with that name return the
     * same Tracker.
     */
    synchronized public Tracker getTracker(ZUtil$TrackerName trackerId) {
        if (mTrackers != null) {
            if (!mTrackers.containsKey(trackerId)) {
                GoogleAnalytics analytics = GoogleAnalytics
                        .getInstance(mApplicationContext);
                Tracker t;
                if (trackerId == ZUtil$TrackerName.APPLICATION_TRACKER) {
                    t = analytics.newTracker("UA-00000000-0");
                } else {
                    t = analytics
                            .newTracker(com.library.zomato.ordering.R.xml.global_tracker);
                }

                mTrackers.put(trackerId, t);
            }

            return mTrackers.get(trackerId);
        }

        return null;
    }

    //This method should be called when ever we receives any new push.
    //Return value specifies if we have to show the notification to user or not
    public  boolean pushReceived(NotificationItem notificationItem) {
        // Defaults to showing the notification. It is suppressed only when the target is a URI
        // with the app's scheme whose first path segment names a tab, and the action repeats a
        // state OrderingTabStore already holds. Any exception is printed and leaves the current
        // value, so errors still show the notification.
        boolean showNotification = true;
        try {
            if (notificationItem.getTarget() == null || notificationItem.getTarget().trim().equals(""))
                return showNotification;

            // Uri.parse does not validate its input. A target without a scheme makes getScheme
            // return null, and the resulting exception reaches the catch, which returns true.
            Uri push_uri = Uri.parse(notificationItem.getTarget().trim());


            if (push_uri == null || !push_uri.getScheme()
                    .equals("zomato")) {
                return showNotification;
            }

            List<String> pathSegments = push_uri.getPathSegments();
            if (pathSegments == null || pathSegments.size()<=0)
                return showNotification;

            // The first path segment is used as the tab channel key for both the tab status and
            // the delivery status lookups.
            String tabChannel = pathSegments.get(0);

            if (tabChannel == null || tabChannel.trim().length() <= 0)
                return showNotification;

            OrderingTabStore orderingTabStore = new OrderingTabStore(getMainApplicationContext());
            int tabStatus = orderingTabStore.getTabStatus(tabChannel);
            int delvStatus = orderingTabStore.getDeliveryStatus(tabChannel);

            String action = notificationItem.getAction().trim();
            // Example: DELIVERY_ORDER_ACCEPTED with tab status 2 returns false. With tab status 1
            // it stores status 2 and returns true, so a repeated accept push is suppressed
            // afterwards.
            if (action.equalsIgnoreCase("DELIVERY_ORDER_ACCEPTED")) {
                if (tabStatus == 2) {//tab completed so ignore
                    showNotification = false;
                } else {
                    orderingTabStore.updateTabStatus(tabChannel, 2);
                }
            } else if (action.equalsIgnoreCase("DELIVERY_ORDER_MOVED_TO_DELIVERY")) {
                // Suppressed only when the tab status is 2 and the delivery status is 3. In every
                // other case both statuses are written, so an accepted push arriving after this
                // one is then suppressed too.
                if (tabStatus == 2 && 3 == delvStatus) {//tab completed and already delivered
                    showNotification = false;//we ignore
                } else {
                    orderingTabStore.updateTabStatus(tabChannel, 2);
                    orderingTabStore.updateDeliveryStatus(tabChannel, 3);
                }
            }

        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return showNotification;
    }



    public boolean pushReceived(final NotificationItem notificationItem,Context context){
        // Only items that pass the check above are also broadcast locally, so in-app listeners
        // receive the same filtered set the caller is told to show. The item travels as the
        // tabNotification extra of the gcm-push-tab-notification action.
        boolean showNotification = pushReceived(notificationItem);
        if(showNotification){
            Intent intent = new Intent("gcm-push-tab-notification");
            intent.putExtra("tabNotification",notificationItem);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            ZUtil.ZLog("OrderSDK gcm - broadcast", "tab broadcast sent");
        }
        return showNotification;
    }

    //This method is used to generate appropriate notification for given input NotificationItem
    public void generateNotification(NotificationItem notificationItem){
        // A new generator is built on every call with the application context, so no state is kept
        // between notifications.
        ZPushNotificationGenerator zPushNotificationGenerator =
                new ZPushNotificationGenerator(getMainApplicationContext());
        zPushNotificationGenerator.generateNotification(notificationItem);
    }

    // Pass all customActivity callback through this for implementation.
    public void showNotifications(Context context) {
        // This forwarder and every one below need Initialize to have run first. Before that,
        // mCallBack is null and the call throws NullPointerException.
        mCallBack.showNotifications(context);
    }

    public void cityChangeCallback(int cid){
        mCallBack.cityChangedFromOrder(cid);
    }
    public void logout(Context context)
    {
        mCallBack.logout(context);
    }
    public void aboutUs(Context context)
    {
        mCallBack.aboutUs(context);
    }
    public void faq(Context context)
    {
        mCallBack.faq(context);
    }
    public void feedback(Context context) {
        mCallBack.feedback(context);
    }
    public void showRatingDialog(Context context) {
        mCallBack.showRatingDialog(context);
    }
    public void updateRatingDialog(Context context) {
        mCallBack.updateRatingDialog(context);
    }
    public void initiateLogin(Context context)
    {
        mCallBack.initiateLogin(context);
    }
    public void initiateLoginForResult(Activity activity,int rc){
        mCallBack.initiateLoginForResult(activity,rc);
    }
    public void initiateLoginForResult(Fragment fragment,int rc){
        mCallBack.initiateLoginForResult(fragment,rc);
    }
    public void orderPlaced(String resID)
    {
        mCallBack.orderPlaced(resID);
    }

    /**
     * When guest login is required, the screen opens only after the guest token fetch calls back.
     * onAuthTokenUnavailable also continues through onTokenGet, so ordering still opens when no
     * token arrives. GuestAuthHandler.reset runs before the screen starts.
     */
    public static void startOnlineOrdering(final int resId, final int start_fragment,
                                           final Context context, final Bundle extras) {
        if (ZUtil.isGuestLoginRequired()) {
            GuestAuthTokenAuthManager manager = new GuestAuthTokenAuthManager(context) {

                @Override
                protected void onTokenGet() {
                    ZUtil.ZLog("OrdersFragment onTokenGet");
                    GuestAuthHandler.reset();
                    OrderSDK.startOnlineOrderingAfterGuestLogin(
                            resId,
                            start_fragment,
                            context,
                            extras
                    );

                }

                @Override
                protected void onAuthTokenUnavailable(GuestAuthTokenAuthManagerFuture future) {
                    onTokenGet();
                }
            };

            manager.startGuestTokenFetch(context);

        } else {
            startOnlineOrderingAfterGuestLogin(resId, start_fragment, context, extras);
        }

    }

	/**
	 * start_fragment 1 opens the saved-addresses screen for the restaurant with request code 120
	 * and copies only Source, subzone_id and vendor_id from extras. Any other value opens the menu
	 * through openRestaurantMenuPage. Both paths cast context to Activity, so another kind of
	 * context throws ClassCastException.
	 */
	public static void startOnlineOrderingAfterGuestLogin(final int resId,
														  final int start_fragment, final Context context, final Bundle extras) {
		// if extras == null passed, a new bundle holding only res_id is used
		if (start_fragment == 1) {
			// bundle res_id
			Intent intent = new Intent(context, ZFragmentContainerActivity.class);
			intent.putExtra("VendorSavedAddressesFragment", true);
            intent.putExtra("res_id", resId);

			if (extras != null) {
				if (extras.containsKey("Source")) {
					intent.putExtra("Source",
							extras.getString("Source"));
				}
				if (extras.containsKey("subzone_id")) {
					intent.putExtra("subzone_id",
                            extras.getInt("subzone_id"));
				}
                if (extras.containsKey("vendor_id")) {
                    intent.putExtra("vendor_id",
                            extras.getInt("vendor_id"));
                }
			}

			((Activity) context).startActivityForResult(intent,
                    120);

		} else {
			if (extras == null) {
				Bundle fragment_bundle = new Bundle();
                fragment_bundle.putInt("res_id", resId);
				OrderSDK.openRestaurantMenuPage(context, fragment_bundle);
			} else {
				// A res_id already present in extras takes precedence, and the caller's bundle is
				// changed in place. Example: extras holding res_id 10 with resId 20 opens the menu
				// for 10.
				if (!extras.containsKey("res_id"))
					extras.putInt("res_id", resId);
                OrderSDK.openRestaurantMenuPage(context, extras);
			}

		}
    }
    /**
     * extras must be non-null, and only promo_param is forwarded from it. CLEAR_TOP with
     * SINGLE_TOP clears any activities above an existing ZomatoOrderingHome and delivers the
     * intent to it, instead of stacking a second home screen.
     */
    public static void startOnlineOrdering(final Context context, final Bundle extras){
        Intent intent = new Intent(context, ZomatoOrderingHome.class);
        if(extras.containsKey("promo_param")){
            intent.putExtra("promo_param",extras.getString("promo_param",""));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
    /**
     * Logged-out users are sent to the host's login with request code 1. The drawer helpers use 1
     * for favorites, 2 for history, 4 for payments and 5 for the wallet, so the login result
     * carries a code unique to each helper. That branch casts context to Activity.
     */
    public static void favorite(final Context context) {
        ZTracker.logGAEvent(context, "O2_DRAWER", "FavoriteOrders",
                (ZUtil.isUserLoggedIn(context))?
                        "loggedInUser" :
                        "loggedOutUser");

        if (ZUtil.isUserLoggedIn(context)){
            Intent intent = new Intent(context, ZFragmentContainerActivity.class);
            intent.putExtra("FavoriteOrdersFragment", true);
            context.startActivity(intent);
        } else {
            OrderSDK.getInstance().initiateLoginForResult((Activity) context, 1);
        }
    }

    /**
     * Follows the same pattern as favorite: a tracking event, then either the history screen or
     * login for result with code 2.
     */
    public static void orderHistory(final Context context) {

        ZTracker.logGAEvent(context, "O2_DRAWER", "OrderHistory",
                (ZUtil.isUserLoggedIn(context))?
                        "loggedInUser" :
                        "loggedOutUser");

        if (ZUtil.isUserLoggedIn(context)) {
            Intent intent = new Intent(context, ZFragmentContainerActivity.class);
            intent.putExtra("OrderHistoryFragment", true);
            context.startActivity(intent);
        } else {
            OrderSDK.getInstance().initiateLoginForResult((Activity) context, 2);
        }
    }

    /**
     * Logged-in users go straight to ManagePayments. Others are sent to login for result with code
     * 4, which requires an Activity context.
     */
    public static void manageCards(final Context context) {

        ZTracker.logGAEvent(context, "O2_DRAWER", "Payments",
                (ZUtil.isUserLoggedIn(context))?
                        "loggedInUser" :
                        "loggedOutUser");

        if (ZUtil.isUserLoggedIn(context)) {
            Intent intent = new Intent(context, ManagePayments.class);
            context.startActivity(intent);
        } else {
            OrderSDK.getInstance().initiateLoginForResult((Activity) context, 4);
        }
    }


    /**
     * Unlike the other drawer helpers, this one opens the address list without checking login. The
     * tracking event still records whether the user was logged in.
     */
    public static void myAddresses(final Context context) {

        ZTracker.logGAEvent(context, "O2_DRAWER", "AddressBook",
                (ZUtil.isUserLoggedIn(context))?
                        "loggedInUser" :
                        "loggedOutUser");

        Intent intent = new Intent(context, ZFragmentContainerActivity.class);
        intent.putExtra("UserAddressesFragment", true);
        context.startActivity(intent);
    }

    /**
     * Logs no tracking event and starts login without a request code, so no activity result ties
     * the login back to this screen.
     */
    public static void stamps(final Context context) {
        if (ZUtil.isUserLoggedIn(context)) {

            Intent stampsIntent = new Intent(context, ZFragmentContainerActivity.class);
            stampsIntent.putExtra("LoyaltyRestaurantsFragment", true);
            context.startActivity(stampsIntent);
        } else {
            OrderSDK.getInstance().initiateLogin(context);//initiate login will handle things.
        }
    }

    // Using this activity's context.
    public static void zwallet(final Context context) {

        ZTracker.logGAEvent(context, "O2_DRAWER", "ZCredits",
                (ZUtil.isUserLoggedIn(context))?
                        "loggedInUser" :
                        "loggedOutUser");

        if (ZUtil.isUserLoggedIn(context)){
            Intent intent = new Intent(context, ZFragmentContainerActivity.class);
            intent.putExtra("ZWalletFragment", true);
            context.startActivity(intent);
        } else{
            OrderSDK.getInstance().initiateLoginForResult((Activity)context, 5);
        }
    }

    /**
     * Logged-out users start plain login rather than login for result, as stamps does.
     */
    public static void referral(final Context context) {

        ZTracker.logGAEvent(context, "O2_DRAWER", "Referral",
                (ZUtil.isUserLoggedIn(context))?
                        "loggedInUser" :
                        "loggedOutUser");

        if (ZUtil.isUserLoggedIn(context)){
            Intent intent = new Intent(context, ZFragmentContainerActivity.class);
            intent.putExtra("ReferralFragment", true);
            context.startActivity(intent);
        } else {
            OrderSDK.getInstance().initiateLogin(context);
        }
    }

    /**
     * Iteration works on a snapshot, so a callback added during a dispatch is first called on the
     * next one. The lists do not reject duplicates: a callback added twice is called twice, and
     * one remove drops only one copy.
     */
    public CopyOnWriteArrayList<LocationChangedCallback> locationChangedCallbacks = new CopyOnWriteArrayList<>();

    public void addLocationChangedCallback(LocationChangedCallback callback){
        // Locking the list keeps an add or remove from running while another thread is in the
        // middle of a dispatch. Callbacks run while the lock is held.
        synchronized (locationChangedCallbacks){
            locationChangedCallbacks.add(callback);
        }
    }

    public void removeLocationChangedCallback(LocationChangedCallback callback){
        synchronized (locationChangedCallbacks){
            locationChangedCallbacks.remove(callback);
        }
    }

    /**
     * Each registered callback receives the same UserAddress object in registration order, and no
     * null check is made on the address.
     */
    public void addressChanged(UserAddress deliveryAddress){
        synchronized (locationChangedCallbacks){
            for (LocationChangedCallback callback : locationChangedCallbacks) {
                callback.addressChanged(deliveryAddress);
            }
        }
    }

    public void locationChanged(LocationSuggestion ls){
        synchronized (locationChangedCallbacks){
            for (LocationChangedCallback callback : locationChangedCallbacks) {
                callback.locationChanged(ls);
            }
        }
    }


    public CopyOnWriteArrayList<PaymentMethodsChangedCallback> paymentMethodsChangedCallbacks = new CopyOnWriteArrayList<>();

    public void addPaymentMethodsChangedCallback(PaymentMethodsChangedCallback callback){
        synchronized (paymentMethodsChangedCallbacks){
            paymentMethodsChangedCallbacks.add(callback);
        }
    }

    public void removePaymentMethodsChangedCallback(PaymentMethodsChangedCallback callback){
        synchronized (paymentMethodsChangedCallbacks){
            paymentMethodsChangedCallbacks.remove(callback);
        }
    }

    public void paymentMethodsChanged(PaymentMethodsCollection collection){
        // A null collection, a null method list or an empty list is never passed on to listeners.
        if(collection == null || collection.getPaymentMethods() == null || collection.getPaymentMethods().size() <= 0)
            return;
        synchronized (paymentMethodsChangedCallbacks){
            for (PaymentMethodsChangedCallback callback : paymentMethodsChangedCallbacks) {
                callback.paymentMethodsChanged(collection);
            }
        }
    }

    /**
     * The whole bundle is copied into the intent, and bundle must be non-null. Request code 120
     * matches the saved-addresses path in startOnlineOrderingAfterGuestLogin. The Activity cast
     * fails for any other kind of context.
     */
    public static void openRestaurantMenuPage(final Context context, final Bundle bundle) {
        boolean is_pre_address = false;
        if (bundle.containsKey("is_pre_address")) {
            is_pre_address = bundle.getBoolean("is_pre_address", false);
        }

            Intent intent = new Intent(context, DeliveryMenuActivity.class);
            intent.putExtras(bundle);
            ((Activity)context).startActivityForResult(intent, 120);

    }


    /**
     * Declared as an inner class, so it reads locationManager and zll from OrderSDK when the sleep
     * ends, not when the task was created. interrupt starts true, which means the timeout is still
     * armed.
     */
    public class CheckLocationTimeoutAsync extends AsyncTask<Void, Void, Void> {

        public boolean interrupt;
        private Context mContext = null;
        public CheckLocationTimeoutAsync(OrderSDK orderSDK){
            this.mContext = orderSDK.getMainApplicationContext();
            interrupt = true;
        }
        protected Void doInBackground(Void... args) {
            try
            {
                // Waits 30000 ms, which is 30 seconds. If the thread is interrupted during the
                // sleep, the task returns without removing updates or notifying zll.
                Thread.sleep(30000);
            }
            catch (InterruptedException e)
            {
                return null;
            }
            if(interrupt)
            {
                try
                {
                    // When locationManager is null, nothing is removed and zll is not notified. A
                    // missing permission during removeUpdates is logged, and zll is still
                    // notified.
                    if (locationManager != null){
                        try {
                            locationManager.removeUpdates(zll);
                        }catch (SecurityException e){
                            ZUtil.ZLog("zll", "Location Permission Not Granted. " + e.toString());
                        }
                    } else {
                        return null;
                    }
                    // Must call on main ui thread
                    new Handler(Looper.getMainLooper()).post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ZUtil.ZLog("zll", "Did not get location in 30 seconds");
                            zll.interruptProcess();
                        }
                    });

                }
                catch (Exception fse)
                {
                    // Do nothing here
                }
            }
            return null;
        }
    }

    /**
     * Each initializer has its own try block, so a failure in AppboyInit still lets ZBranchInit
     * run. Initialize starts this task with execute, which uses AsyncTask's serial executor.
     */
    class ThirdPartyInitAsync extends AsyncTask<String, Integer, Void> {

        private Context mContext = null;

        ThirdPartyInitAsync(OrderSDK orderSDK){
            mContext = orderSDK.getMainApplicationContext();
        }

        @Override
        protected void onPostExecute(Void result) {

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                AppboyInit.initialize(mContext);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            //Set Branch instance
            try {
                ZBranchInit.initialize(mContext);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }
    }

}
