/*
 * Runs a restaurant search screen that shows results as a pager of tabbed lists or on a map,
 * either near the device's location or in a chosen place. onCreate reads the intent extras.
 * refreshLocationState then picks the city, and initSearchPager builds the list fragments, pager
 * adapter and tab strip before the first fetchSearchResults runs. Tab tags and filter options come
 * from the CitySearchManager singleton. Requests are URLs built by buildSearchUrl, buildPageUrl or
 * buildPolygonUrl and run on the thread-pool executor; results sit in per-tag Hashtables that
 * refreshCurrentFragment reads back into the visible fragment. Location, upload and analytics
 * callbacks drive the empty-state screens, reloads and the showcase dialog, and onDestroy cancels
 * tasks and unregisters listeners.
 */
package com.application.zomato.search;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CitySearchManager;
import com.application.zomato.app.ShowcaseHelper;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.CityDataListener;
import com.application.zomato.app.location.DataUpdateListener;
import com.application.zomato.app.location.ItemListListener;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.data.AdCategorySection;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.City;
import com.application.zomato.data.FilterResponse;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.Suggestion;
import com.application.zomato.image.ShowcaseImageTask;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.searchLegacy.FilterFragment;
import com.application.zomato.searchLegacy.SearchFilters;
import com.application.zomato.search.suggestion.SearchSuggestionsFragment;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.TimePickerFragment;
import com.application.zomato.utils.fab.FABUnit;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.AppIndexApi;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.zomato.model.Event;
import com.zomato.model.Offer;
import com.zomato.model.OpeningTime;
import com.zomato.core.model.DeviceUtils;
import com.zomato.core.model.TabItem;
import com.zomato.permissions.PermissionHelper;
import com.zomato.core.util.StringUtils;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.CustomTypefaceSpan;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.showcase.ShowcaseDialogs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

/**
 * The activity receives location, upload and analytics callbacks itself. Most state lives in
 * package-private fields, so the listener and callback objects that are given this activity in the
 * same package can read and change it directly.
 */
public class SearchResultsActivity extends ZBaseAppCompactActivity implements ActivityCompat.OnRequestPermissionsResultCallback, LocationListener2, UploadCallback2, EventListener {

    /**
     * Appended to every search URL: "&user_id=" plus the stored uid when that uid is positive,
     * otherwise an empty string. For example, uid 42 gives "&user_id=42". It is set once in
     * onCreate.
     */
    private String userParam;
    private LayoutInflater inflater;
    public FABUnit myLocationFab;
    public FABUnit mapListFab;
    /**
     * Display width in pixels, read in onCreate; the empty-state retry button is sized to a
     * seventh of it.
     */
    private int screenWidth;
    /**
     * Position the results were last loaded for. onLocationIdentified measures the new fix against
     * it, and onLocationReset sets it to zero.
     */
    private double lastLat;
    private double lastLng;
    SearchResultsFragment listFragment;
    ZomatoApp app;
    /**
     * One list fragment per pager page, indexed like currentTabIndex. resetSearch sets it to null
     * and buildListFragments rebuilds it.
     */
    ArrayList<SearchResultsFragment> restaurantFragments;

    SearchFilters filterData;
    String searchQuery;
    private PagerSlidingTabStrip tabStrip;

    NoSwipeViewPager pager;
    /**
     * Holds "Nearby" or "Search" from the intent's "type" extra. Any other value skips every
     * branch that compares it, and onDestroy sets it to null.
     */
    String searchType = "";
    /**
     * Sent with analytics taps and handed to each list fragment through setFilter; the
     * "trigger_identifier" extra can replace it.
     */
    String triggerIdentifier = "search";
    private String mapFragmentTag = "map_frag";
    private final String logTag = SearchResultsActivity.class.getSimpleName();

    SearchMapFragment mapClusterFragment;
    /**
     * In DEFAULT mode the per-tag list caches are read. DRAW and SEARCH_HERE read the polygon
     * caches and refetch through searchInPolygon. resetSearch returns the mode to DEFAULT.
     */
    MapSearchMode searchMode = MapSearchMode.DEFAULT;
    private boolean locationChecking = false;
    /**
     * DEFAULT-mode results keyed by tab name, read by getCachedRestaurants and
     * refreshCurrentFragment. cancelPendingRequests clears it, resetResultCaches replaces it, and
     * onDestroy sets it to null.
     */
    Map<String, ArrayList<RestaurantDetails>> restaurantCache;
    /**
     * When false, the tab strip gets zero height, one list page is built and no tags are looked
     * up; the BUNDLE_KEY_PAGER_ENABLED extra sets it.
     */
    private boolean pagerEnabled = true;
    private String extraSearchParams = "";
    private FilterFragment filterFragment;
    boolean filtersVisible = false;
    ViewMode viewMode = ViewMode.LIST;
    boolean ignoreCameraChange = false;
    /**
     * -1 means no tab has been chosen yet. onCreate turns it into 0 after parsing extras, and
     * runInitialSearch may move it to a matched tag.
     */
    int currentTabIndex = -1;
    /**
     * Count for the first page requested by fetchSearchResults; refreshLocationState raises it to
     * 20 for Nearby. Later pages use pageSize.
     */
    private int initialPageSize = 10;
    private int pageSize = 20;
    /**
     * When non-empty, both URL builders search by suggestion_id instead of the q text.
     */
    private String suggestionId = null;
    String suggestionName = null;
    boolean mapLoading = false;
    int cityId = 0;
    private String searchTitle = null;
    private String searchHint = null;
    private ItemListListener simpleListener;
    private ItemListListener locationListener;
    private String actionBarHeading;
    private Suggestion searchSuggestion;
    private Uri appIndexUri;

    private GoogleApiClient appIndexClient;

    private SearchListener filterListener;

    /**
     * Map-search results keyed by tag. The incomplete map holds every restaurant returned, the
     * complete map those loaded in detail, and loadMoreIfIncomplete fills the gap in steps of at
     * most 20.
     */
    Map<String, ArrayList<RestaurantDetails>> restaurantsIncomplete;
    /**
     * Marks tags for which getRestaurantsForTag already started a polygon search, so a
     * still-missing list does not start another one.
     */
    Map<String, Integer> pageCounts;

    Map<String, ArrayList<RestaurantDetails>> restaurantsComplete;
    AdsLocation searchMeta;
    ArrayList<AdConfig> searchExtras;

    Map<String, ArrayList<AdCategorySection>> tagResultsMap;
    Map<String, String> tagSubtitles;
    Map<String, String> tagLabels;
    Map<String, ArrayList<AdCategorySection>> mapResults;
    /**
     * Marks tags that getCachedRestaurants already requested. Only the key matters; the stored
     * value is 1 in every put here.
     */
    Map<String, Integer> loadedTags;
    View actionBarView;
    CampaignData showcaseCampaign;
    String showcaseTag;
    City currentLocation;
    /**
     * Latest fetch task per tag started by fetchSearchResults; cancelPendingRequests and onDestroy
     * cancel them.
     */
    private Map<String, FetchNearbyRestaurantsTask> pendingTasks;
    /**
     * Set in onDestroy; showShowcaseIfNeeded checks it before opening a dialog.
     */
    boolean destroyed;
    FragmentStatePagerAdapter pagerAdapter;
    private DataUpdateListener locationReceiver;
    private CityDataListener networkReceiver;

    public ViewMode getViewMode() {
        return viewMode;
    }

    public boolean isMapLoading() {
        return mapLoading;
    }

    SharedPreferences prefs;
    /**
     * Last polygon saved by searchInPolygon with trackEvent true. Refetches in the map-search
     * modes reuse it, and resetSearch clears it.
     */
    ArrayList<LatLng> polygonPoints;
    boolean polygonClosed;
    /**
     * For a Nearby search, true searches around the device's position and false around the
     * selected place. This choice feeds isSearchMode, the tag list and the entity written into
     * URLs.
     */
    boolean useCurrentLocation = true;
    /**
     * Passed as the web URL argument of the App Indexing view and link calls.
     */
    private final Uri emptyUri = Uri.parse("");

