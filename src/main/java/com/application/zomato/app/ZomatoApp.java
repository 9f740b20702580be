/*
 * Application singleton that sets up the app's libraries, caches and database holders at start-up,
 * migrates stored preferences, and holds process-wide location and city state. onCreate publishes
 * the instance and runs initSdks. It then restores fields from preferences and schedules recurring
 * alarms. Location comes from the fused manager when Play services report SUCCESS, and from the
 * platform LocationManager otherwise. City and entity setters persist ids to preferences and
 * notify the registered listener lists, while the MainAppCommunicator callbacks let the ordering
 * SDK trigger login, order reporting and city lookups.
 */
package com.application.zomato.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.cache.LocationsDatabaseHolder;
import com.application.zomato.cache.MapLocationsDatabaseHolder;
import com.application.zomato.cache.SuggestionsDatabaseHolder;
import com.application.zomato.cache.UserStoreHolder;
import com.application.zomato.cache.UsersDatabaseHolder;
import com.application.zomato.cache.ZLocationsDatabaseHolder;
import com.application.zomato.data.City;
import com.application.zomato.data.Collection2;
import com.application.zomato.data.LocationDetails;
import com.application.zomato.app.location.CityDataListener;
import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.app.location.FusedLocationManager;
import com.application.zomato.app.location.IntListener;
import com.application.zomato.tracking.PayloadSender;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.prefs.OrderSdkLauncher;
import com.application.zomato.prefs.OrderSdkSetup;
import com.application.zomato.receivers.ZomatoPulse;
import com.application.zomato.services.CacheCleanerService;
import com.application.zomato.services.CheckNowCredentials;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.UploadStore;
import com.application.zomato.upload.reviews.SelectSocialImageActivity;
import com.application.zomato.user.UserServiceLocator;
import com.application.zomato.utils.PinnedTrustManager;
import com.zomato.analytics.utils.ResourceUtils;
import com.zomato.analytics.utils.StringUtils;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.analytics.PayloadListener;
import com.zomato.ui.android.app.NetworkHelper;
import com.zomato.ui.android.image.ImageLoaderUtils;
import com.crashlytics.android.Crashlytics;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.listeners.MainAppCommunicator;
import com.zomato.zmultipleimagelibrary.activities.MultipleImageApplication;
import com.zomato.zmultipleimagelibrary.models.Photo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONArray;

public class ZomatoApp extends MultiDexApplication implements MainAppCommunicator, PayloadListener,MultipleImageApplication {

    /**
     * Assigned as the first step of onCreate, so getInstance returns null before the application
     * is created and this object afterwards.
     */
    private static ZomatoApp instance;
    public LocationManager locationManager = null;
    /**
     * Starts at 6; fetchDeviceLocation sets it to 0 when no GPS or network provider is enabled and
     * back to 6 otherwise.
     */
    public int locationState = 6;
    public String location = "";
    City currentCity;
    City selectedCity;
    public String currentLocalityName = "";

    public int countryCount = 1;
    public int localityId = 0;
    public int cityId = 0;
    public boolean hasNetworkProvider = false;
    public boolean hasGpsProvider = false;
    /**
     * A plain ArrayList, unlike the two copy-on-write lists below, whose loops run over a snapshot
     * so listeners there can be added or removed while a notification is running.
     */
    public ArrayList<IntListener> listeners = new ArrayList<>();
    public CopyOnWriteArrayList<DataUpdateListener> fragmentListeners = new CopyOnWriteArrayList<>();
    public CopyOnWriteArrayList<CityDataListener> entityListeners = new CopyOnWriteArrayList<>();

    // Cache
    public LruWeakCache<String, Bitmap> imageCache;
    /**
     * These two caches are not assigned in this class, which is why onLowMemory null-checks them
     * but clears imageCache directly, since onCreate builds imageCache.
     */
    public LruWeakCache<String, Bitmap> bitmapCache;
    public LruWeakCache<String, BitmapDescriptor> markerIconCache;
    public double latitude = 0;
    public double longitude = 0;

    public FusedLocationManager locationUpdater;
    private SplashDelayTask locationTask;
    public int deliveryLocalityId = 0;
    public int localityCount = 0;
    public String deliveryLocation = "";
    /**
     * Copied from cityId while the object is constructed, when cityId is still 0, so it starts at
     * 0. After that it changes only in setCurrentEntity and setCurrentCityDetails2. selectedCity
     * is the cached City for this id, and currentCity is the one for cityId.
     */
    public int currentCityId = cityId;
    public long lastSeenTime;