    /**
     * mapControlsShown records that the map controls should be shown, and mapControlsVisible
     * records that they are on screen. showMapControls acts only when the first is true and the
     * second false.
     */
    public boolean mapControlsVisible = false;
    public boolean filterOpened = false;
    public boolean listEnabled = true;
    public boolean restaurantListVisible = false;
    public boolean mapControlsShown = false;
    /**
     * Both start true and are cleared for non-Nearby searches and at the end of initSearchPager.
     * fetchPending stops resumeCurrentFragment from fading in the location button.
     * reloadOnLocation makes onLocationIdentified rebuild the whole pager instead of calling
     * resetSearch.
     */
    public boolean fetchPending = true;
    public boolean reloadOnLocation = true;
    /**
     * While true, switchMapListView ignores every toggle request.
     */
    public boolean mapSwitchLocked = false;
    /**
     * When set, onResume rebuilds the pager through refreshAdapters and then clears it.
     */
    public boolean resumePending = false;
    /**
     * False between onPause and onResume and after onDestroy. Upload redirects and showcase
     * dialogs check it before acting.
     */
    public boolean activityVisible = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_results_activity_layout);
        showcaseCampaign = new CampaignData();
        showcaseTag = "";
        inflater = LayoutInflater.from(this);
        app = (ZomatoApp) getApplication();
        prefs = AppPreferences.getPrefs();
        // The uid is read twice from preferences; a value of 0 or less leaves the user parameter
        // empty.
        userParam = prefs.getInt("uid", 0) > 0 ? "&user_id=" + prefs.getInt("uid", 0) : "";
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        // Assigning Icons to FAB's in code.
        myLocationFab = (FABUnit) findViewById(R.id.my_loc_fab);
        mapListFab = (FABUnit) findViewById(R.id.map_list_fab_icon);

        // Setting the icon drawables catches both Exception and Error, so a failed drawable load
        // only prints a stack trace and onCreate carries on.
        try {
            mapListFab.setIconDrawable(getResources().getDrawable(R.drawable.map_view));
            myLocationFab.setIconDrawable(getResources().getDrawable(R.drawable.current_loc));
        } catch (Exception| Error ex){

            ex.printStackTrace();

            // retry once if setting the icons failed
            try {
                mapListFab.setIconDrawable(getResources().getDrawable(R.drawable.map_view));
                myLocationFab.setIconDrawable(getResources().getDrawable(R.drawable.current_loc));
            } catch (Exception|Error e) {
                e.printStackTrace();
            }
        }

        // Extras are parsed before the defaults below, so the null checks only fill in what the
        // intent left unset.
        parseIntentExtras(getIntent());

        if (currentTabIndex == -1) {
            currentTabIndex = 0;
        }

        // These defaults matter because later code calls equals and trim on these strings without
        // null checks, for example updateActionBar and onNewIntent.
        if (suggestionName == null) {
            suggestionName = "";
        }

        if (searchQuery == null) {
            searchQuery = "";
        }

        if (searchHint == null) {
            searchHint = "";
        }

        // The search_all title is the marker runInitialSearch uses to mean that no specific tab
        // was asked for.
        if (searchTitle == null) {
            searchTitle = getResources().getString(R.string.search_all);
        }

        // setupToolbar must run before updateActionBar, which reads its views from the
        // actionBarView that setupToolbar inflates.
        setupToolbar();

        // When offline, only the retry screen and a plain header are shown. No city, pager,
        // location listener or upload listener is set up, and NoDataRetryListener handles the
        // retry tap.
        if (!AppUtils.isNetworkAvailable(getApplicationContext())) {

            findViewById(R.id.search_results_no_data_text).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.search_results_no_data_text)).setText(R.string.no_internet_message);
            findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
            findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            findViewById(R.id.search_results_no_data_retry_container).setOnClickListener(new NoDataRetryListener(SearchResultsActivity.this));

            updateActionBar(false);
        } else {

            updateActionBar(true);
            refreshLocationState(false);
            // The upload listener is only added on the online path; onDestroy removes it either
            // way.
            UploadManager2.addListener(this);
        }
    }

    @Override
    public void onUploadStatus(int requestId, int sizeToSend, String channelId, Object object) {

    }

    @Override
    public void onUploadFinished(int requestId, int count, int type, Object section, int status, boolean force, String joinChannelId) {

        try {
            // Only request id 4091 is handled. When force is false and the screen is visible, the
            // stored uid is set to 0, the home activity restarts with fromSplash set, and this
            // activity finishes. Any exception here is swallowed.
            if (requestId == 4091) {
                //redirect
                if (!force && activityVisible) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("uid", 0);
                    // commit writes synchronously, so the uid of 0 is stored before startActivity
                    // runs.
                    editor.commit();
                    Intent intent = new Intent(this, ZomatoActivity.class);
                    // NEW_TASK together with CLEAR_TOP clears the activities above the home one
                    // instead of stacking another copy on top.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("fromSplash", true);
                    startActivity(intent);
                    finish();
                }
            }
        } catch (Exception ex) {
        }
    }

    @TargetApi(21)
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // A NoClassDefFoundError from the support toolbar is reported to the crash reporter rather
        // than crashing. Elevation is only set on Lollipop or later, which the TargetApi(21)
        // annotation covers.
        try {
            setSupportActionBar(toolbar);
            if (DeviceUtils.isLollipopOrLater()) {
                toolbar.setElevation(getResources().getDimension(R.dimen.elevation_regular));
            }
        } catch (NoClassDefFoundError ex) {
            Crashlytics.logException(ex);
        }

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // The built-in title, logo and home icon are turned off in favour of a custom view.
            // The up arrow stays enabled, and onOptionsItemSelected routes it to onBackPressed.
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayUseLogoEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setHomeButtonEnabled(true);

            // actionBarView is the only handle on the custom header; updateActionBar, setQueryText
            // and the location callbacks all find their views through it. It stays null when there
            // is no action bar.
            actionBarView = inflater.inflate(R.layout.new_search_action_bar, null);

            actionBar.setCustomView(actionBarView);
        }

        // remove the toolbar's content insets
        toolbar.setContentInsetsAbsolute(0, 0);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rv;
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it closes the list, map and filter
            // panels in the same order as the back key.
            case android.R.id.home:
                onBackPressed();
                rv = true;
                break;
            default:
                // Not implemented here
                rv = super.onOptionsItemSelected(item);
                break;
        }
        return rv;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new extras replace the search state. With a suggestion, the suggestion is applied at
        // once; otherwise the old results are dropped and the current tab or polygon is fetched
        // again.
        parseIntentExtras(intent);

        if (searchSuggestion != null) {
            updateActionBar(true);
            applySearchSuggestion(searchSuggestion);
        } else {
            // Caches are cleared and in-flight tasks cancelled first, so results of the old query
            // do not mix into the new one.
            cancelPendingRequests();

            // In MAP mode, resumeCurrentFragment fades the location button back in unless a fetch
            // is pending, and hides the current tab's list.
            if (viewMode == ViewMode.MAP) {
                resumeCurrentFragment();
            }

            clearFragmentData();

            suggestionName = "";
            // suggestionId is emptied so buildSearchUrl sends q rather than the previous search's
            // suggestion_id.
            suggestionId = "";
            if (mapClusterFragment != null) {
                mapClusterFragment.clearMap();
            }

            // In DRAW mode the polygon is drawn again, because clearMap just removed it.
            if (searchMode == MapSearchMode.DRAW && mapClusterFragment != null) {
                mapClusterFragment.drawShapes();
            }

            // An empty query shows the current tab's title without quotes, and a typed query is
            // shown in quotes. With no adapter yet there is no title, and the method returns
            // without fetching anything.
            if (searchQuery.trim().equals("")) {
                if (pagerAdapter == null) {
                    return;
                }

                setQueryText(pagerAdapter.getPageTitle(currentTabIndex) + "", false);
            } else {
                setQueryText(searchQuery, true);
            }

            LinearLayout overlay = (LinearLayout) findViewById(R.id.home_elevated_background_overlay);
            if (overlay != null) {
                overlay.setClickable(false);
            }

            if (tabStrip != null) {
                tabStrip.setVisibility(View.VISIBLE);
            }

            try {

                // Polygon modes refetch with the saved polygon. trackEvent is false, so the saved
                // polygon is kept as it is.
                if (searchMode == MapSearchMode.DRAW || searchMode == MapSearchMode.SEARCH_HERE) {
                    searchInPolygon(polygonPoints, polygonClosed, false);

                } else {
                    TabItem item = getCurrentSearchTag();
                    String tag = getTagName(item);
                    String param = null;
                    if (item != null) {
                        param = item.getFilterParam();
                    }

                    // A tab without a filter param gets "" so the URL builders always receive a
                    // string.
                    if (param == null) {
                        param = "";
                    }

                    AppUtils.log("refresh", "Fetch res called from IME_ACTION_SEARCH");
                    fetchSearchResults(searchQuery, param, tag);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseIntentExtras(Intent intent) {
        // With no extras nothing changes. For the rest, the query, title, suggestion id and name,
        // heading and suggestion fall back to defaults when their key is missing. Filter data,
        // pagerEnabled, extra params and the trigger identifier keep their previous values
        // instead.
        Bundle activityDetails = intent.getExtras();

        if (activityDetails != null) {
            // searchType is only replaced by a non-null string, so a missing "type" keeps the
            // current mode.
            if (activityDetails.getString("type") != null) {
                searchType = activityDetails.getString("type"); // Nearby or Search
            }

            if (activityDetails.containsKey("mSearchQuery")) {
                searchQuery = activityDetails.getString("mSearchQuery");
            } else {
                searchQuery = "";
            }

            if (activityDetails.containsKey("search_title")) {
                searchTitle = activityDetails.getString("search_title");
            } else {
                searchTitle = getResources().getString(R.string.search_all);
            }

            // Trimming matters because runInitialSearch compares the title to tab names, ignoring
            // case; for example " Cafes " becomes "Cafes".
            if (searchTitle != null) {
                searchTitle = searchTitle.trim();
            }

            if (activityDetails.containsKey("suggestion_id")) {
                suggestionId = activityDetails.getString("suggestion_id");
            } else {
                suggestionId = "";
            }

            if (activityDetails.containsKey("suggestion_name")) {
                suggestionName = activityDetails.getString("suggestion_name");
            } else {
                suggestionName = "";
            }


            if (activityDetails.containsKey("actionbar_heading")) {
                actionBarHeading = activityDetails.getString("actionbar_heading");
            } else {
                actionBarHeading = null;
            }

            if (activityDetails.containsKey("BUNDLE_KEY_FILTER_DATA")) {
                filterData = (SearchFilters) activityDetails.getSerializable("BUNDLE_KEY_FILTER_DATA");
            }

            // The key is matched exactly, trailing space included, so a sender must use the same
            // string.
            if (activityDetails.containsKey("BUNDLE_KEY_SEARCH_SUGGESTION ")) {
                searchSuggestion = (Suggestion) activityDetails.getSerializable("BUNDLE_KEY_SEARCH_SUGGESTION ");
                // A suggestion object overrides the suggestion_name and suggestion_id extras read
                // above.
                if (searchSuggestion != null) {
                    suggestionName = searchSuggestion.getSuggestion();
                    suggestionId = searchSuggestion.getSuggestionId();
                }
            } else {
                searchSuggestion = null;
            }

            if (activityDetails.containsKey("BUNDLE_KEY_PAGER_ENABLED")) {
                pagerEnabled = activityDetails.getBoolean("BUNDLE_KEY_PAGER_ENABLED");
            }

            if (activityDetails.containsKey("EXTRA_SEARCH_PARAMS")) {
                extraSearchParams = activityDetails.getString("EXTRA_SEARCH_PARAMS");
            }

            if (activityDetails.containsKey("trigger_identifier")) {
                triggerIdentifier = activityDetails.getString("trigger_identifier");
            }
        }
    }

    final void refreshLocationState(boolean showProgress) {

        // The app's last position becomes the baseline for the distance check in
        // onLocationIdentified.
        lastLat = app.latitude;
        lastLng = app.longitude;

        cityId = app.cityId;

        // Nearby uses the device's current city and a first page of 20; Search uses the selected
        // city. Any type other than Nearby clears fetchPending and reloadOnLocation, so a later
        // location fix goes through resetSearch instead of a full pager rebuild.
        if (searchType != null) {
            if ("Nearby".equals(searchType)) {
                cityId = app.currentCityId;
                initialPageSize = 20;
            } else if ("Search".equals(searchType)) {
                cityId = app.cityId;
            }

            if (!"Nearby".equals(searchType)) {
                fetchPending = false;
                reloadOnLocation = false;
            }

        }

        // Without a city for cityId the pager is not built. The empty screen instead shows a
        // message chosen by app.locationState, and the location button and header controls are
        // hidden.
        currentLocation = app.getCityById(cityId);

        registerLocationListener();
        registerNetworkListener();

        if (currentLocation != null) {
            initSearchPager(showProgress);
        } else {

            refreshLocalityText();

            // State 0 shows the enable-location message with a grant button handled by
            // NoOpDialogClickListener2. States 5 and 6 show a waiting message with no retry. Any
            // other state shows the retry screen through showLocationError.
            if (app.locationState == 0) {
                ((IconFont) findViewById(R.id.empty_icon_no_data)).setText("?");
                ((TextView) findViewById(R.id.search_results_no_data_text)).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.search_results_no_data_text)).setText(R.string.enable_location_service);

                findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
                findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                findViewById(R.id.search_results_grant_location).setVisibility(View.VISIBLE);

                findViewById(R.id.search_results_grant_location).setOnClickListener(new NoOpDialogClickListener2(SearchResultsActivity.this));
            } else if (app.locationState == 5 || app.locationState == 6) {

                findViewById(R.id.search_results_no_data_text).setVisibility(View.VISIBLE);
                ((IconFont) findViewById(R.id.empty_icon_no_data)).setText(R.string.zicon_paperplane);
                ((TextView) findViewById(R.id.search_results_no_data_text)).setText(R.string.determine_location_wait);
                findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
                findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);

                findViewById(R.id.search_results_grant_location).setVisibility(View.INVISIBLE);
            } else {
                AppUtils.log(logTag, "oncreate location else" + app.locationState);
                showLocationError();
            }

            // The retry button is a square a seventh of the screen width; for example, 1080 pixels
            // gives 154 by 154 after integer division.
            findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = screenWidth / 7;
            findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = screenWidth / 7;

            myLocationFab.setVisibility(View.GONE);
            actionBarView.findViewById(R.id.text_container).setVisibility(View.GONE);
            actionBarView.findViewById(R.id.action_bar_buttons_container).setVisibility(View.GONE);
        }

        // Below Lollipop, where setupToolbar sets no elevation, a divider line under the tabs is
        // made visible.
        if (!DeviceUtils.isLollipopOrLater()) {
            findViewById(R.id.line_below_tabs).setVisibility(View.VISIBLE);

        }
    }

    /**
     * showLocationError uses this, so a retry after a location error goes through
     * NoDataRetryClickListener rather than the offline NoDataRetryListener set in onCreate.
     */
    private void bindRetryClick() {
        findViewById(R.id.search_results_no_data_retry_container).setOnClickListener(new NoDataRetryClickListener(this));
    }

    @Override
    protected void onResume() {

        super.onResume();

        // A showcase that could not be shown while the screen was hidden is retried here;
        // showShowcaseIfNeeded leaves the search_showcase_campain_in_prefs flag true in that case.
        if (isShowcaseInPrefs()) {
            maybeShowShowcase(showcaseCampaign, showcaseTag);
        }

        // The location callback is added on every resume; onPause, onStop and onDestroy remove it.
        app.locationUpdater.addCallback(this);

        activityVisible = true;

        // refresh the pager if a refresh is pending
        if(resumePending){
            refreshAdapters();
            resumePending = false;
        }

        // Nearby only. State 1 starts a forced location check at once. Otherwise a check starts
        // when app.lastSeenTime is at least 900 seconds old, both sides in seconds; for example,
        // now 10000 and lastSeenTime 9000 gives 1000, which triggers it. locationChecking stops
        // this branch from starting a second check.
        if ("Nearby".equals(searchType)) {

            AppUtils.log(logTag, "on resume type  nearby  " + app.locationState + "zapp.state " + app.locationState);

            if (app.locationState == 1) {
                AppUtils.log(logTag, "Location not detected starting location check....");
                startLocationCheck(true);
            } else {
                if ((System.currentTimeMillis() / 1000L) - app.lastSeenTime >= 900L) {
                    AppUtils.log(logTag, "Location refresh time starting location check....");
                    if (!locationChecking) {
                        locationChecking = true;
                        startLocationCheck(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 1 is handled. RESULT_OK starts a forced location check,
        // RESULT_CANCELED shows the location error screen, and any other result does nothing.
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    case RESULT_OK:
                        startLocationCheck(true);
                        break;
                    case RESULT_CANCELED:
                        showLocationError();
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    protected void onPause() {
        // Visibility is cleared first, so upload and showcase handling stop even if removing the
        // callback throws; that failure is logged, and super.onPause still runs.
        try {
            activityVisible = false;
            app.locationUpdater.removeCallback(this);
        } catch (Exception|Error ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

        super.onPause();
    }

    private void initSearchPager(boolean showProgress) {

        // Any map fragment left under mapFragmentTag by an earlier build is removed before the
        // pager is rebuilt.
        if (getSupportFragmentManager().findFragmentByTag(mapFragmentTag) != null) {
            getSupportFragmentManager().beginTransaction().remove(getSupportFragmentManager().findFragmentByTag(mapFragmentTag)).commit();
        }

        // filterData is created only when missing, so filters from the intent or an earlier build
        // carry over.
        if (filterData == null) {
            filterData = new SearchFilters();
        }

        // The order matters. The caches must exist before the first fetch stores its task in
        // pendingTasks, the list fragments before the adapter pages them, and the adapter before
        // runInitialSearch reads tabs through getSearchTags.
        resetResultCaches();
        setupListFragment();

        pager = (NoSwipeViewPager) findViewById(R.id.search_tabs_pager);
        pager.setSwipeable(false);
        // With an offscreen limit of 1, only the neighbouring pages of the current tab stay alive.
        pager.setOffscreenPageLimit(1);

        // Filters
        initFilterListener();

        setupMyLocationButton();
        setupDrawHereButton();

        // Pager
        initPagerAdapter();
        setupSearchHereButton();

        if (pagerEnabled) {
            registerDataListeners(); // for updating the pager when tags are fetched
        }

        runInitialSearch();

        // In search mode, tag and settings fetches run only when showProgress is true, using
        // app.cityId. In nearby mode they always run, using currentLocation's city.
        if (isSearchMode()) {
            if (showProgress) {
                CitySearchManager.getInstance().fetchSelectedCitySearchTags(app.cityId, prefs.getInt("uid", 0), AppUtils.getUrlParams(this));
                CitySearchManager.getInstance().fetchCitySettings(app.cityId, AppUtils.getUrlParams(this), true);
            }
        } else {
            if (prefs != null && currentLocation != null) {
                CitySearchManager.getInstance().fetchCurrentCitySearchTags(currentLocation.getCityId(), prefs.getInt("uid", 0), AppUtils.getUrlParams(this));
                CitySearchManager.getInstance().fetchSelectedCitySettings(currentLocation.getCityId(), AppUtils.getUrlParams(this));
            }
        }

        if (viewMode == ViewMode.LIST) {
            setPagerSwipeable(true);
        }

        // Clearing these flags means later location fixes take the resetSearch path in
        // onLocationIdentified instead of calling this method again.
        fetchPending = false;
        reloadOnLocation = false;

        // The filter count update is posted 100 ms later on the main thread's handler rather than
        // run inline.
        new Handler().postDelayed(new NearbyFilterCountUpdater(this), 100);
        // The App Indexing client is built only here, so an onStart before the first build has
        // nothing to connect.
        buildAppIndexClient();
    }

    final void resetResultCaches() {
        // Each cache is a Hashtable, which rejects null keys and values, so a tag or list stored
        // here must be non-null.
        restaurantCache = new Hashtable<String, ArrayList<RestaurantDetails>>();
        pendingTasks = new Hashtable<String, FetchNearbyRestaurantsTask>();
        tagResultsMap = new Hashtable<String, ArrayList<AdCategorySection>>();
        mapResults = new Hashtable<String, ArrayList<AdCategorySection>>();
        tagSubtitles = new Hashtable<String, String>();
        tagLabels = new Hashtable<String, String>();
        loadedTags = new Hashtable<String, Integer>();

        restaurantsIncomplete = new Hashtable<String, ArrayList<RestaurantDetails>>();

        pageCounts = new Hashtable<String, Integer>();

        restaurantsComplete = new Hashtable<String, ArrayList<RestaurantDetails>>();
    }

    private void runInitialSearch() {
        try {
            // A title other than search_all names a tab to open. With the pager, that tab's tag is
            // looked up and fetched; without it, the query is fetched under the search_all title.
            if (!searchTitle.equals(getResources().getString(R.string.search_all))) {

                if (pagerEnabled) {

                    ArrayList<TabItem> tags;

                    // Nearby with the current location reads the current city's tags; every other
                    // case reads the selected city's tags, matching buildListFragments and
                    // createPagerAdapter.
                    if ("Nearby".equals(searchType) && useCurrentLocation) {
                        tags = CitySearchManager.getInstance().getCurrentCitySearchTags();

                    } else {
                        tags = CitySearchManager.getInstance().getSelectedCitySearchTags();
                    }

                    AppUtils.log(logTag, "Search tags  " + tags);

                    String param = "";

                    if (tags != null) {

                        // index is increased before the comparison, so currentTabIndex is one past
                        // the list position; a match on the first tag in the list gives 1.
                        int index = 0;

                        TabItem matchedItem = null;
                        for (TabItem item : tags) {
                            index++;
                            if (getTagName(item).equalsIgnoreCase(searchTitle)) {
                                matchedItem = item;
                                param = item.getFilterParam();
                                currentTabIndex = index;
                                break;
                            }
                        }

                        // With no matching tag, the title falls back to search_all on tab 0, and
                        // the fetch below still runs with an empty param.
                        if (matchedItem == null) {
                            searchTitle = getResources().getString(R.string.search_all);
                            currentTabIndex = 0;
                        }

                        // The fetch uses an empty query and the matched tab's filter param, keyed
                        // by the title. When the tag list is null, no fetch happens at all.
                        pager.setCurrentItem(currentTabIndex);
                        fetchSearchResults("", param, searchTitle);
                    }
                } else {
                    fetchSearchResults(searchQuery, "", getString(R.string.search_all));
                }
            } else {
                // With the default title, a suggestion from the intent takes priority over the
                // plain query.
                if (searchSuggestion != null) {
                    applySearchSuggestion(searchSuggestion);
                } else {
                    fetchSearchResults(searchQuery, "", searchTitle);
                }
            }

            // Shows the loader on the chosen tab's fragment, unless the map is showing.
            notifyFragmentVisible(currentTabIndex);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Connects App Indexing only if initSearchPager has already built the client.
        connectAppIndex();
    }

    @Override
    public void onStop() {
        super.onStop();

        // The location callback is removed again here as well as in onPause; removing it twice is
        // part of the normal flow.
        app.locationUpdater.removeCallback(this);
        disconnectAppIndex();

    }

    private void buildAppIndexClient() {

        appIndexClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
    }

    private void connectAppIndex() {
        // Connects only a client that exists and is not yet connected, then reports a view of a
        // fixed nearby deep link titled checkin_nearby_restaurants. appIndexUri is kept so
        // disconnectAppIndex can end the same view.
        if (appIndexClient != null && !appIndexClient.isConnected()) {
            appIndexClient.connect();
            String title = getResources().getString(R.string.checkin_nearby_restaurants);
            String useUri = "android-app://com.application.zomato/http/app.example/home/nearby";
            appIndexUri = Uri.parse(useUri);
            AppIndexApi.AppIndexingLink mAppLink;
            mAppLink = new AppIndexApi.AppIndexingLink(appIndexUri, emptyUri, findViewById(android.R.id.content));
            List<AppIndexApi.AppIndexingLink> uris = new ArrayList<>();
            uris.add(mAppLink);
            AppIndex.AppIndexApi.view(appIndexClient, this, appIndexUri, title, emptyUri, uris);
        }
    }

    private void disconnectAppIndex() {
        try {
            // The view is ended before the client disconnects. Any exception is printed so that
            // onStop completes.
            if (appIndexUri != null && appIndexClient != null && AppIndex.AppIndexApi != null) {
                AppIndex.AppIndexApi.viewEnd(appIndexClient, this, appIndexUri);
            }

            if (appIndexClient != null) {
                appIndexClient.disconnect();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void setupFilterFragment() {
        filterFragment = new FilterFragment();
        filterFragment.setFilterListener(filterListener);
        Bundle bundle = new Bundle();

        // The "source" argument tells the filter fragment whether it serves a nearby or a
        // search-results screen.
        if ("Nearby".equals(searchType)) {
            bundle.putString("source", "nearby");
        } else {
            bundle.putString("source", "search_results");
        }

        filterFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();


        // The fragment is added and then hidden in two commits, so it stays attached but hidden
        // until showFilters shows it. If state was already saved, the IllegalStateException leaves
        // filterFragment not added, and showFilters then adds a new one.
        try {
            fragmentTransaction.add(R.id.filter_fragment, filterFragment).commit();
            getSupportFragmentManager().beginTransaction().hide(filterFragment).commit();
        }catch (IllegalStateException ex) {
            // ignored if the state was already saved
        }
    }

    private void setupListFragment() {

        buildListFragments();

        // The "main" list fragment sits in its own container over the map; showRestaurantList
        // fills and shows it, and it is added without a tag.
        listFragment = new SearchResultsFragment();
        listFragment.setType("main");
        listFragment.setFilter(triggerIdentifier);

        getSupportFragmentManager().beginTransaction().add(R.id.main_restaurant_list_fragment_container, listFragment).commit();
    }

    final void buildListFragments() {

        restaurantFragments = new ArrayList<SearchResultsFragment>();

        // Page count: the number of tags for the current or selected city when the pager is on,
        // and 1 when it is off. A null tag list counts as 0.
        int tags = 0;
        if (pagerEnabled) {
            if ("Nearby".equals(searchType) && useCurrentLocation) {
                if (CitySearchManager.getInstance().getCurrentCitySearchTags() == null) {
                    tags = 0;
                } else {
                    tags = CitySearchManager.getInstance().getCurrentCitySearchTags().size();
                }
            } else {
                if (CitySearchManager.getInstance().getSelectedCitySearchTags() == null) {
                    tags = 0;
                } else {
                    tags = CitySearchManager.getInstance().getSelectedCitySearchTags().size();
                }
            }
        } else {
            tags = 1;
        }

        // One extra fragment is added after the tag pages, so 4 tags give 5 fragments and a
        // disabled pager gives 2. With no tags the list stays empty, which refreshAdapters and
        // reloadPagerAdapter treat as not ready.
        if (tags > 0) {
            for (int index = 0; index < tags; index++) {
                SearchResultsFragment result = new SearchResultsFragment();
                result.setType("pager");
                result.setSortType(cityId);
                result.setFilter(triggerIdentifier);
                restaurantFragments.add(result);
            }

            SearchResultsFragment result = new SearchResultsFragment();
            result.setType("pager");
            result.setFilter(triggerIdentifier);
            restaurantFragments.add(result);
            result.setSortType(cityId);
        }
    }

    private void registerDataListeners() {
        // Old listeners are removed before new ones are added, so repeated initSearchPager calls
        // keep one listener per set. The boolean selects the set and must be the same for add and
        // remove. The simple listener is only registered outside search mode.
        if (locationListener != null) {
            CitySearchManager.getInstance().removeListener(locationListener, true);
        }

        locationListener = new DataLoadedCallback(this);
        CitySearchManager.getInstance().addListener(locationListener, true);

        if (!isSearchMode()) {
            if (simpleListener != null) {
                CitySearchManager.getInstance().removeListener(simpleListener, false);
            }

            simpleListener = new DataLoadedCallbackSimple(this);
            CitySearchManager.getInstance().addListener(simpleListener, false);
        }
    }


    final void refreshAdapters() {

        // Needs a pager, an adapter and at least one list fragment; otherwise nothing is rebuilt
        // or fetched.
        if (pager == null || pagerAdapter == null || restaurantFragments == null || restaurantFragments.size() == 0) {
            return;
        }

        try {
            // The adapter is not set on a dead activity, and a failure while setting it is printed
            // so the tab strip still updates.
            if(!DeviceUtils.isActivityDead(this)) {
                pager.setAdapter(pagerAdapter);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        setupTabStrip();
        tabStrip.notifyDataSetChanged();
        try {
            if (StringUtils.isEmpty(searchTitle)) {
                searchTitle = getResources().getString(R.string.search_all);
            }

            // The typed query is dropped, and the tab title is shown and fetched instead; an empty
            // title becomes search_all first.
            searchQuery = "";
            setQueryText(searchTitle, false);
            fetchSearchResults(searchQuery, "", searchTitle);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // After the rebuild, the first tab is selected and the full-screen loader is hidden.
        pager.setCurrentItem(0);
        findViewById(R.id.search_activity_loader_container).setVisibility(View.INVISIBLE);
    }

    /**
     * Sets the pager adapter again and fetches the results of the first tab.
     */

    final void reloadPagerAdapter() {

        if (pager == null || pagerAdapter == null || restaurantFragments == null || restaurantFragments.size() <= 0) {
            return;
        }

        pager.setAdapter(pagerAdapter);
        setupTabStrip();
        tabStrip.notifyDataSetChanged();

        try {
            // Unlike refreshAdapters, this leaves searchQuery and the header text alone and always
            // fetches under the search_all title with no query or filter prefix.
            fetchSearchResults("", "", getResources().getString(R.string.search_all));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        pager.setCurrentItem(0);
        findViewById(R.id.search_activity_loader_container).setVisibility(View.INVISIBLE);

        // In MAP mode swiping stays off, so the pager cannot move behind the map.
        if (viewMode == ViewMode.MAP) {
            setPagerSwipeable(false);
        }
    }

    final void createPagerAdapter() {

        ArrayList<TabItem> tabItemList;

        // Returns with pagerAdapter unchanged when the needed tag list has not loaded yet, so
        // callers must check pagerAdapter. Without the pager, the adapter gets an empty tab list.
        if (pagerEnabled) {
            if ("Nearby".equals(searchType) && useCurrentLocation) {
                tabItemList = CitySearchManager.getInstance().getCurrentCitySearchTags();
            } else {
                tabItemList = CitySearchManager.getInstance().getSelectedCitySearchTags();
            }

            if (tabItemList == null) {
                return;
            }
        } else {
            tabItemList = new ArrayList<TabItem>();
        }

        pagerAdapter = new SearchPagerAdapter(this, getSupportFragmentManager(), tabItemList);
    }

    private void registerLocationListener() {
        // Both receivers are registered with the app object, and onDestroy removes them through
        // locationReceiver and networkReceiver.
        locationReceiver = new SearchQueryChangedCallback(this);
        app.addFragmentListener(locationReceiver);
    }

    private void registerNetworkListener() {

        networkReceiver = new SuggestionSelectedCallback(this);

        app.addEntityListener(networkReceiver);
    }

    final void resetSearch() {
        // Clears the query and suggestion, shows the loader, and tears down the pager, list
        // fragments and map markers, so nothing from the old tabs stays on screen.
        searchQuery = "";
        suggestionId = "";

        findViewById(R.id.search_activity_loader_container).setVisibility(View.VISIBLE); // show loader

        // Pending tasks are cancelled before the fragments go away, so late results have no old
        // page to fill.
        cancelPendingRequests();
        resumeCurrentFragment();

        if (pager != null) {
            pager.removeAllViews();
        }

        if (restaurantFragments != null) {
            restaurantFragments.clear();
            restaurantFragments = null;
        }

        if (mapClusterFragment != null && mapClusterFragment.isAdded()) {
            mapClusterFragment.clearMap();
        }

        try {
            if (pager != null) {
                pager.setAdapter(null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();

        }

        // pager is set to null, so refreshAdapters and reloadPagerAdapter return early until it is
        // found again; the non-pager branch below finds it at once.
        pagerAdapter = null;
        pager = null;
        currentTabIndex = 0;
        polygonPoints = null;
        // Any drawn or search-here polygon is dropped, and reads go back to the DEFAULT caches.
        searchMode = MapSearchMode.DEFAULT;

        // With the pager, this method only starts tag and settings fetches for currentLocation's
        // city and builds nothing itself. Without the pager, the caches, list fragments and
        // adapter are rebuilt at once, and refreshAdapters fetches the first page.
        if (pagerEnabled) {

            if (!isSearchMode()) { // Near By
                if (currentLocation != null) {
                    CitySearchManager.getInstance().fetchCurrentCitySearchTags(currentLocation.getCityId(), prefs.getInt("uid", 0), AppUtils.getUrlParams(this));
                    CitySearchManager.getInstance().fetchSelectedCitySettings(currentLocation.getCityId(), AppUtils.getUrlParams(getApplicationContext()));
                }
            } else { // search
                if (prefs != null && currentLocation != null) {
                    CitySearchManager.getInstance().fetchSelectedCitySearchTags(currentLocation.getCityId(), prefs.getInt("uid", 0), AppUtils.getUrlParams(this));
                    CitySearchManager.getInstance().fetchCurrentCitySettings(currentLocation.getCityId(), AppUtils.getUrlParams(getApplicationContext()));
                }
            }
        } else {
            resetResultCaches();

            pager = (NoSwipeViewPager) findViewById(R.id.search_tabs_pager);
            pager.setSwipeable(false);

            buildListFragments();
            if (listFragment != null) {
                listFragment.setSortType(cityId);
            }

            createPagerAdapter();

            refreshAdapters();
            if (viewMode == ViewMode.MAP) {
                setPagerSwipeable(false);
            }
        }
    }

    private void initPagerAdapter() {
        // With the pager and loaded tags, the adapter is set and the loader hidden. With tags not
        // loaded yet, no adapter is set and the loader stays visible. Without the pager, an
        // adapter with an empty tab list is set.
        if (pagerEnabled) {

            ArrayList<TabItem> tagList;

            if (!isSearchMode()) { // near by
                tagList = CitySearchManager.getInstance().getCurrentCitySearchTags();
            } else {
                tagList = CitySearchManager.getInstance().getSelectedCitySearchTags();
            }

            if (tagList != null) {
                createPagerAdapter();
                if (pagerAdapter != null) {

                    pager.setAdapter(pagerAdapter);
                    setupTabStrip();
                    findViewById(R.id.search_activity_loader_container).setVisibility(View.INVISIBLE);
                }
            } else {
                findViewById(R.id.search_activity_loader_container).setVisibility(View.VISIBLE);
            }
        } else {
            createPagerAdapter();
            pagerAdapter = new SearchPagerAdapter(this, getSupportFragmentManager(), new ArrayList<TabItem>());
            pager.setAdapter(pagerAdapter);
            setupTabStrip();
            findViewById(R.id.search_activity_loader_container).setVisibility(View.INVISIBLE);
        }
    }

    private void setupTabStrip() {

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_title_strip);

        UiUtils.styleTabStrip(tabStrip, this);

        // A zero height hides the strip, and swiping is turned off when the pager is disabled.
        if (!pagerEnabled) {
            tabStrip.getLayoutParams().height = 0;
            pager.setSwipeable(false);
        }

        tabStrip.setViewPager(pager);
        tabStrip.setOnPageChangeListener(new ResultsPageChangeListener(this));

        if (tabStrip != null) {
            tabStrip.setViewPager(pager);
        }
        // Restores the chosen tab, because setting a view pager starts at page 0.
        pager.setCurrentItem(currentTabIndex);
    }

    final ArrayList<RestaurantDetails> getRestaurantsForCurrentTab(boolean fetch) {

        // Returns null when no adapter exists. In DEFAULT mode it reads the tag cache, which
        // starts a fetch on a miss. In map-search modes it reads the polygon caches, where fetch
        // true picks the list of every returned id over the detailed list.
        ArrayList<TabItem> tagList = getSearchTags(searchType);
        ArrayList<RestaurantDetails> rList;

        if (tagList == null) {
            rList = null;
        } else {
            TabItem item = tagList.get(currentTabIndex);
            String tag = getTagName(item);
            String param = item.getFilterParam();

            if (param == null) {
                param = "";
            }

            if (searchMode == MapSearchMode.DEFAULT) {
                rList = getCachedRestaurants(tag, param);
            } else {
                rList = getRestaurantsForTag(tag, param, fetch);
            }
        }
        return rList;
    }

    /**
     * Updates the map with the given results while the map view is shown.
     */
    void updateMapClusters(ArrayList<RestaurantDetails> rList, boolean hideOnEmpty) {

        // The map is only updated outside LIST mode, and only once the map fragment is added to
        // the activity.
        if (viewMode != ViewMode.LIST) {
            if (mapClusterFragment != null && mapClusterFragment.isAdded()) {
                mapClusterFragment.updateRestaurants(rList, hideOnEmpty);
            }
        }
    }

    private void setupMyLocationButton() {
        myLocationFab.setOnClickListener(new ReloadClickListener(this));
    }

    private void setupDrawHereButton() {
        findViewById(R.id.action_draw_here).setOnClickListener(new DrawOnMapClickListener(this));
    }

    final void clearFragmentData() {
        // Resets each tab's displayed results but keeps the fragments themselves; null entries are
        // skipped.
        if (restaurantFragments == null) {
            return;
        }

        for (int i = 0; i < restaurantFragments.size(); i++) {
            if (restaurantFragments.get(i) != null) {
                restaurantFragments.get(i).resetResults();
            }
        }
    }

    private void setupSearchHereButton() {
        findViewById(R.id.action_search_here).setOnClickListener(new RedoSearchOnMapClickListener(this));
    }


    final void resumeCurrentFragment() {
        // Fades the location button in unless a fetch is pending, then hides the current tab's
        // list with an animation; switchMapListView calls this when the map takes over.
        if(!fetchPending) {
            animateMyLocationFab(true);
        }

        if (restaurantFragments != null) {
            // Bounds check: with 3 fragments, index 2 passes and index 3 is skipped.
            if (restaurantFragments.size() - 1 >= currentTabIndex) {
                restaurantFragments.get(currentTabIndex).hideListAnimated();
            }
        }
    }


    final int countActiveFilters() {
        // Labels count once however many there are, while each custom param counts separately. For
        // example, two labels, online ordering and three custom params give 1 + 1 + 3 = 5. Null
        // filterData gives 0.
        int count = 0;

        if (filterData != null) {

            if (filterData.getLabels().size() > 0) {
                count = 1;
            }

            if (filterData.getEstablishmentName() != null && filterData.getEstablishmentName().equals("") == false) {
                count += 1;
            }

            if (filterData.isOnlineOrder()) {
                count += 1;
            }

            if (filterData.isFlagged()) {
                count += 1;
            }

            if (filterData.isTableBooking()) {
                count += 1;
            }

            if (filterData.getBudgetBracket() != 0) {
                count += 1;
            }

            if (filterData.isSortByRelevance()) {
                count += 1;
            }

            if (filterData.isExcludeChains()) {
                count += 1;
            }

            if (filterData.getMinRating() != 0) {
                count += 1;
            }

            if (filterData.getCustomParams().size() > 0) {
                count += filterData.getCustomParams().size();
            }

            if (filterData.isWishlist()) {
                count += 1;
            }
        }

        return count;
    }

    private void initFilterListener() {

        filterListener = new FilterResultsCallback(this);
    }

    final void updateActionBar(boolean showSearchControls) {
        // Needs actionBarView, so it only works after setupToolbar has run with an action bar
        // present.
        IconFont searchIcon = (IconFont) actionBarView.findViewById(R.id.search_icon);
        RelativeLayout textContainer = (RelativeLayout) actionBarView.findViewById(R.id.text_container);
        TextView localityView = (TextView) actionBarView.findViewById(R.id.locality);
        RelativeLayout filterContainer = (RelativeLayout) actionBarView.findViewById(R.id.filter_container);
        IconFont filterIcon = (IconFont) actionBarView.findViewById(R.id.filter_icon);

        // Header text, in order of priority: the heading extra, the suggestion name, the tab title
        // when no query was typed, and otherwise the query in quotes; for example, the query pizza
        // shows as "pizza".
        if (showSearchControls) {
            filterContainer.setVisibility(View.VISIBLE);
            searchIcon.setVisibility(View.VISIBLE);
            filterIcon.setVisibility(View.VISIBLE);
            localityView.setVisibility(View.VISIBLE);

            textContainer.setOnClickListener(new LocationSearchClickListener2(this));
            searchIcon.setOnClickListener(new ToggleViewClickListener(this));

            refreshLocalityText();

            if (actionBarHeading != null) {
                setQueryText(actionBarHeading, false);
            } else if (suggestionName != null && !suggestionName.equals("")) {
                setQueryText(suggestionName, false);
            } else if (searchQuery.equals("") && !searchTitle.equals("")) {
                setQueryText(searchTitle, false);
            } else {
                setQueryText(searchQuery, true);
            }

            filterContainer.setOnClickListener(new FilterClickListener(this));
            // The numeric filter badge is always hidden when the controls are shown.
            actionBarView.findViewById(R.id.nearby_action_bar_filter_num).setVisibility(View.GONE);
        } else {
            // Without controls, the header shows a fixed heading for Nearby or Search, and an
            // empty string for any other type.
            filterContainer.setVisibility(View.GONE);
            searchIcon.setVisibility(View.GONE);
            filterIcon.setVisibility(View.GONE);
            localityView.setVisibility(View.GONE);

            String heading = "";

            if ("Nearby".equals(searchType)) {
                heading = getResources().getString(R.string.home_nearby_header);
            } else if ("Search".equals(searchType)) {
                heading = getResources().getString(R.string.home_search_header);
            }

            setQueryText(heading, false);
        }
    }

    final void refreshLocalityText() {
        // For Nearby with no position yet (latitude and longitude both 0), the locality text is
        // left unchanged. Otherwise the entity name is shown, or detecting_location when that name
        // is empty.
        if ("Nearby".equals(searchType) && app.latitude == 0 && app.longitude == 0) {
            if (app.locationState != 6 && app.locationState != 0 && app.locationState == 1) {
            }
        } else {
            String locationName = getLocalityName();
            if (!locationName.equals("")) {
                setLocalityText(locationName);
            } else {
                setLocalityText(getResources().getString(R.string.detecting_location));
            }
        }
    }

    private String getLocalityName() {

        // Search uses the selected entity. Nearby uses the current one unless useCurrentLocation
        // is off. Any other type returns an empty name.
        String locationName = "";

        if ("Search".equals(searchType)) {
            locationName = app.getSelectedEntity().getEntityName();
        } else if ("Nearby".equals(searchType)) {
            if (useCurrentLocation) {
                locationName = app.getCurrentEntity().getEntityName();
            } else {
                locationName = app.getSelectedEntity().getEntityName();
            }
        }
        return locationName;
    }

    public void showFilters(SearchFilters filterData, String sortType, boolean filterWishlist, boolean isVegOnly, boolean hidePickers) {

        try {
            // hidePickers true opens the panel, and false hides an existing one. Both buttons fade
            // out before filterOpened is set, because animateMapFab and animateMyLocationFab do
            // nothing once it is true.
            if (hidePickers) {

                animateMapFab(false);
                animateMyLocationFab(false);
                filterOpened =  true;

                // An attached fragment is reused by passing the new state to restoreState;
                // otherwise a new fragment gets the same bundle as arguments and is added.
                if (filterFragment != null && filterFragment.isAdded()) {

                    FragmentManager manager = getSupportFragmentManager();
                    if (manager == null) {
                        return;
                    }

                    Bundle bundle = new Bundle();

                    if (!this.isSearchMode()) {
                        bundle.putString("source", "nearby");
                    }

                    // The filter list is only added once the filter response has loaded;
                    // filterData, the sort type and both flags go in either way.
                    FilterResponse filterResponse = getFilterOptions();

                    if (filterResponse != null) {
                        if (filterResponse.getFilters() != null) {
                            bundle.putSerializable("filterList", filterResponse.getFilters());
                        }
                    }

                    bundle.putSerializable("filterData", filterData);
                    bundle.putString("type", sortType);
                    bundle.putBoolean("dailymenu", filterWishlist);
                    bundle.putBoolean("mapSearchVisible", isVegOnly);
                    filterFragment.setFilterListener(filterListener);
                    filterFragment.restoreState(bundle);

                    // executePendingTransactions runs the show or add at once, so the fragment is
                    // attached before showFiltersPage is called.
                    manager.beginTransaction().show(filterFragment).commit();
                    manager.executePendingTransactions();
                    filterFragment.showFiltersPage();
                } else {

                    FragmentManager manager = getSupportFragmentManager();

                    if (manager == null) {
                        return;
                    }

                    Bundle bundle = new Bundle();
                    if (isSearchMode()) {
                        bundle.putString("source", "nearby");
                    }

                    FilterResponse filterResponse = getFilterOptions();

                    if(filterResponse != null) {
                        if (filterResponse.getFilters() != null) {
                            bundle.putSerializable("filterList", filterResponse.getFilters());
                        }
                    }

                    bundle.putSerializable("filterData", filterData);
                    bundle.putString("type", sortType);
                    bundle.putBoolean("dailymenu", filterWishlist);
                    bundle.putBoolean("mapSearchVisible", isVegOnly);

                    filterFragment = new FilterFragment();
                    filterFragment.setArguments(bundle);
                    filterFragment.setFilterListener(filterListener);

                    manager.beginTransaction().add(R.id.filter_fragment, filterFragment).commit();
                    manager.executePendingTransactions();

                    filterFragment.showFiltersPage();
                }


                // Only opening the panel is tracked; hiding it sends no event.
                trackSearchEvent("opened_search_filters", triggerIdentifier);
            } else {
                if (filterFragment != null) {
                    FragmentManager manager = getSupportFragmentManager();

                    if (manager != null) {
                        manager.beginTransaction().hide(filterFragment).commit();
                        manager.executePendingTransactions();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    final boolean isSearchMode() {
        // Nearby with the current location gives false; Nearby with a selected place gives true;
        // Search or any other type gives true.
        return !"Nearby".equals(searchType) || !useCurrentLocation;
    }


    private FilterResponse getFilterOptions() {
        // Picks which city's filter response the panel lists, based on isSearchMode.
        return this.isSearchMode() ? CitySearchManager.getInstance().getCurrentCity() : CitySearchManager.getInstance().getSelectedCity();
    }


    private ArrayList<TabItem> getSearchTags(String searchType) {

        AppUtils.log("scroll", "get search tags type: " + searchType);

        // The searchType argument is only logged; tabs always come from the current adapter, so
        // this returns null until an adapter exists. The cast holds because every adapter assigned
        // here is a SearchPagerAdapter.
        if (pagerAdapter == null) {
            return null;
        }

        return ((SearchPagerAdapter) pagerAdapter).getTabs();
    }


    final void cancelPendingRequests() {
        // Clears the list caches and both request markers so the next reads fetch again, then
        // cancels each pending task with interruption. The cancelled tasks stay in pendingTasks
        // until a new fetch for the same tag replaces them.
        if (restaurantCache != null) {
            restaurantCache.clear();
        }

        if (loadedTags != null) {
            loadedTags.clear();
        }


        if (restaurantsIncomplete != null) {
            restaurantsIncomplete.clear();
        }

        if (pageCounts != null) {

            pageCounts.clear();
        }

        if (restaurantsComplete != null) {
            restaurantsComplete.clear();
        }

        if (pendingTasks != null) {
            Set<String> keys = pendingTasks.keySet();

            for (String key : keys) {
                AsyncTask task = pendingTasks.get(key);

                if (task != null) {
                    task.cancel(true);
                }
            }
        }
    }

    void maybeShowShowcase(CampaignData showcaseCampaign, String tag) {

        // The last display time is stored in seconds by saveShowcaseCampaign, and 0 means a
        // showcase was never shown.
        long lastDisplayTime = prefs.getLong("search_showcase_timestamp", 0L);

        // No showcase is shown while location services are off.
        if (!AppUtils.isLocationEnabled(this)) {
            return;
        }

        if (AppUtils.isShowcaseDue(lastDisplayTime, getApplicationContext())) {
            showShowcaseIfNeeded(showcaseCampaign, tag);
        }
    }

    public void fetchSearchResults(String q, String filters, String tag) throws UnsupportedEncodingException {
        // A null tag starts no request, because the tag keys pendingTasks and the callback.
        if (tag == null) {
            return;
        }

        // The first page always starts at 0, uses initialPageSize, and carries the entity because
        // refresh is true.
        String url = buildSearchUrl(q, filters, 0, initialPageSize, true);

        AppUtils.log("refresh", "Fetch res called Tag:" + tag);

        FetchResultsCallback callback = new FetchResultsCallback(this, tag, url, tag);
        FetchNearbyRestaurantsTask task = new FetchNearbyRestaurantsTask(this);

        // Before the new task takes the tag's slot, the previous task's callback for the same tag
        // is disabled.
        if (tag != null && pendingTasks != null && pendingTasks.get(tag) != null && pendingTasks.get(tag).getCallback() != null) {
            pendingTasks.get(tag).getCallback().setEnabled(false);
        }

        if (pendingTasks != null) {
            pendingTasks.put(tag, task);
        }

        task.setCallback(callback);

        try {
            // If the pool rejects the task, no request runs, and the task stays in pendingTasks
            // until it is cancelled or replaced.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (RejectedExecutionException ex) {
        }
    }

    private int getShowcaseCampaignId() {
        return prefs.getInt("search_showcase_campaign_id", 0);
    }

    void saveShowcaseCampaign(CampaignData campaign) {
        if (prefs == null) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();

        // A null campaign writes nothing. Otherwise the id and the current time in seconds are
        // stored, and showShowcaseIfNeeded and maybeShowShowcase compare against them.
        if (campaign != null) {
            editor.putInt("search_showcase_campaign_id", campaign.getCampaignId());
            editor.putLong("search_showcase_timestamp", System.currentTimeMillis() / 1000L);
            editor.commit();
        }
    }

    public void showShowcaseDialog(CampaignData campaign) {

        // The current city is preferred, falling back to the selected city when it is 0.
        int cityId = app.currentCityId;
        if (cityId == 0) {
            cityId = app.cityId;
        }

        DeepLinkClickListener listener = new DeepLinkClickListener(this, campaign, cityId);
        // The campaign colour is a hex string without "#"; for example "ff0000" becomes "#ff0000".
        // A malformed value makes Color.parseColor throw IllegalArgumentException.
        int color = Color.parseColor("#" + campaign.getActionButtonColor());
        Dialog dialog = ShowcaseDialogs.showShowcase(this, campaign.getImage(), campaign.getTitleText(), campaign.getBodyText(), campaign.getActionButtonText(), color, listener, false);

        dialog.setOnDismissListener(new ShowcaseDismissListener(SearchResultsActivity.this));

        AppUtils.trackCampaign(cityId, campaign, 1, getApplicationContext());

        dialog.show();
    }


    private boolean isShowcaseInPrefs() {
        // The key spelling must match the writes in showShowcaseIfNeeded exactly.
        return AppPreferences.getPrefs().getBoolean("search_showcase_campain_in_prefs", false);
    }

    @NonNull
    private ShowcaseImageTask createShowcaseTask() {
        return new ShowcaseBitmapCallback(this);
    }

    private void showShowcaseIfNeeded(CampaignData campaign, final String tag) {

        // Nothing happens unless the campaign is present (flag equal to 1) and differs from the
        // last campaign id saved.
        if (campaign == null || campaign.getCampaignPresent() != 1) {
            return;
        }

        int oldCampaignId = getShowcaseCampaignId();
        if (oldCampaignId == campaign.getCampaignId()) {
            return;
        }

        int width = (int) getResources().getDimension(R.dimen.showcase_image_width_max);
        int height = (int) getResources().getDimension(R.dimen.showcase_image_height);

        // With no image loaded yet, the image is fetched at the scaled showcase size by
        // ShowcaseBitmapCallback, and nothing is shown now.
        if (campaign.getImage() == null) {

            ShowcaseImageTask task = createShowcaseTask();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, campaign, AppUtils.getImageDimension(getApplicationContext(), width), AppUtils.getImageDimension(getApplicationContext(), height), tag, getApplicationContext());
        } else {
            // The in-prefs flag is set to true and the campaign kept in fields, so onResume can
            // show it later if the screen is hidden now.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("search_showcase_campain_in_prefs", true);

            showcaseCampaign = campaign;
            showcaseTag = tag;

            // When the screen is alive and visible, the campaign is saved, the flag reset to false
            // and the dialog shown; either way, the single commit below writes the flag.
            if ((!destroyed) & activityVisible) {
                // save the campaign ID
                saveShowcaseCampaign(campaign);
                editor.putBoolean("search_showcase_campain_in_prefs", false);

                showShowcaseDialog(campaign);
                AnalyticsTracker.sendEvent(this, "SEARCH", "SHOWCASE DISPLAYED", "");
            }

            editor.commit();
        }
    }

    void notifyFragmentVisible(int index) {
        // In MAP mode the lists are hidden, so no list loader is shown.
        if (viewMode == ViewMode.MAP) {
            return;
        }

        if (restaurantFragments != null) {
            if (restaurantFragments.size() - 1 >= index) {
                SearchResultsFragment fragment = restaurantFragments.get(index);

                if (fragment != null) {
                    fragment.showLoader();
                }
            }
        }
    }

    final void hideMapLoader() {

        AppUtils.log("loader", "hide map loader :" + mapLoading);
        // Hiding always runs, even when no loader is showing; showMapLoader returns early while
        // one is already up.
        mapLoading = false;

        animateMapFab(true);
        animateMyLocationFab(true);

        if (mapClusterFragment != null) {
            mapClusterFragment.hideLoader();
        }
    }

    final void showMapLoader() {

        AppUtils.log("loader", "show map loader :" + mapLoading);
        if (mapLoading) {
            return;
        }

        mapLoading = true;
        animateMapFab(false);
        animateMyLocationFab(false);

        if (mapClusterFragment != null) {
            mapClusterFragment.showLoader();
        }
    }

    public void searchInPolygon(final ArrayList<LatLng> polygonVertices, boolean closedPolygon, boolean trackEvent) throws UnsupportedEncodingException {

        // The map search is tracked before the null check, so a call without a polygon still sends
        // the event.
        trackSearchEvent("search", "map_search");

        if (polygonVertices == null) {
            return;
        }

        // Only calls with trackEvent true save the polygon; refetches pass false so the saved one
        // stays.
        if (trackEvent) {
            polygonPoints = polygonVertices;
            polygonClosed = closedPolygon;
        }

        String url = buildPolygonUrl(polygonVertices, closedPolygon);
        // The tag comes from the current tab's name; with no adapter or tab it is null and no
        // request starts. These tasks are not kept in pendingTasks, so cancelPendingRequests does
        // not cancel them.
        String tag = getTagNameAt(currentTabIndex);

        if (tag != null) {
            DrawMapCallback callback = new DrawMapCallback(this, tag, tag);
            FetchNearbyRestaurantsTask task = new FetchNearbyRestaurantsTask(this);
            task.setCallback(callback);

            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } catch (RejectedExecutionException ignored) {

            }
        }
    }

    public void showRestaurantList(ArrayList<RestaurantDetails> rList) {

        ((LinearLayout) findViewById(R.id.main_restaurant_list_fragment_container)).setVisibility(View.VISIBLE);
        // The main list gets these restaurants with no sections and an empty tag, subtitle and
        // locality. While it is visible, back hides it first and both buttons stay faded out.
        listFragment.showResults(rList, null, "", "", "", searchMeta, searchExtras);
        restaurantListVisible = true;
        animateMapFab(false);
        animateMyLocationFab(false);
    }

    public void hideRestaurantList() {
        restaurantListVisible = false;
        ((LinearLayout) findViewById(R.id.main_restaurant_list_fragment_container)).setVisibility(View.GONE);
        animateMapFab(true);
        animateMyLocationFab(true);
    }

    final void refreshCurrentFragment() {

        try {

            String tag;

            ArrayList<RestaurantDetails> rList;
            ArrayList<AdCategorySection> sections = null;
            String locality = "";
            String subtitle = "";

            // MAP mode only switches the current tab's fragment to its map view; no results are
            // passed.
            if (viewMode == ViewMode.MAP) {

                if (restaurantFragments != null) {
                    if (restaurantFragments.size() - 1 >= currentTabIndex) {
                        SearchResultsFragment fragment = restaurantFragments.get(currentTabIndex);
                        if (fragment != null) {
                            fragment.showMapView();
                        }
                    }
                }

            } else {

                tag = getTagNameAt(currentTabIndex);

                // Map-search modes show the detailed polygon results and their sections. DEFAULT
                // mode shows the tag cache with its sections, subtitle and locality label. A
                // missing cache map ends the method without updating anything.
                if (searchMode == MapSearchMode.DRAW || searchMode == MapSearchMode.SEARCH_HERE) {

                    if (restaurantsComplete == null) {
                        return;
                    }

                    rList = restaurantsComplete.get(tag);

                    if (mapResults != null) {
                        sections = mapResults.get(tag);
                    }
                } else {
                    if (restaurantCache == null) {
                        return;
                    }

                    rList = tag != null && restaurantCache.get(tag) != null ? restaurantCache.get(tag) : null;

                    if (tagResultsMap != null) {
                        sections = tag != null && tagResultsMap.get(tag) != null ? tagResultsMap.get(tag) : null;
                    }

                    // subtitle and locality may be null when the tag has no entry; they are passed
                    // on as they are.
                    subtitle = tagSubtitles != null ? tagSubtitles.get(tag) : "";

                    try {
                        if (tagLabels != null) {
                            locality = tagLabels.get(tag);
                        }
                    } catch (Exception|Error e) {
                        e.printStackTrace();
                    }
                }

                if (restaurantFragments != null) {
                    if (restaurantFragments.size() - 1 >= currentTabIndex) {
                        SearchResultsFragment fragment = restaurantFragments.get(currentTabIndex);
                        if (fragment != null) {
                            fragment.showResults(rList, sections, tag, subtitle, locality, searchMeta, searchExtras);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }

    }


    public String buildPolygonUrl(ArrayList<LatLng> polygonVertices, boolean closedPolygon) {

        if (polygonVertices == null) {
            return null;
        }

        // The current tab's filter param, not its name, is used as the filter prefix, with start 0
        // and count 20.
        String tag = getCurrentTagName();

        if (tag == null) {
            tag = "";
        }

        String q = searchQuery;
        int start = 0;
        int count = 20;
        String filters = tag;

        String url = buildSearchUrl(q, filters, start, count, true);

        int size = polygonVertices.size();
        String latLongs = "";

        // Vertices are joined into one flat list. For example, (12.5, 77.1) and (12.6, 77.2) give
        // "12.5,77.1,12.6,77.2", with no trailing comma.
        for (int index = 0; index < size; index++) {
            LatLng vertex = polygonVertices.get(index);

            String lat = Double.toString(vertex.latitude);
            String lon = Double.toString(vertex.longitude);

            latLongs = latLongs + lat + "," + lon;

            if (index != size - 1) {
                latLongs = latLongs + ",";
            }
        }

        url += "&closed_polygon=" + (closedPolygon ? "true" : "false") + "&polygon_lat_lon=" + latLongs;

        return url;
    }

    private String getCurrentTagName() {
        ArrayList<TabItem> tabList = getSearchTags(searchType);

        if (tabList == null) {
            return null;
        }

        // This returns the tab's filter param, not its display name, with null turned into "". An
        // index past the list end makes get throw.
        TabItem item = tabList.get(currentTabIndex);

        if (item == null) {
            return null;
        }

        String tag = item.getFilterParam();

        if (tag == null) {
            tag = "";
        }

        return tag;
    }


    public String buildSearchUrl(String q, String filtersPrefix, int start, int count, boolean refresh) {

        String filters = "";

        String url = "";

        try {

            // With filterData, the tab prefix is parsed into a SearchFilters built from
            // filterData, and that object's query string becomes filters. filterData's own string
            // is built before and after only for the log lines. Without filterData, filters starts
            // empty.
            String existingFilterDataParams = "";

            // Updating  filter data object with custom filter params for categories and exclusive param
            if (filterData != null) {
                existingFilterDataParams = filterData.buildQueryString(app);

                SearchFilters copyFilter = new SearchFilters(filterData);
                copyFilter.parseQueryString(filtersPrefix);

                filters = copyFilter.buildQueryString(app); // Sending tab filter param;

                String copyData = filterData.buildQueryString(app); // original filter data after parsing tab filters

                AppUtils.log("nearby", "original param :" + filtersPrefix + " Final Filter data params : " + filters);
                AppUtils.log("nearby", "existingParams" + existingFilterDataParams);
                AppUtils.log("nearby", "existingParams after copy " + copyData);
            }

            String entityId = "";
            String entityType = "";

            // Nearby takes the entity from the selected place or the current location; Search
            // takes it from the selected place. When none applies, both fields stay empty.
            if ("Nearby".equals(searchType)) {

                if (!useCurrentLocation) {
                    entityId = Integer.toString(app.getSelectedEntity().getEntityId());
                    entityType = app.getSelectedEntity().getEntityType();
                } else {
                    if (app.getCurrentEntity() != null) {
                        entityId = Integer.toString(app.getCurrentEntity().getEntityId());
                        entityType = app.getCurrentEntity().getEntityType();
                    }
                }

            } else if ("Search".equals(searchType)) {
                if (app.getSelectedEntity() != null) {
                    entityId = Integer.toString(app.getSelectedEntity().getEntityId());
                    entityType = app.getSelectedEntity().getEntityType();
                }
            }

            // The test looks for the substring "sort" anywhere, so any tab or filter param
            // containing it skips the default. The default is distance for Nearby with the current
            // location in DEFAULT mode, and popularity otherwise; for example, "&sort=distance&"
            // is appended.
            if (!filters.contains("sort")) {

                String sortType = "popularity";

                if ("Nearby".equals(searchType)) {
                    if (useCurrentLocation && searchMode == MapSearchMode.DEFAULT) {
                        sortType = "distance";

                        // Choosing distance also sets filterData's sort-by-distance flag, so later
                        // filter builds include it.
                        if (filterData != null) {
                            filterData.setSortByDistance(true);
                        }
                    }
                }

                filters += "&sort=" + sortType + "&";

            }

            if (extraSearchParams != null && !extraSearchParams.isEmpty()) {
                filters += "&" + extraSearchParams;
            }

            // A suggestion id replaces the text query. For example, id "12" gives
            // "suggestion_id=12", while query "thai food" gives "&q=thai+food" after URL encoding.
            if (suggestionId != null && !suggestionId.isEmpty()) {
                url = AppUtils.BASE_URL + "search_restaurants.json?" + "suggestion_id=" + URLEncoder.encode(suggestionId, "UTF-8") + "&start=" + start + "&count=" + count + filters + userParam + AppUtils.getUrlParams(getApplicationContext());
            } else {
                url = AppUtils.BASE_URL + "search_restaurants.json?" + "&q=" + URLEncoder.encode(q, "UTF-8") + "&start=" + start + "&count=" + count + filters + userParam + AppUtils.getUrlParams(getApplicationContext());
            }

            // The entity is only added when refresh is true; both callers here pass true.
            if (refresh) {
                url += "&entity_id=" + entityId + "&entity_type=" + entityType;
            }

            // Coordinates are only added when latitude and longitude are both non-zero.
            if (app.latitude != 0 && app.longitude != 0) {
                url += "&lat=" + app.latitude + "&lon=" + app.longitude;
            }

            // The timestamp is in seconds and changes the URL on each call.
            url += "&timestamp=" + System.currentTimeMillis() / 1000L;

        } catch (Exception e) {
            // return blank url
        }

        // After an exception this returns the URL built so far, which is "" if the failure came
        // before it was first assigned.
        return url;
    }


    public void loadMorePages(int count, SearchTab fragment, String res_ids, int pageNum) {

        // In map-search modes no network page is requested: res_ids is passed as the tag key to
        // loadMoreIfIncomplete.
        if (searchMode == MapSearchMode.DRAW || searchMode == MapSearchMode.SEARCH_HERE) {
            loadMoreIfIncomplete(fragment, res_ids);
        } else {
            String currentTag = getTagNameAt(currentTabIndex);
            NearbyLoadMoreCallback callback = new NearbyLoadMoreCallback(this, currentTag, fragment, res_ids);
            // The count argument becomes buildPageUrl's start offset; the page size is always
            // pageSize, and pageNum goes out as add_page.
            String url = this.buildPageUrl(count);
            url += "&add_page=" + pageNum;
            FetchNearbyRestaurantsTask task = new FetchNearbyRestaurantsTask(this);
            task.setCallback(callback);

            try {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            } catch (RejectedExecutionException ex) {
            }
        }
    }

    public TabItem getCurrentSearchTag() {
        // Returns null when there is no adapter or tab list. An index past the list end makes get
        // throw.
        ArrayList<TabItem> tabList = getSearchTags(searchType);

        if (tabList == null) {
            return null;
        }

        TabItem item = tabList.get(currentTabIndex);

        if (item == null) {
            return null;
        }

        return item;
    }

    /**
     * Returns null when no current tab exists, and no timestamp is added then.
     */
    public String buildPageUrl(int start) {

        String url = null;

        TabItem item = getCurrentSearchTag();

        if (item != null) {

            String tag = getTagName(item);
            String param = item.getFilterParam();
            String filters = "";

            if (param == null) {
                param = "";
            }

            // As in buildSearchUrl, the tab's param is parsed into a SearchFilters built from
            // filterData. This builder adds no default sort.
            if (filterData != null) {
                SearchFilters copyFilter = new SearchFilters(filterData);
                copyFilter.parseQueryString(param);
                filters = copyFilter.buildQueryString(app);

                AppUtils.log("nearby", "Filter data params : " + filters);
            }

            String entityId = "";
            String entityType = "";

            if (searchType.equals("Nearby")) {
                if (useCurrentLocation) {
                    if (app.getCurrentEntity() != null) {
                        entityId = Integer.toString(app.getCurrentEntity().getEntityId());
                        entityType = app.getCurrentEntity().getEntityType();
                    }
                } else {
                    entityId = Integer.toString(app.getSelectedEntity().getEntityId());
                    entityType = app.getSelectedEntity().getEntityType();
                }
            } else if ("Search".equals(searchType)) {
                if (app.getSelectedEntity() != null) {
                    entityId = Integer.toString(app.getSelectedEntity().getEntityId());
                    entityType = app.getSelectedEntity().getEntityType();
                }
            }

            if ("Search".equals(searchType)) {
            }

            if (!StringUtils.isEmpty(extraSearchParams)) {
                filters += "&" + extraSearchParams;
            }

            try {

                // Unlike buildSearchUrl, the entity and both coordinates are always included, even
                // when the coordinates are 0; the count is always pageSize.
                if (suggestionId != null && !suggestionId.isEmpty()) {
                    url = AppUtils.BASE_URL + "search_restaurants.json?" + "suggestion_id=" + URLEncoder.encode(suggestionId, "UTF-8") + "&start=" + start + "&count=" + pageSize + filters + "&entity_id=" + entityId + "&entity_type=" + entityType + "&lat=" + app.latitude + "&lon=" + app.longitude + userParam + AppUtils.getUrlParams(getApplicationContext());
                } else {
                    url = AppUtils.BASE_URL + "search_restaurants.json?" + "&q=" + URLEncoder.encode(searchQuery, "UTF-8") + "&start=" + start + "&count=" + pageSize + filters + userParam + AppUtils.getUrlParams(getApplicationContext()) + "&lat=" + app.latitude + "&lon=" + app.longitude + "&entity_id=" + entityId + "&entity_type=" + entityType;
                }

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            url += "&timestamp=" + System.currentTimeMillis() / 1000L;
        }

        return url;
    }

    public String getTagNameAt(int tabIndex) {
        // Returns null without an adapter or tab list, and also for an out-of-range index, whose
        // exception is caught and printed.
        if (pagerAdapter == null) {
            return null;
        }

        ArrayList<TabItem> tabList = getSearchTags(searchType);

        if (tabList == null) {
            return null;
        }

        TabItem item;

        try {
            item = tabList.get(tabIndex);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

        return item == null ? null : getTagName(item);
    }

    String getTagName(TabItem item) {
        // The "all" tab the pager adds holds only a short title, which names it.
        return item == null ? null : StringUtils.isEmpty(item.getDisplayTitle()) ? item.getTitleShort() : item.getDisplayTitle();
    }

    void setQueryText(String textStr, boolean quotes) {
        // Does nothing before setupToolbar or after onDestroy, when actionBarView is null.
        if (actionBarView != null) {
            TextView textView = (TextView) actionBarView.findViewById(R.id.search_query);

            if (quotes) {
                textView.setText("\"" + textStr + "\"");
            } else {
                textView.setText(textStr);
            }
        }
    }

    void setLocalityText(String textStr) {
        // Does nothing without actionBarView. The text is set in the regular typeface.
        if (actionBarView != null) {
            TextView textView = (TextView) actionBarView.findViewById(R.id.locality);

            SpannableString sBold = new SpannableString(textStr);
            sBold.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(this.getApplicationContext(), FontStyle.Bold),
                            getResources().getColor(R.color.color_white),
                            getResources().getDimension(R.dimen.size17)
                    ),
                    0,
                    sBold.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            textView.setTypeface(FontCache.getTypeface(this.getApplicationContext(), FontStyle.Regular));
            textView.setText(textStr);

            // For Nearby, the locality view is made not clickable.
            if ("Nearby".equals(searchType)) {
                actionBarView.findViewById(R.id.locality).setClickable(false);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        // The caches, fragments and views are set to null first, so later callers of getFilterData
        // or getCurrentLocationData get null.
        restaurantCache = null;
        loadedTags = null;

        restaurantsIncomplete = null;

        restaurantsComplete = null;

        pageCounts = null;

        tagResultsMap = null;
        mapResults = null;
        restaurantFragments = null;
        pagerAdapter = null;
        listFragment = null;
        mapClusterFragment = null;
        searchQuery = null;
        pager = null;
        filterData = null;
        inflater = null;
        mapClusterFragment = null;
        restaurantFragments = null;
        listFragment = null;
        searchQuery = null;
        filterFragment = null;
        actionBarView = null;
        actionBarHeading = null;
        filterListener = null;
        appIndexUri = null;
        appIndexClient = null;
        currentLocation = null;
        pager = null;
        pagerAdapter = null;
        tabStrip = null;
        myLocationFab = null;
        mapListFab = null;
        suggestionId = null;
        suggestionName = null;
        searchType = null;

        try {
            // destroyed is set before the cleanup that can throw, so showShowcaseIfNeeded stops
            // showing dialogs whatever happens below.
            destroyed = true;
            activityVisible = false;

            // Every pending task is cancelled with interruption before the map is cleared and set
            // to null.
            if (pendingTasks != null) {
                Set<String> keys = pendingTasks.keySet();

                for (String key : keys) {
                    AsyncTask task = pendingTasks.get(key);

                    if (task != null) {
                        task.cancel(true);
                    }
                }
                pendingTasks.clear();
                pendingTasks = null;
            }

            // The suggestions fragment is found by the same tag that showSearchSuggestions adds it
            // under.
            SearchSuggestionsFragment suggestionsFragment = (SearchSuggestionsFragment) getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG");

            if (suggestionsFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(suggestionsFragment).commit();
            }

            // Each listener set is removed with the same boolean used when it was added.
            if (locationListener != null) {
                CitySearchManager.getInstance().removeListener(locationListener, true);
                locationListener = null;
            }

            if (simpleListener != null) {
                CitySearchManager.getInstance().removeListener(simpleListener, false);
                simpleListener = null;
            }
            // app and prefs are set to null last, after the location callback and both receivers
            // are removed from app.
            if (app != null) {
                app.locationUpdater.removeCallback(this);

                if (locationReceiver != null) {
                    app.removeFragmentListener(locationReceiver);
                }

                if (networkReceiver != null) {
                    app.removeEntityListener(networkReceiver);
                }

                app = null;
                prefs = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The upload listener is removed outside the try, so it is unregistered even if the
        // cleanup above throws.
        UploadManager2.removeListener(this);
        super.onDestroy();
    }

    public void fetchRestaurantsByCategory(String q, String filters) {
        // The query and filters go to the task as its two parameters; the callback gets an empty
        // tag.
        MapUpdateCallback callback = new MapUpdateCallback(this, "");
        FetchSearchResultsTask task = new FetchSearchResultsTask(this);
        task.setCallback(callback);
        try {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, q, filters);
        } catch (RejectedExecutionException ex) {

        }
    }

    public void loadMoreIfIncomplete(SearchTab adapter, String tag) {

        // Both lists for the tag must exist; otherwise nothing happens, not even the empty update.
        ArrayList<RestaurantDetails> incompleteList = restaurantsIncomplete.get(tag);

        ArrayList<RestaurantDetails> completeList = restaurantsComplete.get(tag);

        if (incompleteList == null || completeList == null) {
            return;
        }

        int completeSize = completeList.size();
        int incompleteSize = incompleteList.size();

        AppUtils.log("scroll", "complete list size : " + completeSize + "incomplete size :" + incompleteSize);

        if (incompleteSize <= completeSize) {
            // if there are no more results fire change event with null restaurants
            adapter.updateResults(null, null, "", "", 0, null, null);
        } else {
            // Loads at most 20 more. For example, 45 returned ids and 20 loaded give a gap of 25,
            // so 20 load now; 30 and 20 give a gap of 10, so 10 load.
            int loadSize = 20;

            int diff = incompleteSize - completeSize;

            if (diff < loadSize) {
                loadSize = diff;
            }

            String limitedRes = "";
            for (int index = 0; index < loadSize; index++) {
                if (!limitedRes.equals("")) {
                    limitedRes = limitedRes + ",";
                }
                // Ids are taken right after the loaded part: with 20 loaded, positions 20 onward
                // are joined with commas.
                limitedRes = limitedRes + incompleteList.get(index + completeSize).getId();
            }

            AppUtils.log("scroll", "res ids " + limitedRes);

            if (!limitedRes.equals("")) {
                // The callback gets the complete list and the adapter, so fetched details can
                // extend that list and update the tab.
                AppendResultsCallback callback = new AppendResultsCallback(this, "", completeList, adapter);
                FetchSearchResultsTask task = new FetchSearchResultsTask(this);
                task.setCallback(callback);
                try {
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, limitedRes, Integer.toString(loadSize));
                } catch (RejectedExecutionException exception) {

                }
            }
        }
    }


    public void onCameraChange(CameraPosition cameraPosition) {
        showMapControls();
    }

    /** A camera move the map did not make by itself (see SearchClusterRenderer): the map controls come back. */
    final void onMapMoved() {
        showMapControls();
    }

    /** Logs the restaurants a map tap listed: their ids joined by commas and how many. */
    final void logShownRestaurants(String ids, String count) {
        AppUtils.log(logTag, "map shown restaurants " + count + ": " + ids);
    }

    public void hideMapControls() {
        // The fade only runs if the controls are on screen; clearing mapControlsShown keeps a
        // later camera change from bringing them back.
        mapControlsShown = false;
        if (mapControlsVisible) {
            findViewById(R.id.map_controls_container).animate().alpha(0.0f).setDuration(100).setListener(new MapControlsHideListener(this)).start();
        }
    }

    public void showMapControls() {
        // The controls are made visible, faded to 0.9 alpha over 100 ms, and given fixed side and
        // top margins.
        if (!mapControlsVisible) {
            if (mapControlsShown) {

                findViewById(R.id.map_controls_container).setVisibility(View.VISIBLE);
                findViewById(R.id.map_controls_container).animate().setDuration(100).alpha(0.9f).setListener(new MapControlsShowListener(this)).start();

                LinearLayout controls = (LinearLayout) findViewById(R.id.map_controls_container);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controls.getLayoutParams();
                layoutParams.setMargins((int) getResources().getDimension(R.dimen.size10), (int) getResources().getDimension(R.dimen.padding_side), (int) getResources().getDimension(R.dimen.size10), 0);
                controls.setLayoutParams(layoutParams);

                mapControlsVisible = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the first of these that is open: the suggestions panel, the main list, an
        // open showcase (which absorbs the key), the map view (unless the empty screen is up), and
        // a filter panel step. Only after all of them does the activity close.
        SearchSuggestionsFragment suggestionsFragment = (SearchSuggestionsFragment) getSupportFragmentManager().findFragmentByTag("SEARCH_SUGG_FRAGMENT_TAG");

        if (suggestionsFragment != null && suggestionsFragment.isVisible()) {
            suggestionsFragment.toggleSearchPanel(true);
        } else {

            try {
                if (restaurantListVisible) {
                    hideRestaurantList();
                } else {
                    if (ShowcaseHelper.getInstance2().isShowing()) {
                        // do nothing
                    } else {
                        // Passing null to switchMapListView means this switch is not tracked as a
                        // tap.
                        if (viewMode == ViewMode.MAP && findViewById(R.id.search_results_no_data_container).getVisibility() == View.GONE) {
                            switchMapListView(null);
                        } else {
                            int currentPanelState;
                            int viewPanelState;

                            // Check if establishment panel is shown
                            if(filterFragment != null && filterFragment.isAdded()){
                                currentPanelState = filterFragment.establishmentPanelState;
                                viewPanelState = filterFragment.maxValue;
                                if(currentPanelState == viewPanelState) {
                                    filterFragment.showEstablishmentPage();
                                    return;
                                }
                            }

                            // Check if cuisine panel is shown
                            if(filterFragment != null && filterFragment.isAdded()){
                                currentPanelState = filterFragment.cuisinePanelState;
                                viewPanelState = filterFragment.maxValue;
                                if(currentPanelState == viewPanelState) {
                                    filterFragment.showCuisinePage();
                                    return;
                                }
                            }

                            // This is filters panel
                            if(filterFragment != null && filterFragment.isAdded()){
                                currentPanelState = filterFragment.filtersPanelState;
                                viewPanelState = filterFragment.maxValue;
                                if(currentPanelState == viewPanelState) {
                                    filterFragment.showFiltersPage();
                                    ActionBar actionBar  = getSupportActionBar();
                                    if(actionBar != null){
                                        actionBar.show();
                                    }
                                    return;
                                }
                            }

                            if(filterFragment != null){
                                currentPanelState = filterFragment.filtersPanelState;
                                viewPanelState = filterFragment.maxValue;
                                if(currentPanelState == viewPanelState) {
                                    filterFragment.showFiltersPage();
                                    ActionBar actionBar  = getSupportActionBar();
                                    if(actionBar != null){
                                        actionBar.show();
                                    }
                                    return;
                                }
                            }
                            super.onBackPressed();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public ArrayList<RestaurantDetails> getCachedRestaurants(String tag, final String param) {
        // all tabs except draw map
        ArrayList<RestaurantDetails> rList = restaurantCache.get(tag);

        // On a miss, a fetch for the tag starts only once, because loadedTags records it; the
        // caller gets null until results arrive. cancelPendingRequests clears the marker so a
        // later read fetches again.
        if (rList == null) {
            if (!loadedTags.containsKey(tag)) {
                TabItem tabItem = getCurrentSearchTag();
                String currentTagName = getTagName(tabItem);

                // The list loader only appears when the missing tag is the current tab.
                if (tag.equals(currentTagName)) {
                    notifyFragmentVisible(currentTabIndex);
                }

                try {
                    fetchSearchResults(searchQuery, param, tag);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                loadedTags.put(tag, 1);
            }
        }
        return rList;
    }


    // map search cases
    public ArrayList<RestaurantDetails> getRestaurantsForTag(String tag, final String param, boolean refresh) {

        ArrayList<RestaurantDetails> rList;

        // refresh true reads every returned id and false reads the detailed list; either can be
        // null before the first polygon search finishes.
        if (!refresh) {
            rList = restaurantsComplete.get(tag);
        } else {
            rList = restaurantsIncomplete.get(tag);
        }

        if (rList == null) {
            // A missing list starts one polygon search with the saved polygon, and pageCounts
            // prevents repeating it.
            if (!pageCounts.containsKey(tag)) {
                TabItem tabItem = getCurrentSearchTag();
                String currentTagName = getTagName(tabItem);

                if (tag.equals(currentTagName)) {
                    notifyFragmentVisible(currentTabIndex);
                }

                try {
                    searchInPolygon(polygonPoints, polygonClosed, false);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                pageCounts.put(tag, 1);
            }
        }

        return rList;
    }


    public void setPagerSwipeable(boolean swipeable) {
        // Safe to call before the pager exists or after resetSearch; it then does nothing.
        if (pager != null) {
            pager.setSwipeable(swipeable);
        }
    }

    @Override
    public void onLocationUpdated(Location location) {

    }

    @Override
    public void onLocationIdentified() {
        IconFont searchIcon = (IconFont) actionBarView.findViewById(R.id.search_icon);
        LinearLayout actionBarCont = (LinearLayout) actionBarView.findViewById(R.id.action_bar_buttons_container);

        // The new fix counts only if it is at least 0.2 from the last one (by
        // AppUtils.getDistance) or reloadOnLocation is set; smaller moves change nothing.
        double dLat = AppUtils.getDistance(app.latitude, app.longitude, lastLat, lastLng);
        if (!(dLat < 0.2) || reloadOnLocation) {

            lastLat = app.latitude;
            lastLng = app.longitude;

            if (myLocationFab != null) {

                myLocationFab.setVisibility(View.VISIBLE);

            }

            actionBarCont.setVisibility(View.VISIBLE);

            RelativeLayout textContainer = (RelativeLayout) actionBarView.findViewById(R.id.text_container);
            textContainer.setVisibility(View.VISIBLE);

            // This path uses LocationSearchClickListener for the header, whereas updateActionBar
            // uses LocationSearchClickListener2.
            textContainer.setOnClickListener(new LocationSearchClickListener(this));
            searchIcon.setOnClickListener(new ToggleViewClickListener(this));

            // The search moves to the device's current city, and the empty screen is hidden.
            cityId = app.currentCityId;
            currentLocation = app.getCityById(app.currentCityId);

            ((TextView) findViewById(R.id.search_results_no_data_text)).setVisibility(View.GONE);
            findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
            findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);

            // The first fix after startup rebuilds the pager. Later moves switch back to the
            // current location and reset the search.
            if (reloadOnLocation) {
                initSearchPager(false);
                refreshLocalityText();
            } else {
                refreshLocalityText();
                useCurrentLocation = true;
                resetSearch();
            }
        }
    }

    @Override
    public void onLocationReset() {
        // With the baseline at 0,0, the next onLocationIdentified measures from there.
        lastLat = 0f;
        lastLng = 0f;
        showLocationError();
    }

    @Override
    public void onDifferentCity() {
        IconFont searchIcon = (IconFont) actionBarView.findViewById(R.id.search_icon);
        LinearLayout actionBarCont = (LinearLayout) actionBarView.findViewById(R.id.action_bar_buttons_container);

        // Unlike onLocationIdentified, this always moves to the current city and rebuilds the
        // pager, with no distance check.
        cityId = app.currentCityId;
        currentLocation = app.getCityById(app.currentCityId);

        ((TextView) findViewById(R.id.search_results_no_data_text)).setVisibility(View.GONE);
        findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
        findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);


        if (myLocationFab != null) {
            myLocationFab.setVisibility(View.VISIBLE);
        }

        actionBarCont.setVisibility(View.VISIBLE);

        RelativeLayout textContainer = (RelativeLayout) actionBarView.findViewById(R.id.text_container);
        textContainer.setVisibility(View.VISIBLE);
        // The header and search icon get the city-select and second toggle listeners on this path.
        textContainer.setOnClickListener(new CitySelectClickListener(this));
        searchIcon.setOnClickListener(new ToggleViewClickListenerTwo(this));

        initSearchPager(false);
        refreshLocalityText();
    }

    @Override
    public void onLocationUnavailable() {
        // The unavailable, interrupted and geocode-error callbacks all show the same retry screen.
        showLocationError();
    }

    @Override
    public void onLocationInterrupted() {
        showLocationError();
    }

    @Override
    public void onGeocodeError() {
        showLocationError();
    }

    private void showLocationError() {
        ((IconFont) findViewById(R.id.empty_icon_no_data)).setText("?");
        ((TextView) findViewById(R.id.search_results_no_data_text)).setText(R.string.location_error_try_again);
        ((TextView) findViewById(R.id.search_results_no_data_text)).setVisibility(View.VISIBLE);
        findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
        findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
        findViewById(R.id.search_results_grant_location).setVisibility(View.INVISIBLE);
        // The retry click is bound again on each error, so it always goes through the location
        // retry listener.
        bindRetryClick();
    }


    final void showSearchSuggestions(View v) {
        try {
            // Nothing is added to a dead activity, and failures are printed and reported instead
            // of crashing.
            if(!DeviceUtils.isActivityDead(this)){

                trackSearchEvent("search_intent", triggerIdentifier);

                SearchSuggestionsFragment suggestionsFragment = new SearchSuggestionsFragment();

                Bundle bundle = new Bundle();
                // The reveal starts at the tapped view's horizontal centre on screen; for example,
                // a view at screen x 100 and 80 wide gives 140.
                int width = v.getRight() - v.getLeft();
                int[] coords = new int[2];
                v.getLocationOnScreen(coords);
                bundle.putInt("BUNDLE_KEY_REVEAL_X_POSITION", coords[0] + width / 2);
                bundle.putString("trigger_identifier", "search_page");
                suggestionsFragment.setArguments(bundle);

                // Text suggestions are turned off for Nearby with the current location.
                if ("Nearby".equals(searchType) && useCurrentLocation) {
                    suggestionsFragment.setSuggestionsEnabled(false);
                }

                // The tag lets onBackPressed and onDestroy find this fragment later.
                getSupportFragmentManager().beginTransaction().add(R.id.search_suggestions_container, suggestionsFragment, "SEARCH_SUGG_FRAGMENT_TAG").commit();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    private void applySearchSuggestion(Suggestion suggestion) {
        if (tabStrip != null) {
            tabStrip.setVisibility(View.VISIBLE);
        }

        // suggestion must be non-null. Its id makes the next URL use suggestion_id, and its name
        // is the one updateActionBar shows.
        suggestionId = suggestion.getSuggestionId();
        suggestionName = suggestion.getSuggestion();

        cancelPendingRequests();
        clearFragmentData();

        if (mapClusterFragment != null) {
            mapClusterFragment.clearMap();
        }

        if (searchMode == MapSearchMode.DRAW && mapClusterFragment != null) {
            mapClusterFragment.drawShapes();

        }
        try {

            if (searchMode == MapSearchMode.DRAW || searchMode == MapSearchMode.SEARCH_HERE) {
                searchInPolygon(polygonPoints, polygonClosed, false);
            } else {
                // With no current tab nothing is fetched, although the caches were already cleared
                // above.
                TabItem tabItem = getCurrentSearchTag();
                if (tabItem != null) {
                    String param = tabItem.getFilterParam();
                    String tab = getTagName(tabItem);

                    if (param == null) {
                        param = "";
                    }

                    fetchSearchResults(searchQuery, param, tab);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void showTimePicker(int hour, int minute) {

        DialogFragment newFragment = new TimePickerFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("fromHome", false);

        // The minute is first rounded up by 15 unless it is already a quarter; for example 7
        // becomes 22 and 30 stays 30, and that value is then passed to snapMinutesToQuarter.
        bundle.putInt("hour", TimePickerFragment.advanceHour(hour, minute));
        bundle.putInt("minute", TimePickerFragment.snapMinutesToQuarter(minute % 15 != 0 ? minute + 15 : minute));

        newFragment.setArguments(bundle);
        newFragment.show(getSupportFragmentManager(), "timePicker");
    }

    public void applyTimeFilter(int hospicker, int minpicker) {
        try {
            // The picked time only reaches a filter fragment that exists; failures are printed.
            if (filterFragment != null) {
                filterFragment.setPickedTime(hospicker, minpicker);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // fades the map/list FAB in or out unless the filter panel is open
    public void animateMapFab(boolean visible){

        if(!filterOpened){

            if(visible){
                if(mapListFab != null){
                    // Each fade lasts 150 ms, and its listener handles the end state of the
                    // button.
                    mapListFab.animate().alpha(1.0f).setDuration(150).setListener(new MapOverlayFadeInListener(this)).start();
                }
            } else {
                if(mapListFab != null){
                    mapListFab.animate().alpha(0.0f).setDuration(150).setListener(new MapOverlayFadeOutListener(this)).start();
                }
            }
        }
    }

    public void animateMyLocationFab(boolean visible){

        if(!filterOpened){

            // The location button does not animate in LIST mode, so list-mode calls leave it as it
            // is.
            if(viewMode == ViewMode.LIST){
                return;
            }

            if(visible){
                if(myLocationFab != null){
                    myLocationFab.animate().alpha(1.0f).setDuration(150).setListener(new ListViewFadeInListener(this)).start();
                }
            } else {
                if(myLocationFab != null){
                    myLocationFab.animate().alpha(0.0f).setDuration(150).setListener(new ListViewFadeOutListener(this)).start();
                }
            }
        }
    }

    public void switchMapListView(View v) {

        // While locked, no toggle happens and nothing is tracked.
        if(mapSwitchLocked){
            return;
        }

        String action = "";

        if (viewMode == ViewMode.MAP) {
            // The button fades out while viewMode is still MAP, because animateMyLocationFab
            // returns early in LIST. refreshCurrentFragment runs after the switch so it fills the
            // list rather than the map.
            animateMyLocationFab(false);
            viewMode = ViewMode.LIST;
            refreshCurrentFragment();
            setPagerSwipeable(true);
            mapListFab.setIcon(R.drawable.map_view);

            action = "close_map_view";
        } else {
            // viewMode becomes MAP before resumeCurrentFragment so its location button fade-in is
            // not skipped.
            viewMode = ViewMode.MAP;
            resumeCurrentFragment();
            setPagerSwipeable(false);
            FABUnit mapListFab = (FABUnit) findViewById(R.id.map_list_fab_icon);
            mapListFab.setIcon(R.drawable.list_view);

            action = "opened_map_view";
        }

        // Only real taps are tracked; onBackPressed passes null.
        if (v != null) {
            trackSearchEvent(action, triggerIdentifier);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void startLocationCheck(boolean forceRefresh) {

        AppUtils.log(logTag, "Start location check");

        // After onDestroy, app is null and no check starts. forceRefresh is stored in the
        // updater's autoDetect before the check begins.
        if (app != null) {
            app.locationUpdater.autoDetect = forceRefresh;
            app.startLocationCheck(this);
        }
    }

    public void hideMapFragment() {
        // INVISIBLE keeps the map container's space in the layout, unlike GONE.
        findViewById(R.id.map_fragment_container).setVisibility(View.INVISIBLE);
    }

    public void showMapFragment() {
        findViewById(R.id.map_fragment_container).setVisibility(View.VISIBLE);
    }

    public void showMapClusterFragment() {

        // The full returned-id list is requested, which in map-search modes may start a polygon
        // search.
        ArrayList<RestaurantDetails> rList = getRestaurantsForCurrentTab(true);

        // The first call creates the map with the current list in its arguments. If state was
        // already saved, the commit throws, and the method returns with the fragment created but
        // not added.
        if (mapClusterFragment == null) {
            mapClusterFragment = new SearchMapFragment();

            Bundle args = new Bundle();
            args.putBoolean("isNormalSearch", true);
            args.putSerializable("Restaurant_Cluster_List", rList);

            mapClusterFragment.setArguments(args);

            try {
                getSupportFragmentManager().beginTransaction().add(R.id.map_fragment_container, mapClusterFragment, mapFragmentTag).commit();
            }catch (IllegalStateException ex) {
                return;
            }
        } else {
            // Later calls update the markers. DRAW mode keeps the map on an empty list, other
            // modes may hide it, and a null list changes nothing.
            boolean hideMapOnEmptyList = searchMode == MapSearchMode.DRAW ? false : true;
            if (rList != null) {
                updateMapClusters(rList, hideMapOnEmptyList);
            }
        }
    }


    public void proceed(View v) {

    }


    private SpannableStringBuilder buildLabelSpan(String label, String iconFont, String message) {
        // label
        SpannableStringBuilder labelSpan = new SpannableStringBuilder(label.toUpperCase());
        labelSpan.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(this.getApplicationContext(), FontStyle.Regular),
                        getResources().getColor(R.color.color_textview_subtext),
                        getResources().getDimension(R.dimen.textview_subtext)
                ),
                0,
                labelSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        UiUtils.scaleCharacters(labelSpan, .2f);

        // iconfont
        SpannableString iconFontSpan = new SpannableString(iconFont);
        iconFontSpan.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(this.getApplicationContext(), FontStyle.IconFont),
                        getResources().getColor(R.color.color_textview_subtext),
                        getResources().getDimension(R.dimen.iconfont_size_small)
                ),
                0,
                iconFontSpan.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // The result reads label, space, icon, space, message. With a null or empty message only
        // the label and a trailing space remain; for example, "Offer", icon and "10% off" give
        // "OFFER " + icon + " 10% off".
        labelSpan.append(" ");
        if (message != null && message.length() > 0) {
            labelSpan.append(iconFontSpan);
            labelSpan.append(" ");
            labelSpan.append(message);
        }

        return labelSpan;
    }

    public void decorateRestaurant(RestaurantDetails res) {
        Context context = this.getApplicationContext();

        // Each section below sets its own spannable field on the restaurant, and sections whose
        // data is missing or empty leave their field untouched.
        String proceed = context.getResources().getString(R.string.iconfont_proceed);

        // Only the first event is shown, labelled with the events string, in the title field.
        if (res.getZomatoEventsList() != null && res.getZomatoEventsList().size() > 0) {

            Event event = res.getZomatoEventsList().get(0);
            String openingTxt = context.getResources().getString(R.string.events);
            SpannableStringBuilder eventLabel = buildLabelSpan(openingTxt, proceed, event.getDisplayTitle());

            res.setSpannableTitle(eventLabel);
        }

        // Only the first offer is shown, labelled with its type, in the rating field.
        if (res.getOffersList() != null && res.getOffersList().size() > 0) {
            Offer offer = res.getOffersList().get(0);
            SpannableStringBuilder openingCache = buildLabelSpan(offer.getType(), proceed, offer.getOfferText());
            res.setSpannableRating(openingCache);
        }


        // The cost is cut to an int and the currency placed after or before it. For example, 500.7
        // with suffix currency "X" gives "500 X", and otherwise "X 500".
        if (res.isUseNumericCft() && res.getCft() > 0) {
            if (res.isCurrencySuffix()) {
                String costTxt = context.getResources().getString(R.string.FILTER_COST_S);
                SpannableStringBuilder costLabel = buildLabelSpan(costTxt, proceed, context.getResources().getString(R.string.for_two, (int) res.getCft() + " " + res.getCurrency()));
                res.setSpannableTimings(costLabel);
            } else {
                String costTxt = context.getResources().getString(R.string.FILTER_COST_S);
                SpannableStringBuilder costLabel = buildLabelSpan(costTxt, proceed, context.getResources().getString(R.string.for_two, res.getCurrency() + " " + (int) res.getCft()));
                res.setSpannableTimings(costLabel);
            }
        }

        if (res.getAllTimings() != null && res.getAllTimings().size() > 0) {

            ArrayList<OpeningTime> timingsList = res.getAllTimings();
            Calendar cal = Calendar.getInstance();

            int today = cal.get(Calendar.DAY_OF_WEEK);

            for (int i = 0; i < timingsList.size(); i++) {
                OpeningTime timeing = timingsList.get(i);

                // Each timing's day index is mapped through weekDayOrder to compare with
                // Calendar.DAY_OF_WEEK; the first timing for today is used.
                int timeDay = RestaurantDetails.weekDayOrder[timeing.getDayOfTheWeek()];
                if (timeDay == today) {
                    String openingTxt = context.getResources().getString(R.string.timings);
                    SpannableStringBuilder openingLabel = buildLabelSpan(openingTxt, proceed, timeing.getDay() + " " + timeing.getTime());
                    res.setSpannableCache(openingLabel);
                    break;
                }
            }
        }

        if (res.getDistanceFromLoc() != null && !res.getDistanceFromLoc().equals("")) {
            String distanceFont = context.getResources().getString(R.string.iconfont_distance);
            String distance = res.getDistanceFromLoc();

            SpannableStringBuilder distanceBuilder = new SpannableStringBuilder(distanceFont);
            distanceBuilder.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(context, FontStyle.IconFont),
                            getResources().getColor(R.color.color_textview_bodytext),
                            context.getResources().getDimension(R.dimen.iconfont_size)
                    ),
                    0,
                    distanceBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            distanceBuilder.append(" ");
            distanceBuilder.append(distance);
            res.setSpannableReviews(distanceBuilder);
        }

        if (res.getHighlightDish() != null && !res.getHighlightDish().equals("")) {
            String dishFont = context.getResources().getString(R.string.iconfont_review_dish);
            String highlightDish = res.getHighlightDish();

            SpannableStringBuilder dishBuilder = new SpannableStringBuilder(dishFont);
            dishBuilder.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(context, FontStyle.IconFont),
                            getResources().getColor(R.color.color_textview_bodytext),
                            context.getResources().getDimension(R.dimen.iconfont_size)
                    ),
                    0,
                    dishBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            dishBuilder.append(" ");
            dishBuilder.append(highlightDish);

            res.setSpannableSubtitle(dishBuilder);
        }

        if (res.getHighlightReview() != null && !res.getHighlightReview().equals("")) {
            String quotesFont = context.getResources().getString(R.string.iconfont_review_quotes);
            String highlightReview = res.getHighlightReview();

            SpannableStringBuilder reviewBuilder = new SpannableStringBuilder(quotesFont);
            reviewBuilder.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(context, FontStyle.IconFont),
                            getResources().getColor(R.color.color_textview_bodytext),
                            context.getResources().getDimension(R.dimen.iconfont_size)
                    ),
                    0,
                    reviewBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            reviewBuilder.append(" ");
            reviewBuilder.append(highlightReview);

            if (searchQuery != null && !searchQuery.isEmpty() && !searchQuery.equals("")) {
                // The query is matched ignoring case, and only its first occurrence in the review
                // is marked.
                int matchIndex = highlightReview.toLowerCase().indexOf(searchQuery.toLowerCase());

                // only mark the query when the review contains it
                if (matchIndex >= 0) {
                    int start = matchIndex + 1; // because of space
                    int end = start + searchQuery.length() + 1; // 1 for space

                    reviewBuilder.setSpan(
                            new StyleSpan(android.graphics.Typeface.ITALIC),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }
            }
            res.setSpannableFooter(reviewBuilder);
        }

        // The first establishment type becomes the label and the cuisines the message, in the
        // address field.
        if (res.getEstablishmentTypeNames() != null && !res.getEstablishmentTypeNames().isEmpty()) {

            String openingTxt = res.getEstablishmentTypeNames().get(0);

            SpannableStringBuilder openingLabel = buildLabelSpan(openingTxt, context.getResources().getString(R.string.iconfont_proceed), res.getCuisines());

            res.setSpannableAddress(openingLabel);
        }

    }

    final void trackSearchEvent(String action, String searchIdentifier) {
        // Every tap is sent with the page name "search_page" and the type "button_tap".
        JumboAnalytics.trackTap(this, action, "search_page", searchIdentifier, "", "button_tap");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 3 is handled. A first result of granted starts a forced location
        // check; a denial shows the rationale dialog for the first permission under the same code.
        if (requestCode == 3) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationCheck(true);
            } else {
                if (permissions.length > 0) {
                    PermissionHelper.showLegacyRationaleDialog(this, permissions[0],
                            3, true, new NoOpDialogClickListener(this));
                }
            }
        }
    }

    /**
     * The category is sent as the tap action; orientation and action are not used.
     */
    @Override
    public void onEvent(String category, String orientation, String action) {
        // track the event
        trackSearchEvent(category, triggerIdentifier);
    }

    public com.application.zomato.searchLegacy.SearchFilters getFilterData() {
        return filterData;
    }

    public City getCurrentLocationData(){
        return currentLocation;
    }
}