    /**
     * Both entities start non-null; restoreEntities fills these objects in place from preferences
     * rather than replacing them.
     */
    private LocationDetails currentEntity = new LocationDetails();
    private LocationDetails selectedEntity = new LocationDetails();
    public static String sourceTag = "fromOrderApp";

    private String logTag = "zapp";
    public static ArrayList<Long> longIds = new ArrayList<>();

    /**
     * Filled lazily by getTracker, with one Tracker per scope.
     */
    private HashMap<TrackerScope, Tracker> trackers = new HashMap<>();

    /**
     * Returns the cached selected entity only when its id is positive. Otherwise it recreates a
     * null entity and reloads both entities from preferences, writing into the existing object. If
     * neither preferences nor a cached city supply data, the entity keeps its non-positive id and
     * the next call reloads again.
     */
    public LocationDetails getSelectedEntity() {
        if(selectedEntity != null && selectedEntity.getEntityId() > 0){
            return selectedEntity;
        }
        if (selectedEntity == null) {
            selectedEntity = new LocationDetails();
        }
        restoreEntities();
        return selectedEntity;
    }

    public LocationDetails getCurrentEntity(){
        return currentEntity;
    }

    public static ZomatoApp getInstance() {
        return instance;
    }

    /**
     * Order matters here: instance is published first, initSdks runs AppPreferences.init before
     * getPrefs is used below, and cityId is read before restoreEntities, which looks the stored
     * city up by that id.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initSdks();
        registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        SharedPreferences prefs = AppPreferences.getPrefs();
        // When no app_id is stored, or it is empty, notifications are fetched with the argument
        // 2102.
        if (StringUtils.isEmpty(prefs.getString("app_id",""))) {
            UploadManager2.fetchNotifications(2102);
        }
        // One editor gathers the changes; it is committed inside the migration block and again at
        // the end of onCreate.
        SharedPreferences.Editor editor = prefs.edit();
        // Coordinates are stored as strings (see onLowMemory). A parse failure leaves the
        // remaining field unchanged: for lat1 "12.5" and an unparseable lon1, latitude becomes
        // 12.5 and longitude stays 0.
        try {
            latitude = Double.parseDouble(prefs.getString("lat1", "0"));
            longitude = Double.parseDouble(prefs.getString("lon1", "0"));
        } catch (Exception e) {
            // Ignore parse exceptions.
        }
        location = prefs.getString("location", "");
        cityId = prefs.getInt("city_id", 0);
        deliveryLocalityId = prefs.getInt("delivery_locality", 0);
        deliveryLocation = prefs.getString("delivery_location", "");
        // The pinned key is passed on only when the entry exists, so setPinnedKey is never called
        // with the default.
        if (prefs.contains("fb_token_dh")) {
            PinnedTrustManager.setPinnedKey(prefs.getString("fb_token_dh", ""));
        }
        // Runs after cityId is loaded because, when no selected entity id is stored,
        // restoreEntities falls back to getCityById(cityId). No City is cached yet, so with a
        // positive cityId that lookup starts loadCityData and returns null.
        restoreEntities();
        countryCount = prefs.getInt("country_count", 1);
        localityId = prefs.getInt("locality", 0);
        // A missing value reads as 0, so the first run stamps the current time in seconds since
        // the epoch.
        if (prefs.getLong("cleanSuggestionsDBTime", 0) <= 1) {
            editor.putLong("cleanSuggestionsDBTime", System.currentTimeMillis() / 1000);
        }
        // Runs when the stored version is below 141. It writes the version fields, commits,
        // deletes six databases and schedules the cache cleaner. Because it stores 141, later
        // launches skip it. Example: a stored version of 30 also resets uid to 0, while a stored
        // 100 keeps uid.
        if (prefs.getInt("version", 0) < 141) {
            if (prefs.getInt("version", 0) < 40) {
                editor.putInt("uid", 0);
            }
            editor.putString("version_string", "v10.1.1");
            editor.putInt("version", 141);
            editor.putString("app_type", "normal");

            if (prefs.getLong("cleanSuggestionsDBTime", 0) <= 1) {
                editor.putLong("cleanSuggestionsDBTime", System.currentTimeMillis() / 1000);
            }
            // Committing here persists the new version fields before the databases are deleted.
            editor.commit();

            deleteDatabase("CACHE");
            deleteDatabase("DRAFTTABLE");
            deleteDatabase("LOCATIONSDB");
            deleteDatabase("USERSDB");
            deleteDatabase("UPLOADDB");
            deleteDatabase("SUGGESTIONSDB");

            //for new app version schedule cache cleaner
            scheduleCacheCleaner();
        }

        // Failures are printed and swallowed, so start-up continues.
        try {
            SuggestionsDatabaseHolder.cleanOldSuggestions();
        }catch(Exception e){
            e.printStackTrace();
        }

        // The cleaner is scheduled only when its service is not running and no matching
        // PendingIntent exists; FLAG_NO_CREATE makes getService return null instead of creating
        // one.
        try {
            boolean alarmRunning = isServiceRunning(CacheCleanerService.class);
            Intent intent = new Intent(this, CacheCleanerService.class);
            if (!alarmRunning && ((PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_NO_CREATE)) == null)) {
                scheduleCacheCleaner();
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        imageCache = new LruWeakCache<String, Bitmap>(30);

        // Creates and stores the GLOBAL_TRACKER at start-up, so later getTracker calls for that
        // scope reuse it.
        try {
            getTracker(TrackerScope.GLOBAL_TRACKER);
        } catch (Throwable throwable) {
            Crashlytics.logException(throwable);
        }

        // Persists the cleanSuggestionsDBTime stamp set above in the cases where the migration
        // block did not commit it.
        editor.commit();
        // Analytics set-up runs after this commit; its exceptions are printed and do not stop
        // onCreate.
        initSettingsSdk();
        // Catching Throwable keeps a Branch initialisation failure from ending start-up; the error
        // is printed and logged to Crashlytics.
        try {
            //Initialize branch
            io.branch.referral.Branch.getAutoInstance(this);
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Initialises the singletons before onCreate reads any preference. AppPreferences is set up
     * before initClientSettings, which reads it, and the APPLICATION_TRACKER is created before
     * OrderSdkLauncher receives it.
     */
    private void initSdks() {
        ShowcaseHelper.createInstance2(getApplicationContext());
        AppPreferences.init(getApplicationContext());
        ResourceUtils.init(this);
        NetworkHelper.setContext(getApplicationContext());
        initClientSettings();
        CacheManager.init(getApplicationContext());
        UserServiceLocator.init(getApplicationContext());
        UploadStore.init(getApplicationContext());
        LocationsDatabaseHolder.init(getApplicationContext());
        SuggestionsDatabaseHolder.init(getApplicationContext());
        UsersDatabaseHolder.init(getApplicationContext());
        MapLocationsDatabaseHolder.init(getApplicationContext());
        UserStoreHolder.init(getApplicationContext());
        ZLocationsDatabaseHolder.init(getApplicationContext());
        // The application context of an Application is the Application itself, so this cast yields
        // this same instance.
        Tracker tracker = ((ZomatoApp) getApplicationContext()).getTracker(TrackerScope.APPLICATION_TRACKER);
        OrderSdkLauncher.launch(getApplicationContext(), tracker);
        // locationUpdater exists from here on; fetchDeviceLocation requests updates only when it
        // is non-null.
        locationUpdater = new FusedLocationManager(getApplicationContext());
        UploadManager2.init(getApplicationContext());
        ImageLoaderUtils.initialize(getApplicationContext());
        // A false result only shows a short toast; start-up carries on.
        boolean orderInitState = isOrderSdkReady();
        if(!orderInitState)
        Toast.makeText(getApplicationContext(),"OrderSDK not initialized successfully. Check log for more error details",Toast.LENGTH_SHORT).show();
        // Crashlytics set-up is handed to the shared thread pool, so it runs asynchronously to
        // onCreate.
        new CrashlyticsInitTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        schedulePulse();
    }

    /**
     * Picks the network client from two booleans that both default to true. On the first launch
     * firstRun is true, so setUseSslClient(false) is called, the app callback task is started, and
     * APP_FIRST_RUN is then stored as false. A later launch with use_zomato_client still true
     * takes setUseSslClient(true). If use_zomato_client is false, every launch takes the callback
     * branch.
     */
    private void initClientSettings() {
        boolean useSsl = AppPreferences.getBoolean("use_zomato_client", true);
        final boolean firstRun = AppPreferences.getBoolean("APP_FIRST_RUN", true);
        if (useSsl && !firstRun) {
            NetworkClients.setUseSslClient(true);
        } else {
            NetworkClients.setUseSslClient(false);
            ZomatoAppCallback appTask = new ZomatoAppCallback(this);
            appTask.start(this);
        }
        if (firstRun) {
            SharedPreferences.Editor editor = AppPreferences.edit();
            editor.putBoolean("APP_FIRST_RUN", false);
            editor.commit();
        }
    }

    /**
     * Calls OrderSdkSetup.initialize on every invocation rather than caching the result.
     */
    public boolean isOrderSdkReady() {
        return OrderSdkSetup.initialize(getApplicationContext());
    }

    /**
     * A missing PREFS_LAST_PAUSE_TIME reads as -1, and in that case the analytics session id is
     * reset.
     */
    private void initSettingsSdk() {
        try {
            JumboAnalytics.init(this, getSharedPreferences("application_settings", AppCompatActivity.MODE_PRIVATE));
            SharedPreferences preferences = AppPreferences.getPrefs();
            long lastPauseTime = preferences.getLong("PREFS_LAST_PAUSE_TIME", -1);
            if (lastPauseTime == -1) {
                JumboAnalytics.resetSessionId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the pulse receiver only when no broadcast PendingIntent with request code 0 and an
     * equal Intent exists. In that case it cancels first and then schedules with an interval of
     * 86400000.
     */
    private void schedulePulse() {
        Intent intent = new Intent(this, ZomatoPulse.class);
        boolean alarmUp = (PendingIntent.getBroadcast(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE) != null);

        if (!alarmUp) {
            ZomatoPulse zomatoPulse = new ZomatoPulse();
            zomatoPulse.cancelPulse(this);
            zomatoPulse.scheduleRepeating(this, 86400000L);
        }
    }

    /**
     * Does nothing when cityId is 0 or below; otherwise it hands cityId to a CityCacheCallback
     * load.
     */
    public void  loadCityData() {
        if (cityId > 0) {
            CityCacheCallback callback = new CityCacheCallback(this);
            callback.load(cityId);
        }
    }

    /**
     * Replaces a cached City only when its id matches: cityId pairs with currentCity and
     * currentCityId with selectedCity. Example: with cityId 4, currentCityId 7 and a city with id
     * 7, only selectedCity changes. With clearData, fragment listeners get onDataCleared for a
     * city and onDataRefresh for null. A null city without clearData does nothing.
     */
    public void updateCity(City city, boolean clearData) {
        if (city != null) {
            if (cityId == city.getCityId()) {
                currentCity = city;
            }
            if (currentCityId == city.getCityId()) {
                selectedCity = city;
            }
            if (clearData) {
                for (DataUpdateListener fragmentListener : fragmentListeners) {
                    fragmentListener.onDataCleared();
                }
            }
            // A rejected executor submission is printed and logged instead of being thrown.
            try {
                CityUpdateTask updateTask = new CityUpdateTask(this);
                updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, city);
            } catch (RejectedExecutionException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        } else {
            if (clearData) {
                for (DataUpdateListener fragmentListener : fragmentListeners) {
                    fragmentListener.onDataRefresh();
                }
            }
        }
    }

    /**
     * Compares the fully qualified class name with each running service and returns true at the
     * first match, false when none matches.
     */
    public boolean isServiceRunning(Class<?> lookup) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            String name = service.service.getClassName();
            if (lookup.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Two checks guard scheduling: the service must not be running, and scheduleCredentialsService
     * also requires that no matching PendingIntent exists. Any exception is printed and swallowed.
     */
    public void startCheckNowCredentials() {
        try {
            boolean alarmRunning = isServiceRunning(CheckNowCredentials.class);
            if (!alarmRunning) {
                scheduleCredentialsService();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * FLAG_NO_CREATE returns null when no PendingIntent with request code 0 and an equal Intent
     * exists; only then is the alarm cancelled and rescheduled with 86400000.
     */
    private void scheduleCredentialsService() {
        Intent intent = new Intent(this, CheckNowCredentials.class);
        boolean alarmUp = (PendingIntent.getService(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE)) != null;

        if (!alarmUp) {
            CheckNowCredentials credentials = new CheckNowCredentials();
            credentials.cancelAlarm(this);
            credentials.scheduleAlarm(this, 86400000L);
        }
    }

    /**
     * Called by the migration block in onCreate and by the start-up check that finds no running
     * cleaner. The FLAG_NO_CREATE test leaves an existing matching alarm untouched.
     */
    private void scheduleCacheCleaner() {
        Intent intent = new Intent(this, CacheCleanerService.class);
        boolean alarmUp = (PendingIntent.getService(this, 0,
                intent,
                PendingIntent.FLAG_NO_CREATE)) != null;

        if (!alarmUp) {
            CacheCleanerService cacheCleanerService = new CacheCleanerService();
            cacheCleanerService.cancelAlarm(this);
            cacheCleanerService.scheduleAlarm(this, 86400000L);
        }
    }

    /**
     * Writes the in-memory location and city fields back to preferences before clearing the bitmap
     * caches. Coordinates are written as strings through concatenation, so 12.5 becomes "12.5",
     * which onCreate parses back.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        SharedPreferences prefs = AppPreferences.getPrefs();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("city_id", cityId);
        editor.putString("lat1", latitude + "");
        editor.putString("lon1", longitude + "");
        editor.putInt("current_city", currentCityId);
        editor.putString("location", location);
        editor.putInt("locality", localityId);
        editor.putInt("country_count", countryCount);
        editor.putInt("delivery_locality", deliveryLocalityId);
        editor.putString("delivery_location", deliveryLocation);
        editor.commit();
        imageCache.clear();
        if (bitmapCache != null) {
            bitmapCache.clear();
        }
        if (markerIconCache != null) {
            markerIconCache.clear();
        }

    }

    /**
     * Updates the field and persists it under location in application_settings with a synchronous
     * commit.
     */
    public void setLocation(String location) {
        this.location = location;
        SharedPreferences prefs = getSharedPreferences("application_settings", AppCompatActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("location", this.location);
        editor.commit();
    }

    /**
     * Only clears the task's active flag; the task object stays referenced.
     */
    public void stopLocationTask() {
        if (locationTask != null) {
            locationTask.active = false;
        }
    }

    /**
     * Uses the fused manager when Play services report SUCCESS; any other status falls back to
     * fetchDeviceLocation.
     */
    public void startLocationTracking() {
        int isGoogleApiAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (isGoogleApiAvailable == ConnectionResult.SUCCESS) {
            locationUpdater.startLocation(this);
        } else {
            fetchDeviceLocation();
        }
    }

    /**
     * Works like startLocationTracking but needs an Activity to request permission. Location
     * settings are checked only when requestLocationPermission returns true, and any Throwable is
     * logged.
     */
    public void startLocationCheck(Activity activity) {
        int isGoogleApiAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        AppUtils.log("Splash", "startLocationCheck - zapp "+isGoogleApiAvailable);
        if (isGoogleApiAvailable == ConnectionResult.SUCCESS) {
            try {
                if(PermissionHelper.requestLocationPermission(activity)){
                    locationUpdater.checkLocationSettings(activity);
                }
            }catch(Throwable ignore){
                Crashlytics.logException(ignore);
            }
        } else {
            fetchDeviceLocation();
        }
    }

    /**
     * Scans only the enabled providers (getProviders(true)). Both flags are reset before the scan,
     * so a provider that has since been disabled is not kept.
     */
    public void fetchDeviceLocation(){
        try {
            try {
                AppUtils.log("zll ", "getAndroidLocation");
                locationManager = (LocationManager) this.getSystemService(android.content.Context.LOCATION_SERVICE);
                List<String> providers = locationManager.getProviders(true);
                hasGpsProvider = false;
                hasNetworkProvider = false;
                if (providers != null) {
                    for (String provider : providers) {
                        if (provider.equals(LocationManager.GPS_PROVIDER)) {
                            hasGpsProvider = true;
                        }
                        if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                            hasNetworkProvider = true;
                        }
                    }
                }
                // With no enabled provider, locationState becomes 0 and the fused manager is told
                // that location is disabled. Otherwise each enabled provider is asked for updates
                // with a minimum of 1000 ms and 500 m between them, delivered to locationUpdater.
                if (locationUpdater != null) {
                    if (!hasNetworkProvider && !hasGpsProvider) {
                        locationState = 0;
                        locationUpdater.notifyLocationDisabled();
                    } else {
                        locationState = 6;
                        if (hasGpsProvider) {
                            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 500, locationUpdater);
                        }
                        if (hasNetworkProvider) {
                            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 500, locationUpdater);
                        }
                        // The previous task is deactivated before a new one starts, so only the
                        // newest task keeps its active flag true.
                        if (locationTask != null) {
                            locationTask.active = false;
                        }
                        locationTask = new SplashDelayTask(this);
                        locationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
            } catch (SecurityException ignore) {

            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Ignores a listener that is already registered, so repeated adds cause no duplicate
     * callbacks. The fragment and entity add methods do not check, so a listener added twice there
     * is notified twice.
     */
    public void addListener(IntListener intListener) {
        if (!listeners.contains(intListener)) {
            listeners.add(intListener);
        }
    }

    public void removeListener(IntListener intListener) {
        listeners.remove(intListener);
    }

    public void addFragmentListener(DataUpdateListener dataUpdateListener) {
        synchronized (fragmentListeners) {
            fragmentListeners.add(dataUpdateListener);
        }
    }

    public void removeFragmentListener(DataUpdateListener dataUpdateListener) {
        synchronized (fragmentListeners) {
            fragmentListeners.remove(dataUpdateListener);
        }
    }

    public void addEntityListener(CityDataListener intListener) {
        synchronized (intListener) {
            entityListeners.add(intListener);
        }
    }

    public void removeEntityListener(CityDataListener intListener) {
        synchronized (intListener) {
            entityListeners.remove(intListener);
        }
    }

    /**
     * Passes the id to each IntListener in registration order.
     */
    public void notifyCityIdChanged(int zomatoCity) {
        for (IntListener listener : listeners) {
            listener.onIntValue(zomatoCity);
        }
    }

    /**
     * Synchronized, so concurrent first calls still create a single Tracker per scope.
     * APPLICATION_TRACKER is built from a tracking id string and every other scope from the
     * global_tracker XML resource. If creation throws, the error is logged, nothing is stored and
     * null is returned, so the next call tries again.
     */
    public synchronized Tracker getTracker(TrackerScope scope) {
        try {
            if (!trackers.containsKey(scope)) {
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                Tracker t = null;
                if (scope == TrackerScope.APPLICATION_TRACKER) {
                    t = analytics.newTracker("YOUR_GA_TRACKING_ID");
                } else {
                    t = analytics.newTracker(R.xml.global_tracker);
                }
                trackers.put(scope, t);
            }
        } catch (Throwable throwable) {
            Crashlytics.logException(throwable);
        }
        return trackers.get(scope);
    }

    /**
     * Sets the city, stores its id and notifies the fragment listeners
     *
     * @param city details of the city
     */
    public void setCity(City city) {
        // city must be non-null because its id is read immediately. The id reaches the ordering
        // SDK and application_settings before listeners get onDataLoaded, and CityUpdateTask then
        // receives both the city and the id.
        currentCity = city;
        cityId = city.getCityId();
        OrderSDK.getInstance().setConsumerCityId(cityId);
        SharedPreferences prefs = getSharedPreferences("application_settings", AppCompatActivity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("city_id", cityId);
        editor.commit();
        // This lock matches add/removeFragmentListener; the loop itself runs over a copy-on-write
        // snapshot.
        synchronized (fragmentListeners) {
            for (DataUpdateListener fragmentListener : fragmentListeners) {
                fragmentListener.onDataLoaded(city);
            }
        }
        try {
            CityUpdateTask updateTask = new CityUpdateTask(this);
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, city, cityId);
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNotifications(Context context) {

    }

    @Override
    public void aboutUs(Context context) {

    }

    @Override
    public void faq(Context context) {

    }

    @Override
    public void feedback(Context context) {

    }

    @Override
    public void logout(Context context) {

    }

    @Override
    public void showRatingDialog(Context context) {

    }

    @Override
    public void updateRatingDialog(Context context) {

    }

    @Override
    public void initiateLogin(Context mContext) {
        // Login requests from the ordering SDK are forwarded to AppUtils unchanged, including the
        // request code in both result variants.
        AppUtils.startLogin(mContext);
    }

    @Override
    public void initiateLoginForResult(Activity mActivity, int REQ_CODE) {
        AppUtils.startLoginForResult(mActivity, REQ_CODE);
    }

    @Override
    public void initiateLoginForResult(Fragment mFragment, int REQ_CODE) {
        AppUtils.startLoginForResult(mFragment, REQ_CODE);
    }

    /**
     * Sends the analytics event first, then the conversion and remarketing reports. The last two
     * each catch Throwable, so one failing does not skip the other.
     */
    @Override
    public void orderPlaced(String orderId) {
        reportOrderPlaced(this, orderId);
        //Report conversion from Order SDK
        reportConversion();
        //Report remarketing from Order SDK
        reportRemarketing();
    }

    /**
     * Static, so it works without an instance. The event is sent only when a non-empty ad_id is
     * stored, with the order id as var1 and the ad id as var2.
     */
    public static void reportOrderPlaced(Context context, String orderId) {
        String adId = AppPreferences.getString("ad_id", "");
        if (!TextUtils.isEmpty(adId)) {
            JumboAnalytics.trackJEvent(context, JEvent.builder().setEventName("order placed").var1(orderId).var2(adId).build(), "", "");
        }
    }

    /**
     * Sends a fixed set of remarketing parameters; any Throwable is logged and printed rather than
     * thrown.
     */
    private void reportRemarketing() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("action_type", "zomato_order_placed");
            params.put("product_category", "order_remarketing");
            params.put("value", "1.00");
            params.put("product_id", "001");
            AdWordsRemarketingReporter.reportWithConversionId(getApplicationContext(), "YOUR_ADWORDS_CONVERSION_ID", params);
        } catch (Throwable e) {
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Reports a fixed value of "1.00"; any Throwable is printed and logged rather than thrown.
     */
    private void reportConversion() {
        try {
            AdWordsConversionReporter.reportWithConversionId(getApplicationContext(),
                    "YOUR_ADWORDS_CONVERSION_ID",
                    "YOUR_ADWORDS_CONVERSION_LABEL", "1.00", true);
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Looks the City up through a CityByIdCallback, passing the id both to its constructor and to
     * load; this method itself does not change cityId.
     */
    @Override
    public void cityChangedFromOrder(int newCityId) {
        CityByIdCallback callback = new CityByIdCallback(this, newCityId);
        callback.load(newCityId);
    }

    /**
     * city must be non-null. Nothing happens when the city already matches cityId. Otherwise
     * setCity persists and broadcasts it. A fresh LocationDetails with the city's id, name and
     * coordinates then becomes the selected entity, which persists the selected keys and notifies
     * the entity listeners.
     */
    public void changeCity(City city) {
        if (city.getCityId() != cityId) {
            setCity(city);
            LocationDetails details = new LocationDetails();
            details.setCityId(city.getCityId());
            details.setCityName(city.getName());
            details.setEntityLatitude(city.getLatitude());
            details.setEntityLongitude(city.getLongitude());
            setSelectedEntity(details);
        }
    }

    /**
     * A non-null photosToShow must be Serializable, since it is cast before it is stored. Both
     * pickers start SelectSocialImageActivity with request code 4000 and differ only in
     * EXTRA_TYPE_SOCIAL (113 here, 109 in the Alt variant), so their results cannot be told apart
     * by request code.
     */
    @Override
    public void openSocialPicker(AppCompatActivity activity, Object photosToShow, ArrayList<Photo> photos) {
        Intent intent = new Intent(activity, SelectSocialImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE_SOCIAL", 113);
        bundle.putSerializable("EXTRA_SELECTED_PHOTOS_ON_DEVICE", photos);
        if (photosToShow != null) {
            bundle.putSerializable("EXTRA_SELECTED_SOCIAL_PHOTOS", (Serializable) photosToShow);
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 4000);
    }

    @Override
    public void openSocialPickerAlt(AppCompatActivity activity, Object photosToShow, ArrayList<Photo> photos) {
        Intent intent = new Intent(activity, SelectSocialImageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_TYPE_SOCIAL", 109);
        bundle.putSerializable("EXTRA_SELECTED_PHOTOS_ON_DEVICE", photos);
        if (photosToShow != null) {
            bundle.putSerializable("EXTRA_SELECTED_SOCIAL_PHOTOS", (Serializable) photosToShow);
        }
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 4000);
    }

    /**
     * Cart
     */
    private Collection2 cart;

    /**
     * Returns the stored instance itself, or null when no cart is set.
     */
    public Collection2 getCart() {
        return cart;
    }

    /**
     * A non-null cart is stored as a new Collection2 built from the argument, not as the caller's
     * object; null clears the cart.
     */
    public void setCart(Collection2 cart) {
        if (cart != null) {
            this.cart = new Collection2(cart);
        } else {
            this.cart = null;
        }
    }


    /**
     * Sets current entity
     *
     * @param entity details of the entity which is current for the user
     */

    public void setCurrentEntity(LocationDetails entity) {
        // entity must be non-null because its name is logged first. Nothing happens when its id
        // equals the current one. Otherwise it also becomes the selected entity when none with a
        // non-zero id exists, and the selected_* keys are written only when no selected id is
        // stored. Example: with current id 5, selected id 0, stored selected id 0 and new id 7,
        // both fields point to the new object and both key sets hold 7.
        AppUtils.log(logTag, "setCurrentLocationEntity()" + entity.getEntityName());
        SharedPreferences prefs = getSharedPreferences("application_settings", AppCompatActivity.MODE_PRIVATE);
        if (entity.getEntityId() != currentEntity.getEntityId()) {
            if (selectedEntity == null || selectedEntity.getEntityId() == 0) {
                selectedEntity = entity;
            }
            if (prefs.getInt("selected_entity_id", 0) == 0) {
                prefs.edit().putInt("selected_entity_id", entity.getEntityId()).commit();
                prefs.edit().putString("selected_entity_name", entity.getEntityName()).commit();
                prefs.edit().putString("selected_entity_type", entity.getEntityType()).commit();
            }

            currentEntity = entity;
            localityId = entity.getSubzoneId();
            currentCityId = entity.getCityId();
            currentLocalityName = entity.getRealCityName();
            // Each key goes through its own editor, so these are three separate synchronous
            // commits.
            prefs.edit().putInt("current_entity_id", entity.getEntityId()).commit();
            prefs.edit().putString("current_entity_name", entity.getEntityName()).commit();
            prefs.edit().putString("current_entity_type", entity.getEntityType()).commit();

        }

    }

    /**
     * Restores entity from preferences
     */
    public void restoreEntities() {
        // Updates the existing objects in place. The current entity changes only when a non-zero
        // current_entity_id is stored. The selected entity comes from the stored selected_* keys
        // or, when none is stored, from the City for cityId if getCityById has it cached, with
        // type "city". A null city leaves it unchanged.
        SharedPreferences prefs = getSharedPreferences("application_settings", AppCompatActivity.MODE_PRIVATE);
        if (prefs.getInt("current_entity_id", 0) != 0) {
            currentEntity.setEntityId(prefs.getInt("current_entity_id", 0));
            currentEntity.setEntityName(prefs.getString("current_entity_name", ""));
            currentEntity.setEntityType(prefs.getString("current_entity_type", ""));
        }
        if (prefs.getInt("selected_entity_id", 0) == 0) {
            City city = getCityById(cityId);
            if (city != null){
                selectedEntity.setEntityId(city.getCityId());
                selectedEntity.setEntityName(city.getName());
                selectedEntity.setEntityType("city");

            }
        } else {
            selectedEntity.setEntityId(prefs.getInt("selected_entity_id", 0));
            selectedEntity.setEntityName(prefs.getString("selected_entity_name", ""));
            selectedEntity.setEntityType(prefs.getString("selected_entity_type", ""));
        }
        AppUtils.log(logTag, "current entity" + currentEntity.getEntityName() + ".");
        AppUtils.log(logTag, "selected entity" + selectedEntity.getEntityName() +".");

    }


    /**
     * Get city by id; loads the city data if it is the stored city and not yet cached
     *
     * @return City, or null if not cached
     */
    public City getCityById(int id) {
        // Checks selectedCity (cached for currentCityId) before currentCity (cached for cityId). A
        // miss on cityId starts loadCityData, which loads only for a positive id, and still
        // returns null. Example: with cityId 3, currentCityId 8 and both caches empty, id 3 starts
        // a load and returns null, while id 8 returns null without loading.
        if (id == currentCityId && selectedCity != null) {
            return selectedCity;
        } else if (id == cityId && currentCity != null) {
            return currentCity;
        } else if (cityId == id) {
            loadCityData();
        }
        return null;
    }

    /**
     * Get city name by id
     *
     * @return String, city name
     */
    public String getCityName(int id) {
        // Uses the same cache order as getCityById but never starts a load; an uncached id yields
        // an empty string.
        if (id == currentCityId && selectedCity != null) {
            return selectedCity.getName();
        } else if (id == cityId && currentCity != null) {
            return currentCity.getName();
        }
        return "";
    }

    /**
     * Sets current city details
     *
     * @param city details of city which is selected
     */
    public void setCurrentCityDetails2(City city) {
        // city must be non-null. The update is skipped only when selectedCity already has this id
        // and currentCityId equals it. Example: with both at 3, city 3 writes nothing, while city
        // 5 replaces selectedCity and stores current_city as 5.
        AppUtils.log(logTag, "setCurrentCityDetails()" + city.getName()+" "+city.getCityId());
        if (selectedCity == null || selectedCity.getCityId() != city.getCityId()
                || currentCityId != city.getCityId()) {
            selectedCity = city;
            currentCityId = city.getCityId();
            SharedPreferences prefs = getSharedPreferences("application_settings",
                    AppCompatActivity.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("current_city", currentCityId);
            editor.commit();
        }
    }

    /**
     * Sets selected entity and notifies the entity listeners
     *
     * @param details details of the selected entity
     */
    public void setSelectedEntity(LocationDetails details) {
        // A null argument clears the field without persisting or notifying; getSelectedEntity
        // later recreates and restores it. For a non-null entity the three selected_* keys are
        // committed synchronously before entity listeners get onCityData.
        selectedEntity = details;
        if(details != null){

            SharedPreferences entityPrefs = getSharedPreferences("application_settings",
                AppCompatActivity.MODE_PRIVATE);
            entityPrefs.edit().putInt("selected_entity_id", details.getEntityId()).commit();
            entityPrefs.edit().putString("selected_entity_name", details.getEntityName()).commit();
            entityPrefs.edit().putString("selected_entity_type", details.getEntityType()).commit();

            for (CityDataListener listener : entityListeners) {
                listener.onCityData(details);
            }

        }
    }

    /**
     * Each batch gets its own PayloadSender on the shared thread pool, with the time passed as the
     * task argument.
     */
    @Override
    public void onPayloads(JSONArray payloads, long time) {

        PayloadSender pulseTask = new PayloadSender(this, payloads);
        pulseTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, time);
    }
}
