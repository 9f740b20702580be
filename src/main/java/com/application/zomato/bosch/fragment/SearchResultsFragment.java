/*
 * Runs a restaurant search-results screen: a result list with an optional map, plus filter,
 * location and cuisine pages that slide in over it. onActivityCreated reads the arguments bundle
 * (query, type, parameter, serialized filters), sizes every view from the screen width and wires
 * the header. It then calls loadResults, which starts the search task; that task uses
 * buildSearchUrl and hands the answer to showResults, and onScroll fetches further pages. Choices
 * made on the filter pages are held in fields such as distanceMode, costSlab and the ranked
 * toggles; onApplyFilters copies them into the shared filters object and searches again, and
 * applyFilterStyles and updateQuickFilterStyles redraw the controls from that object. The
 * fromSearchResults flag picks between the search-results layout and the home layout with map and
 * location handling, and every location callback acts only in home mode.
 */
package com.application.zomato.bosch.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.app.Fragment;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ItemIdComparator;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.app.location.PointsListener;
import com.application.zomato.bosch.list.RestaurantListAdapter;
import com.application.zomato.data.AdCategorySection;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.City;
import com.application.zomato.data.RankedItem;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.Suggestion;
import com.application.zomato.main.Home;
import com.application.zomato.mapUtils.ClusterManager;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.searchLegacy.SearchFilters;
import com.application.zomato.searchLegacy.SearchResponse;

import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.DrawOverlay;
import com.application.zomato.views.FlowLayout;
import com.crashlytics.android.Crashlytics;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.zomato.model.LocationSuggestion;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Receives list scroll events for paging, drawn map shapes through PointsListener, location
 * outcomes through LocationListener2, scale-animation callbacks and upload results through
 * UploadCallback2, and routes each into the shared search state below.
 */
public class SearchResultsFragment extends Fragment implements AbsListView.OnScrollListener, PointsListener, LocationListener2, AnimationCallback, UploadCallback2 {

    /**
     * Parameter name for collection searches; buildSearchUrl writes it as "&" + name + "=" +
     * query, so a name "x" and query "5" give "&x=5".
     */
    String collectionSearchParams;
    /**
     * Parameter name for ad searches, inserted into the url the same way as the collection name.
     */
    String adSearchParams;
    /**
     * City sent with collection searches; onActivityCreated replaces a value below 1 with the
     * app's city.
     */
    int collectionCityId;
    /**
     * Page uri reported to app indexing; onStop ends the indexed view only when this is non-null.
     */
    Uri appIndexUri;
    /**
     * Built at the end of onActivityCreated, connected in onStart and disconnected in onStop.
     */
    GoogleApiClient appIndexClient;
    /**
     * Shape corners in map coordinates; buildSearchUrl flattens them into the polygon_lat_lon
     * parameter for the two map search types.
     */
    ArrayList<LatLng> polygonPoints;
    ArrayList<RestaurantDetails> restaurantList;
    /**
     * Locale-aware comparator set up in onActivityCreated with primary strength, which ignores
     * case and accent differences.
     */
    Collator collator;
    SharedPreferences prefs;
    /**
     * Install id read from the app_id preference and sent as &uuid on every search url; empty when
     * the preference is missing.
     */
    String uuid;
    /**
     * Adapter over listItems; showResults replaces it with one over the newly built mixed list,
     * and location errors notify it after clearing.
     */
    RestaurantDetailsAdapter restaurantAdapter;
    LayoutInflater inflater;
    /**
     * When set, its map items are cleared each time a new shape is drawn.
     */
    ClusterManager clusterManager;
    /**
     * Square size of the map action buttons, set in setupMapLayout to W/10 + W/30; a
     * 1080-pixel-wide screen gives 108 + 36 = 144.
     */
    private int actionButtonSize;
    LocationAdapter locationAdapter;
    ActivityHelper activityHelper;
    Activity activity;
    View rootView;
    ZomatoApp app;
    /**
     * Display width in pixels; almost every padding, margin and height on this screen is a
     * fraction of it.
     */
    int screenWidth;
    private int screenHeight;
    /**
     * Coordinates the current results were fetched for; location callbacks compare them with the
     * app's position to decide whether to reload, and reset them to 0 when the location is lost.
     */
    double searchLat;
    double searchLng;
    /**
     * Shows the open-at time as HH:MM; onApplyFilters parses the hour and minute back out of its
     * text.
     */
    private TextView openTimeText;
    ToggleButton onlineOrderToggle;
    TextView sortDistanceText;
    TextView sortPopularityText;
    TextView sortRatingText;
    TextView sortCostText;
    /**
     * Checkable rows for up to four ranked categories; toggle n stands for rankedItems index n-1.
     */
    private ToggleButton rankedToggle1, rankedToggle2, rankedToggle3, rankedToggle4;
    private ToggleButton featureToggle5;
    private ToggleButton featureToggle6;
    ToggleButton featureToggle7;
    private ToggleButton ratedToggle;
    private ToggleButton bookmarkedToggle;
    private ToggleButton featureToggle3;
    private ToggleButton featureToggle1;
    private ToggleButton featureToggle15;
    private ToggleButton featureToggle2;
    private ToggleButton featureToggle4;
    private ToggleButton featureToggle8;
    private ToggleButton featureToggle9;
    private ToggleButton featureToggle10;
    private ToggleButton featureToggle12;
    private ToggleButton featureToggle11;
    private ToggleButton featureToggle13;
    /**
     * Adapters of the location and cuisine pages; resetFilters notifies each one that exists and
     * clears its selection list.
     */
    CuisineLocalityAdapter localityAdapter;
    CuisineLocalityAdapter cuisineAdapter;
    /**
     * City whose options drive the header chips and cost labels; loadResults dereferences it
     * without a check, so it must be resolved before that call.
     */
    City city;
    /**
     * One toggle per cost slab, each the fourth child of its slab row; only one stays checked
     * after onCostSlabClick.
     */
    private ToggleButton costSlabToggle1, costSlabToggle2, costSlabToggle3, costSlabToggle4;
    private TextView costSymbol1, costSymbol2, costSymbol3, costSymbol4;
    private TextView costText1, costText2, costText3, costText4;
    private ToggleButton openNowToggle;
    private TextView rankedText1, rankedText2, rankedText3, rankedText4;
    private TextView rankedExtra2, rankedExtra3, rankedExtra4;
    /**
     * The four budget rows; each is a LinearLayout whose child at index 3 is its toggle.
     */
    private View costSlab1, costSlab2, costSlab3, costSlab4;
    /**
     * Side pages taken from the activity layout, the home or the search-results variant depending
     * on fromSearchResults.
     */
    RelativeLayout filtersLocationPage;
    RelativeLayout filtersCuisinePage;
    int sortOrder;
    /**
     * Result list; the header view sits above the adapter rows, so its item counts include the
     * header.
     */
    ListView listView;
    View headerView;
    SearchFilters searchHelper;
    private boolean fromSearch;
    /**
     * From the is_ad argument; passed to the tracking parameters appended to every search url.
     */
    private boolean isAd;
    /**
     * Banner and slot ids from the arguments, 0 when absent, sent only with ad searches.
     */
    private int bannerId;
    private int slotId;
    private ToggleButton featureToggle14, featureToggle16, featureToggle17, featureToggle18, featureToggle19, featureToggle20;
    private ToggleButton featureToggle21, featureToggle22, featureToggle23, featureToggle24, featureToggle25, featureToggle26;
    private ToggleButton featureToggle27, featureToggle28, featureToggle29, featureToggle30, featureToggle31, featureToggle32;
    private ToggleButton featureToggle33, featureToggle34, featureToggle35;
    /**
     * Categories offered as ranked filters; applyRankedFilters sorts them, and indices 0 to 3 map
     * to the four ranked toggles.
     */
    private ArrayList<RankedItem> rankedItems;
    String headerTitle;
    String headerSubtitle;
    String headerTag;
    /**
     * Home mode only: the list and map containers, switched by animating scaleX between 0 and 1.
     */
    View listResultsView, mapResultsView;
    private LinearLayout scrollUpButton;
    private LinearLayout scrollDownButton;
    /**
     * Restaurants of the page showResults accepted; its size is the start offset of the next
     * point-search page.
     */
    ArrayList<RestaurantDetails> restaurants;
    /**
     * Ad sections of the current answer, each placed at a restaurant position by buildListItems.
     */
    ArrayList<AdCategorySection> adSections;
    /**
     * Mixed rows of RestaurantDetails and AdCategorySection objects, in display order.
     */
    ArrayList<Object> listItems;
    /**
     * The live filter set; every search url embeds its query string, and the filter controls are
     * redrawn from it.
     */
    public SearchFilters filters;
    /**
     * Full-height filters page that toggleFilterPanel slides up from the bottom and back down.
     */
    public RelativeLayout filtersPage;
    public TextView titleText;
    /**
     * Chain search inputs from the arguments; the chain url is built only when the entity type is
     * "chain".
     */
    String entityType;
    int entityId;
    int cityIdChain;
    String searchParamsChain;
    final Uri emptyUri = Uri.parse("");
    boolean mapReady = false;
    private float mapZoom = 14.25F;
    /**
     * Guard in toggleListMapView; while true, further list/map switches are ignored.
     */
    boolean mapOverlayShown = false;
    /**
     * True while the map is showing; the filters page then offers the quick filters instead of the
     * sort options.
     */
    public boolean mapMode = false;
    private boolean firstLoad = true;
    private final float textSize = 13.0F;
    /**
     * Sent as closed_polygon=true or false with a drawn-shape search.
     */
    boolean polygonClosed = false;
    /**
     * searchType used for a drawn shape; buildSearchUrl sends the polygon for it.
     */
    private final String MAP_DRAW_TYPE = "MAP_DRAW_SEARCH";
    /**
     * searchType used for a point search; onApplyFilters repeats such a search through
     * LocationSearchTask with the saved point values.
     */
    private final String MAP_LOCATION_TYPE = "MAP_LOCATION_SEARCH";
    /**
     * Point search inputs saved by buildPointSearchUrl so later pages and re-filters can repeat
     * the same point search.
     */
    private String pointEntityType = "", pointEntityId = "", pointLat = "", pointLng = "";
    public boolean mapListVisible = false;
    boolean listSlidOut = false;
    /**
     * Makes bindMapListeners run at most once, on the first list/map switch.
     */
    private boolean mapHandlersBound = false;
    /**
     * After the first open the location list is rebuilt from locationSuggestions instead of
     * reloading it.
     */
    private boolean locationListLoaded = false;
    ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<>();
    public boolean drawMode = false;
    public boolean locationListOpen = false;
    String lastSearchText = "";
    int currentPage = 0;
    ArrayList<DelayedLoadTask> pendingLoads = new ArrayList<>();
    private final int MIN_LOAD_COUNT = 2;
    private final int MAX_LOAD_COUNT = 500;
    boolean hasPendingRefresh = false;
    /**
     * Budget slab picked on the filters page: 0 for none, 1 to 4 for the slab; onApplyFilters
     * turns a non-zero value into the filters' budget bracket.
     */
    private int costSlab = 0;
    int pendingOffset = 0;
    private String locationText = "";
    /**
     * True until the first non-empty page is shown; onApplyFilters sets it back for a fresh
     * search.
     */
    boolean firstPage = true;
    /**
     * Sort choices waiting to be applied; in onApplyFilters distanceMode 1 wins over rating,
     * rating over cost, and cost over relevance.
     */
    int distanceMode = 0, costSortMode = 0;
    /**
     * 1 when the filters report any filter applied, else 0; recomputed by refreshFilterState.
     */
    private int filtersActive = 0;
    /**
     * ratingSortMode 1 or 2 and relevanceMode non-zero select those sorts in onApplyFilters.
     */
    int ratingSortMode = 0, relevanceMode = 0;
    private String openAtLabel = "";
    private int lastScrollFirst = 0, lastScrollTotal = 0;
    private final int DEFAULT_PAGE_SIZE = 20;
    int startIndex = 0;
    /**
     * Page size the server is asked for; a page shorter than this marks the last page in
     * showResults.
     */
    private final int PAGE_LIMIT = 20;
    /**
     * loadMoreState is 0 when idle and 1 once onScroll has started a page load; noMorePages 1
     * stops paging, 0 lets onScroll fetch more.
     */
    int loadMoreState = 0, noMorePages = 1;
    private int sortState = 1, filterState = 1;
    boolean searchPending = false, refreshing = false;
    /**
     * Search inputs from the arguments; searchType selects the url shape in buildSearchUrl and is
     * switched to the map types by map searches.
     */
    String query = "", parameter = "", searchType = "";
    /**
     * Suggestion id from the arguments, url-encoded into suggestion searches.
     */
    private String suggestionId = "";
    private final String SCREEN_NAME = "Search Results", SEARCH_PARAMETER_KEY = "SEARCH_PARAMETER";
    /**
     * Slide state of each side page, always one of STATE_CLOSED (0) or STATE_OPEN (10).
     */
    public int filterSlideState = 0, locationSlideState = 0, cuisineSlideState = 0;
    public final int STATE_CLOSED = 0, STATE_OPEN = 10;
    /**
     * Open-at time; reset to the current time whenever the open-now filter is off and the filters
     * page opens.
     */
    private int timeMinute = 0, timeHour = 0;
    private boolean timeChanged = false;
    /**
     * Cuisine labels picked on the cuisine page but not yet applied; onApplyFilters copies them
     * into selectedLabels.
     */
    ArrayList<String> selectedNames = new ArrayList<String>();
    ArrayList<String> previousNames = new ArrayList<String>();
    /**
     * Cuisine labels of the last applied search; applyFilterStyles restores selectedNames from
     * them.
     */
    ArrayList<String> selectedLabels = new ArrayList<String>();
    /**
     * Localities picked on the location page; onApplyFilters copies them into previousLocalities,
     * and applyFilterStyles restores them from it.
     */
    ArrayList<String> selectedLocalities = new ArrayList<String>();
    private ArrayList<String> previousLocalities = new ArrayList<String>();
    private int cuisineCount = 0;
    /**
     * cuisineFilters holds the cuisine ids that rebuildCuisineSelection turns into labels.
     */
    SearchFilters originalFilters = new SearchFilters(), cuisineFilters = new SearchFilters();
    /**
     * Set once in onActivityCreated for the listed search types; the first showResults applies the
     * filter options and clears it.
     */
    boolean firstTimeFromSearch = false;
    /**
     * Set when a panel slide starts; while true, the matching toggle methods do nothing.
     */
    boolean filterAnimating = false, sideAnimating = false;
    /**
     * Published by showResults: false only for an empty or offline answer with no filters applied.
     */
    public boolean hasResults = false;
    String pendingUrl = "";
    /**
     * From the arguments; picks the search-results layout (true) or the home layout with map and
     * location handling (false), and nearly every method branches on it.
     */
    boolean fromSearchResults = false;
    boolean mapInitialized = false, listInitialized = false, filtersInitialized = false, locationsInitialized = false;
    /**
     * When the results are empty, the expand-area offer appears only if expandAvailable is true
     * and expandLevel is non-zero; onApplyFilters resets the level to 0.
     */
    int expandLevel = 0;
    boolean expandAvailable = false;
    /**
     * Screen name passed to the tracking parameters of each search url.
     */
    private final String searchScreenName = "SearchResults";
    boolean animatingIn = false;
    /**
     * Set when the parameter carries category=7; applyFilterOptions then hides the cost sort and
     * the budget rows.
     */
    boolean hideCost = false;
    /**
     * In home mode loadResults searches when pendingLoad is true and loadInFlight is false;
     * location callbacks clear loadInFlight before reloading.
     */
    public boolean pendingLoad = false;
    public boolean loadInFlight = false;
    /**
     * One-shot request for loadResults to search even without a pending load; cleared as soon as
     * it is used.
     */
    boolean forceReload = false;
    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * Every image task loadImage has started or tried to start.
     */
    ArrayList<ImageLoadTask> imageTasks = new ArrayList<ImageLoadTask>();
    /**
     * Cleared by each onApplyFilters.
     */
    boolean cityChangePending = false;
    private boolean setupDone = false;
    int scrollOffset = 0;
    int scrollPosition = 0;
    /**
     * True between onResume and onPause; onUploadFinished refreshes the adapter only while it is
     * false.
     */
    private boolean resumed = false;
    /**
     * Posted to the UI thread when location lookup times out or geocoding fails.
     */
    Runnable errorRunnable = new LocationTimeoutRunnable(this);
    /**
     * The last search answer this screen showed; its counts, subzone and filters feed the header,
     * later pages and the next search of the same url.
     */
    SearchResponse cachedResponse;
    int scrollState;
    boolean skipCache, reloadWhenConnected, reloadWhenDisconnected, cuisinesUntouched = true;
    /** True while the collections/recommendations panel is open over the results. */
    boolean panelExpanded;
    /**
     * Header text of the cuisine page, kept after setupCuisinePage.
     */
    TextView cuisineText;

    public SearchResultsFragment() {
    }

    /**
     * Initializes map support before inflating so map views in the layout can start; a failure is
     * logged to Crashlytics and the layout is inflated anyway.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            MapsInitializer.initialize(getActivity());
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
        return inflater.inflate(R.layout.search_results_page, null);
    }

    /**
     * Main setup: reads the arguments into the search fields, sizes and wires the header and the
     * three side pages, sets the initial location text, attaches the header and adapter to the
     * list and, when a city is known, starts the first search through loadResults.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Registered before anything else so wishlist changes reach onUploadFinished; onDestroy
        // removes it.
        UploadManager2.addListener(this);
        super.onActivityCreated(savedInstanceState);

        // Cached activity and root view are used by every later method, so they must be set before
        // any setup call.
        activity = getActivity();
        rootView = getView();

        activityHelper = new ActivityHelper(this);
        prefs = AppPreferences.getPrefs();
        uuid = prefs.getString("app_id", "");
        app = (ZomatoApp) activity.getApplication();
        inflater = LayoutInflater.from(activity.getApplicationContext());
        listView = (ListView) rootView.findViewById(R.id.list);
        listItems = new ArrayList<>();
        // Starts over an empty listItems; showResults builds the real adapter once results arrive.
        restaurantAdapter = new RestaurantDetailsAdapter(this, activity.getApplicationContext(), R.layout.restaurant_details, listItems);
        headerView = inflater.inflate(R.layout.bosch_header_search, null);
        ((TextView) headerView.findViewById(R.id.title)).setText("Search Result");
        headerView.findViewById(R.id.back).setOnClickListener(new CloseActivityClickListener(this));
        // Sizes come from the default display; every later fraction such as screenWidth / 10 (108
        // on a 1080-pixel screen) is based on these.
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        searchLat = app.latitude;
        searchLng = app.longitude;
        // Appends the locality only when the location text lacks it: "Main St" with "Old Town"
        // gives "Main St, Old Town", while "Main St, Old Town" stays unchanged.
        locationText = app.location.contains(app.currentLocalityName) ? app.location : app.location + ", " + app.currentLocalityName;

        collator = Collator.getInstance(Locale.getDefault());
        collator.setStrength(Collator.PRIMARY);
        collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);

        // The arguments bundle is required; each key is read only when present, so a missing one
        // leaves its field at the default.
        Bundle bundle = getArguments();
        if (bundle.containsKey("query")) {
            query = bundle.getString("query");
        }

        if (bundle.containsKey("type")) {
            searchType = bundle.getString("type");
        }

        if (bundle.containsKey("parameter")) {
            parameter = bundle.getString("parameter");
        }

        // A parameter that carries category=7 hides every cost control later in
        // applyFilterOptions.
        if (parameter != null && parameter.trim().length() > 0) {
            if (parameter.contains("category=7")) {
                hideCost = true;
            }
        }

        AppUtils.log("Get", "query: " + query);
        AppUtils.log("Get", "type: " + searchType);
        AppUtils.log("Get", "parameter: " + parameter);

        // A missing flag means home mode.
        if (bundle.get("fromSearchResults") != null) {
            fromSearchResults = bundle.getBoolean("fromSearchResults");
        } else {
            fromSearchResults = false;
        }

        // Absent ids default to 0.
        bannerId = bundle.containsKey("banner_id") ? bundle.getInt("banner_id") : 0;
        slotId = bundle.containsKey("slot_id") ? bundle.getInt("slot_id") : 0;
        isAd = (bundle.containsKey("is_ad") && bundle.getBoolean("is_ad")) ? true : false;
        fromSearch = (bundle.containsKey("is_ad") && bundle.getBoolean("from_search")) ? true : false;
        // Starts from the serialized filters passed in, or a fresh set, and then parses the
        // parameter query string into that same object.
        if (bundle.getSerializable("filterData") == null) {
            filters = new SearchFilters();
        } else {
            filters = (SearchFilters) bundle.getSerializable("filterData");
        }
        if (parameter != null) {
            filters.parseQueryString(parameter);
        }
        // Header chips get a height of a tenth of the screen width, for example 108 pixels on a
        // 1080-pixel screen.
        headerView.findViewById(R.id.header_open_text).setVisibility(View.GONE);
        headerView.findViewById(R.id.header_rating_text).getLayoutParams().height = screenWidth / 10;
        headerView.findViewById(R.id.header_open_text).getLayoutParams().height = screenWidth / 10;
        headerView.findViewById(R.id.header_exclude_text).getLayoutParams().height = screenWidth / 10;
        headerView.findViewById(R.id.header_ordering_text).getLayoutParams().height = screenWidth / 10;
        headerView.findViewById(R.id.header_bookmark_filter).getLayoutParams().height = screenWidth / 10;
        headerView.findViewById(R.id.filter_overflow_icon).getLayoutParams().height = screenWidth / 10;
        headerView.findViewById(R.id.header_bookmark_filter).setVisibility(View.GONE);
        headerView.findViewById(R.id.filter_overflow_icon).setVisibility(View.GONE);
        // Home mode: shows the inline search box and map button, hides the chips until results
        // arrive, and sizes the box to screenWidth minus a fifth (864 of 1080).
        if (!fromSearchResults) {
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            EditText searchEditText = (EditText) headerView.findViewById(R.id.search_rest_edit_text);
            listResultsView = rootView.findViewById(R.id.list_search_results);
            mapResultsView = rootView.findViewById(R.id.map_search_results);
            // List fully visible and map collapsed to zero width; toggleListMapView animates
            // between these two scales.
            listResultsView.setScaleX(1f);
            mapResultsView.setScaleX(0f);
            headerView.findViewById(R.id.action_map_search).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.location_container).setVisibility(View.VISIBLE);
            searchEditText.getLayoutParams().width = screenWidth - (screenWidth / 5);
            headerView.findViewById(R.id.search_rest_loc_container).getLayoutParams().height = screenWidth / 10;
            headerView.findViewById(R.id.search_rest_loc_container).setPadding(screenWidth / 30, 0, screenWidth / 30, 0);
            ((LinearLayout.LayoutParams) headerView.findViewById(R.id.search_rest_loc_container).getLayoutParams()).setMargins(0, 0, 0, screenWidth / 40);
            ((RelativeLayout.LayoutParams) headerView.findViewById(R.id.nearby_search_close).getLayoutParams()).setMargins(screenWidth / 40, 0, 0, 0);
            headerView.findViewById(R.id.search_rest_loc_container).setVisibility(View.VISIBLE);
            // The close button clears the query; the watcher and the editor action handle typing
            // and the search key.
            headerView.findViewById(R.id.nearby_search_close).setOnClickListener(new ClearQueryListener(this, searchEditText));
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchEditText.setOnEditorActionListener(new SearchSubmitListener(this, searchEditText));
        } else {
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.VISIBLE);
        }
        // Each quick-filter chip and the refresh area get their listeners in both modes.
        headerView.findViewById(R.id.header_rating_text).setOnClickListener(new RatingFilterClickListener(this));
        headerView.findViewById(R.id.header_bookmark_filter).setOnClickListener(new BookmarkToggleClickListener(this));
        headerView.findViewById(R.id.header_open_text).setOnClickListener(new FilterClickListener(this));
        headerView.findViewById(R.id.header_exclude_text).setOnClickListener(new VegToggleListener(this));
        headerView.findViewById(R.id.header_ordering_text).setOnClickListener(new FilterCheckListener(this));
        headerView.findViewById(R.id.filter_overflow_icon).setOnClickListener(new RetryClickListener(this));
        headerView.findViewById(R.id.refresh_container).setOnClickListener(new NearbyClickListener(this));

        // The suggestion id feeds suggestion searches in buildSearchUrl.
        if (bundle != null && bundle.get("suggestion_id") != null) {
            suggestionId = bundle.getString("suggestion_id");
        }
        // Home mode uses the home_* pages and sorts by distance; search-results mode uses the
        // search_* pages and sorts by relevance.
        if (!fromSearchResults) {
            filtersPage = (RelativeLayout) activity.findViewById(R.id.home_filters_page);
            filtersLocationPage = (RelativeLayout) activity.findViewById(R.id.home_filters_location_page);
            filtersCuisinePage = (RelativeLayout) activity.findViewById(R.id.home_filters_cuisine_page);
            distanceMode = 1;
        } else {
            filtersPage = (RelativeLayout) activity.findViewById(R.id.search_filters_page);
            filtersLocationPage = (RelativeLayout) activity.findViewById(R.id.search_filters_location_page);
            filtersCuisinePage = (RelativeLayout) activity.findViewById(R.id.search_filters_cuisine_page);
            distanceMode = 0;
            relevanceMode = 1;
        }
        // Collections read their parameter name and city; a city below 1 falls back to the app's
        // city, and the options menu is rebuilt.
        if (searchType.equals("collection")) {
            if (bundle.containsKey("searchParams")) {
                collectionSearchParams = bundle.getString("searchParams");
            }
            if (bundle.containsKey("city_id")) {
                collectionCityId = bundle.getInt("city_id");
            }
            if (collectionCityId < 1) {
                collectionCityId = app.cityId;
            }

            activity.invalidateOptionsMenu();
        }

        if (searchType.equals("ad")) {
            if (bundle.containsKey("searchParams")) {
                adSearchParams = bundle.getString("searchParams");
            }
        }

        // Chain searches read the entity, city and chain parameters, with the same city fallback.
        if (searchType.equals("searchChain")) {
            if (bundle.containsKey("entityType")) {
                entityType = bundle.getString("entityType");
            }
            if (bundle.containsKey("entityId")) {
                entityId = bundle.getInt("entityId");
            }
            if (bundle.containsKey("city_id")) {
                cityIdChain = bundle.getInt("city_id");
            }
            if (bundle.containsKey("searchParamsChain")) {
                searchParamsChain = bundle.getString("searchParamsChain");
            }
            if (cityIdChain < 1) {
                cityIdChain = app.cityId;
            }
        }

        // Found before the page setup calls because styleSortOptions and applyFilterStyles later
        // change their style.
        sortDistanceText = (TextView) filtersPage.findViewById(R.id.sort_distance);
        sortRatingText = (TextView) filtersPage.findViewById(R.id.sort_rating);
        sortCostText = (TextView) filtersPage.findViewById(R.id.sort_cost);
        sortPopularityText = (TextView) filtersPage.findViewById(R.id.sort_popularity);
        // setupFilterPage must run before anything touches the toggles it looks up, such as
        // resetFilters, applyFilterStyles and onApplyFilters.
        setupHeaderLayout();
        setupFilterPage(filtersPage);
        setupLocationPage(filtersLocationPage);
        setupCuisinePage(filtersCuisinePage);
        // The open-at time starts at the current hour and minute.
        Calendar calendar = Calendar.getInstance();
        timeHour = calendar.get(Calendar.HOUR_OF_DAY);
        timeMinute = calendar.get(Calendar.MINUTE);
        // Home mode hides the popularity sort and shows the location text, or an error panel when
        // no position is known.
        if (!fromSearchResults) {
            ((View) sortPopularityText.getParent()).setVisibility(View.GONE);
            city = app.getCityById(app.currentCityId);
            // Coordinates of exactly 0,0 count as having no position yet.
            if (app.latitude == 0 && app.longitude == 0) {
                // Location state 6 shows the detecting text; any other state shows the
                // could-not-detect text with the no-data panel.
                if (app.locationState == 6) {
                    ((TextView) headerView.findViewById(R.id.location_text)).setText(R.string.detecting_location);
                } else {
                    ((TextView) headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location_nearby);
                    headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                    headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
                }
            } else {
                String currentLocation = app.location.contains(app.currentLocalityName) ? app.location : app.location + ", " + app.currentLocalityName;
                // An empty location text falls back to the detecting message.
                if (!currentLocation.equals("")) {
                    ((TextView) headerView.findViewById(R.id.location_text)).setText(currentLocation);
                    ((TextView) rootView.findViewById(R.id.map_search_edit_text)).setText(currentLocation);
                } else {
                    ((TextView) headerView.findViewById(R.id.location_text)).setText(R.string.detecting_location);
                }
            }
        } else {
            // For these types the first showResults also applies the filter options.
            if (searchType.equals("suggestion") || searchType.equals("query") || searchType.equals("city") || searchType.equals("searchChain") || searchType.equals("collection") || searchType.equals("ad")) {
                firstTimeFromSearch = true;
            }
            ((TextView) filtersLocationPage.findViewById(R.id.current_location_text)).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 10, screenWidth / 20);
            ((TextView) filtersLocationPage.findViewById(R.id.current_location_icon)).setPadding(0, screenWidth / 20, screenWidth / 20, screenWidth / 20);

            String currentLocation = app.location.contains(app.currentLocalityName) ? app.location : app.location + ", " + app.currentLocalityName;
            city = app.getCityById(app.cityId);
            // Browsing a city other than the one the user is in disables the distance sort.
            if (app.cityId != app.currentCityId) {

                disableDistanceSort();
            }
            if (!currentLocation.equals("")) {
                ((TextView) filtersLocationPage.findViewById(R.id.current_location_text)).setText(currentLocation);
            } else {
                ((TextView) filtersLocationPage.findViewById(R.id.current_location_text)).setText("");
            }
        }
        // The current-location row is hidden whenever the browsed city differs from the current
        // one.
        if (app.cityId != app.currentCityId) {
            filtersLocationPage.findViewById(R.id.current_location_container).setVisibility(View.GONE);
        }

        filtersLocationPage.findViewById(R.id.current_location_container).setOnClickListener(new LocationToggleClickListener(this));


        // The header is added only once and before setAdapter, which older platform versions
        // require for header views.
        try {
            if (listView.getHeaderViewsCount() < 1) {
                listView.addHeaderView(headerView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        listView.setAdapter(restaurantAdapter);

        // The scroll buttons belong to the activity layout; onScroll, which loadResults sets on
        // the list, relies on them being found here.
        scrollUpButton = (LinearLayout) getActivity().findViewById(R.id.scroll_up_search);
        // Both scroll buttons live in the activity layout; the down button starts visible and
        // onScroll updates both.
        scrollDownButton = (LinearLayout) getActivity().findViewById(R.id.scroll_down_search);
        scrollDownButton.setVisibility(View.VISIBLE);

        // Without a city no search runs and only the status messages are set.
        if (city != null) {
            loadResults();
        } else {
            // State 6 leaves the header untouched while detection continues; state 0 and state 5
            // each pick their own message resource.
            if (app.locationState != 6) {
                ((TextView) headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location);
                if (app.locationState == 0) {
                    headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
                    ((TextView) headerView.findViewById(R.id.search_results_no_data_text)).setText(R.string.location_not_enabled);
                    headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                } else if (app.locationState == 5) {
                    headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
                    ((TextView) headerView.findViewById(R.id.search_results_no_data_text)).setText(R.string.non_zomato_city);
                    headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                } else {
                    headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
                    headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                }
                // Every branch ends with the loader hidden and the no-data panel shown.
                rootView.findViewById(R.id.empty).setVisibility(View.GONE);
                headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
                headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            }
        }

        // Built here; connected in onStart.
        appIndexClient = new GoogleApiClient.Builder(activity).addApi(AppIndex.APP_INDEX_API).build();
    }

    /**
     * Sizes the map controls from screen fractions; on a 1080-pixel screen the buttons are 144
     * pixels square and the loader bar is 270 by 13.
     */
    private void setupMapLayout() {
        actionButtonSize = (screenWidth / 10) + (screenWidth / 30);
        rootView.findViewById(R.id.map_draw_cirle).setPadding(0, screenWidth / 20, 0, 0);
        rootView.findViewById(R.id.map_loc_list).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
        rootView.findViewById(R.id.map_search_container).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        rootView.findViewById(R.id.map_loader_container).getLayoutParams().height = screenWidth / 80;
        rootView.findViewById(R.id.map_loader).getLayoutParams().height = screenWidth / 80;
        rootView.findViewById(R.id.map_loader).getLayoutParams().width = screenWidth / 4;
        ((LinearLayout.LayoutParams) rootView.findViewById(R.id.list_header).getLayoutParams()).setMargins(0, screenWidth * 3 / 20, 0, 0);
        rootView.findViewById(R.id.action_draw).getLayoutParams().height = actionButtonSize;
        rootView.findViewById(R.id.action_draw).getLayoutParams().width = actionButtonSize;
        rootView.findViewById(R.id.action_my_loc).getLayoutParams().height = actionButtonSize;
        rootView.findViewById(R.id.action_my_loc).getLayoutParams().width = actionButtonSize;
        rootView.findViewById(R.id.list_header).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
        rootView.findViewById(R.id.list_header).getLayoutParams().height = screenWidth / 12;
        rootView.findViewById(R.id.action_filter).getLayoutParams().height = actionButtonSize;
        rootView.findViewById(R.id.action_filter).getLayoutParams().width = actionButtonSize;
        rootView.findViewById(R.id.action_list_search).getLayoutParams().height = actionButtonSize;
        rootView.findViewById(R.id.action_list_search).getLayoutParams().width = actionButtonSize;
        rootView.findViewById(R.id.map_search_container).getLayoutParams().height = actionButtonSize;
        // Search box width is the screen minus margins and two buttons: 1080 - 54 - 27 - 288 = 711
        // pixels at 1080 wide.
        rootView.findViewById(R.id.map_search_container).getLayoutParams().width = (screenWidth - (screenWidth * 2 / 40) - (screenWidth * 2 / 80) - (actionButtonSize * 2));
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.action_filter).getLayoutParams()).setMargins(0, screenWidth / 40, screenWidth / 80, 0);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.map_search_container).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 80, 0);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.action_list_search).getLayoutParams()).setMargins(0, screenWidth / 40, screenWidth / 40, 0);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.action_draw).getLayoutParams()).setMargins(screenWidth / 40, 0, 0, screenWidth / 40);
        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.action_my_loc).getLayoutParams()).setMargins(0, 0, screenWidth / 40, screenWidth / 40);
    }

    /**
     * Wires the map overlay and map search box; called once from toggleListMapView, and registers
     * this fragment so drawn shapes reach onPointsChanged.
     */
    private void bindMapListeners() {
        ((DrawOverlay) rootView.findViewById(R.id.draw_overlay)).setPointsListener(this);
        EditText searchEditText = (EditText) rootView.findViewById(R.id.map_search_edit_text);
        rootView.findViewById(R.id.map_rest_list_container).setOnClickListener(new SearchRetryListener(this));
        rootView.findViewById(R.id.map_search_location_close).setOnClickListener(new ClearTextListener(this, searchEditText));
        searchEditText.addTextChangedListener(new SearchCloseButtonWatcher(this));
        rootView.findViewById(R.id.map_search_container).setOnClickListener(new SearchExpandListener(this));
        searchEditText.setOnFocusChangeListener(new SearchFocusListener(this));
        searchEditText.setOnClickListener(new SearchExpandClickListener(this));
        rootView.findViewById(R.id.map_close_list).setOnClickListener(new SearchReloadListener(this));
        rootView.findViewById(R.id.action_list_search).setOnClickListener(new SearchSubmitListener2(this));
        rootView.findViewById(R.id.action_draw).setOnClickListener(new SearchDismissListener(this));
        rootView.findViewById(R.id.action_filter).setOnClickListener(new SearchClearFilterListener(this));
    }

    /**
     * Hides the draw overlay and its hint and brings back the normal map buttons.
     */
    public void exitDrawMode() {
        drawMode = false;
        rootView.findViewById(R.id.map_draw_cirle).setVisibility(View.GONE);
        rootView.findViewById(R.id.draw_overlay).setVisibility(View.GONE);
        rootView.findViewById(R.id.action_my_loc).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.map_search_container).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.action_filter).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.action_list_search).setVisibility(View.VISIBLE);
    }

    /**
     * Starts receiving location callbacks and connects app indexing; onStop undoes both.
     */
    @Override
    public void onStart() {
        super.onStart();
        app.locationUpdater.addCallback(this);
        appIndexClient.connect();
    }

    @Override
    public void onPause() {
        // Cleared so onUploadFinished knows the fragment is not in the foreground.
        resumed = false;
        super.onPause();
    }

    /**
     * Stops location callbacks and, when a page uri was recorded, ends its indexed view before
     * disconnecting.
     */
    @Override
    public void onStop() {
        super.onStop();
        app.locationUpdater.removeCallback(this);
        if (appIndexUri != null) {
            AppIndex.AppIndexApi.viewEnd(appIndexClient, activity, appIndexUri);

        }
        appIndexClient.disconnect();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * Greys the distance sort label and icon and makes its row unclickable.
     */
    private void disableDistanceSort() {
        ((TextView) filtersPage.findViewById(R.id.sort_distance)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) filtersPage.findViewById(R.id.sort_distance_icon)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        filtersPage.findViewById(R.id.sort_distance_container).setClickable(false);
    }

    /**
     * The label turns bold or regular, and the third child of the toggle's parent row shows one
     * glyph in green when checked or another in grey when not; the row layout must keep that child
     * at index 2.
     */
    public void styleFilterToggle(ToggleButton tButton) {
        if (tButton.isChecked()) {
            tButton.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
            ((TextView) ((LinearLayout) tButton.getParent()).getChildAt(2)).setText("\u00d9");
            ((TextView) ((LinearLayout) tButton.getParent()).getChildAt(2)).setTextColor(activity.getResources().getColor(R.color.color_green));
        } else {
            tButton.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            ((TextView) ((LinearLayout) tButton.getParent()).getChildAt(2)).setText("\u00d7");
            ((TextView) ((LinearLayout) tButton.getParent()).getChildAt(2)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        }
    }

    /**
     * Resets the screen to a loading state and starts a search: in home mode through the search
     * task when a load is pending, in search-results mode through onApplyFilters; it then wires
     * the list and sets the chips from the city's options. Any exception is printed and the screen
     * keeps its state.
     */
    public void loadResults() {

        try {
            // Recorded before anything else, so the flag is set even if a later step throws.
            setupDone = true;
            AppUtils.log("Search Results", "Setup Activity");
            if (!fromSearchResults) {
                headerView.findViewById(R.id.action_map_search).setOnClickListener(new SearchHideKeyboardListener(this));
            }
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.VISIBLE);

            // Restores the default sort for the mode (distance in home mode, relevance in
            // search-results mode) and writes it into the filters.
            styleSortOptions();
            resetSearchState();
            // Fresh lists; the adapters keep their old rows until the new answer arrives.
            restaurantList = new ArrayList<>();
            restaurants = new ArrayList<>();
            adSections = new ArrayList<>();
            listItems = new ArrayList<>();
            // The loader shows and both empty-state panels hide until showResults runs.
            rootView.findViewById(R.id.search_results_container).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            filtersCuisinePage.findViewById(R.id.filters_cuisine_main).setVisibility(View.GONE);
            filtersCuisinePage.findViewById(R.id.header_button_right).setVisibility(View.GONE);

            // The cuisine page shows only its progress container while the cost data loads.
            filtersCuisinePage.findViewById(R.id.filters_cuisine_progress_container).setVisibility(View.VISIBLE);
            if (!fromSearchResults) {
                // Reads as (pendingLoad && !loadInFlight) || forceReload, so a forced reload runs
                // even while another load is in flight.
                if (pendingLoad && !loadInFlight || forceReload) {
                    if (forceReload) forceReload = false;
                    loadInFlight = true;
                    // The search task gets query, type and parameter, the inputs buildSearchUrl
                    // needs.
                    new RestaurantSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query, searchType, parameter});
                    loadInFlight = true;
                    new CostLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
                }

            } else {
                // Search-results mode searches through onApplyFilters, which commits the current
                // filter choices and starts the task itself.
                if (!filters.isFlagged()) {
                    if (activityHelper != null) {
                        activityHelper.toggleFollow(headerView.findViewById(R.id.header_open_text));
                    }
                    onApplyFilters(headerView.findViewById(R.id.header_open_text));
                } else {
                    if (activityHelper != null) {
                        activityHelper.toggleFollow(headerView.findViewById(R.id.header_open_text));
                    }
                    onApplyFilters(headerView.findViewById(R.id.header_open_text));
                }
                new CostLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{null});
            }
            // A transparent selector removes the default row highlight.
            listView.setSelector(new ColorDrawable(0));
            listView.setOnItemClickListener(new SearchItemClickListener(this));
            // Paging starts only after this, and onScroll needs the scroll buttons found in
            // onActivityCreated.
            listView.setOnScrollListener(this);
            // Distance sort is disabled for another city (except nearby searches) or when no
            // position is known.
            if ((app.cityId != app.currentCityId && !searchType.equals("nearby")) || (app.latitude == 0 && app.longitude == 0)) {
                disableDistanceSort();
            }
            // Home mode wires the filter rows and recounts active filters on each load.
            if (!fromSearchResults) {
                applyFilterOptions();
                refreshFilterState();
            }
            // The exclude-chains chip and its filter row appear only for cities that support it.
            if (city.isFilterChains()) {
                headerView.findViewById(R.id.header_exclude_text).setVisibility(View.VISIBLE);
                if (filtersPage != null) {
                    filtersPage.findViewById(R.id.quickies_exclude_chain).setVisibility(View.VISIBLE);
                }
            } else {
                headerView.findViewById(R.id.header_exclude_text).setVisibility(View.GONE);
                if (filtersPage != null) {
                    filtersPage.findViewById(R.id.quickies_exclude_chain).setVisibility(View.GONE);
                }
            }
            if (city.isOnlineOrderingSupport() && prefs != null && prefs.getBoolean("onlineOrderingEnabled", false)) {
                headerView.findViewById(R.id.header_ordering_text).setVisibility(View.GONE);
            } else {
                headerView.findViewById(R.id.header_ordering_text).setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns the filters' applied state into 1 or 0.
     */
    final void refreshFilterState() {
        filtersActive = filters.hasFiltersApplied() ? 1 : 0;
    }

    /**
     * Shows up to four ranked category rows with their labels; with set true it also checks the
     * row whose id matches the filters' category, bolds its label and shows its extra view for
     * rows 2 to 4. With set false it only restyles.
     */
    private void applyRankedFilters(boolean set) {
        if (rankedItems != null) {

            // Sorted with ItemIdComparator first, so the same category always lands on the same
            // toggle.
            Collections.sort(rankedItems, new ItemIdComparator());

            // at most four ranked filters are shown
            int numHires = Math.min(4, rankedItems.size());

            for (int i = 0; i < numHires; i++) {


                // Row i shows rankedItems index i; rows past the list size stay as they are.
                switch (i) {
                    case 0: {
                        ((View) rankedToggle1.getParent()).setVisibility(View.VISIBLE);
                        rankedText1.setAllCaps(false);
                        rankedText1.setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        rankedText1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                        rankedText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                        rankedText1.setText(rankedItems.get(0).getLabel(true));
                        ((LinearLayout) rankedText1.getParent()).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        ((LinearLayout) rankedText1.getParent()).getLayoutParams().height = screenWidth / 8;
                        // Row 1 has no extra view to show or hide.
                        if (set) {
                            if (filters.getCategory() == rankedItems.get(0).getId()) {
                                rankedToggle1.setChecked(true);
                                rankedText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                            } else {
                                rankedToggle1.setChecked(false);
                            }
                        }
                        break;
                    }
                    case 1: {
                        ((View) rankedToggle2.getParent()).setVisibility(View.VISIBLE);
                        rankedText2.setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        rankedText2.setAllCaps(false);
                        rankedText2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                        rankedText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                        rankedText2.setText(rankedItems.get(1).getLabel(true));
                        ((LinearLayout) rankedText2.getParent()).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        ((LinearLayout) rankedText2.getParent()).getLayoutParams().height = screenWidth / 8;
                        if (set) {
                            if (filters.getCategory() == rankedItems.get(1).getId()) {
                                rankedToggle2.setChecked(true);
                                rankedText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                                rankedExtra2.setVisibility(View.VISIBLE);
                            } else {
                                rankedToggle2.setChecked(false);
                                rankedExtra2.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                    case 2: {
                        ((View) rankedToggle3.getParent()).setVisibility(View.VISIBLE);
                        rankedText3.setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        rankedText3.setAllCaps(false);
                        rankedText3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                        rankedText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                        rankedText3.setText(rankedItems.get(2).getLabel(true));
                        ((LinearLayout) rankedText3.getParent()).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        ((LinearLayout) rankedText3.getParent()).getLayoutParams().height = screenWidth / 8;
                        if (set) {
                            if (filters.getCategory() == rankedItems.get(2).getId()) {
                                rankedToggle3.setChecked(true);
                                rankedText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                                rankedExtra3.setVisibility(View.VISIBLE);
                            } else {
                                rankedToggle3.setChecked(false);
                                rankedExtra3.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                    case 3: {
                        ((View) rankedToggle4.getParent()).setVisibility(View.VISIBLE);
                        rankedText4.setAllCaps(false);
                        rankedText4.setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        rankedText4.setText(rankedItems.get(3).getLabel(true));
                        rankedText4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                        rankedText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                        ((LinearLayout) rankedText4.getParent()).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
                        ((LinearLayout) rankedText4.getParent()).getLayoutParams().height = screenWidth / 8;
                        if (set) {
                            if (filters.getCategory() == rankedItems.get(3).getId()) {
                                rankedToggle4.setChecked(true);
                                rankedText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                                rankedExtra4.setVisibility(View.VISIBLE);
                            } else {
                                rankedToggle4.setChecked(false);
                                rankedExtra4.setVisibility(View.GONE);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Pads the sort labels, then highlights the default sort in green and bold with the rest grey:
     * distance in home mode, popularity in search-results mode, and writes that sort into the
     * filters.
     */
    public void styleSortOptions() {
        ((TextView) ((LinearLayout) sortDistanceText.getParent()).getChildAt(0)).setPadding(0, screenWidth / 80, 0, 0);
        sortDistanceText.setPadding(0, 0, 0, screenWidth / 80);
        filtersPage.findViewById(R.id.filter_sort_cost_icon).setPadding(0, screenWidth / 80, 0, 0);
        sortCostText.setPadding(0, 0, 0, screenWidth / 80);
        ((TextView) ((LinearLayout) sortPopularityText.getParent()).getChildAt(0)).setPadding(0, screenWidth / 80, 0, 0);
        sortPopularityText.setPadding(0, 0, 0, screenWidth / 80);
        ((TextView) ((LinearLayout) sortRatingText.getParent()).getChildAt(0)).setPadding(0, screenWidth / 80, 0, 0);
        sortRatingText.setPadding(0, 0, 0, screenWidth / 80);
        if (!fromSearchResults) {
            filters.setSortByDistance(true);
            distanceMode = 1;
            sortCostText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            sortPopularityText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            sortRatingText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            sortDistanceText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
            ((TextView) ((LinearLayout) sortRatingText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) ((LinearLayout) sortDistanceText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.color_green));
            sortDistanceText.setTextColor(activity.getResources().getColor(R.color.color_green));
            sortCostText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            sortRatingText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            sortPopularityText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));

        } else {
            filters.setSortByRelevance(true);
            relevanceMode = 1;
            sortCostText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            sortPopularityText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
            sortRatingText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            sortDistanceText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            ((TextView) ((LinearLayout) sortDistanceText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) ((LinearLayout) sortRatingText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            ((TextView) ((LinearLayout) sortPopularityText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.color_green));
            sortDistanceText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            sortCostText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            sortPopularityText.setTextColor(activity.getResources().getColor(R.color.color_green));
            sortRatingText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        }

    }

    @Override
    public void onDestroy() {
        // Drops marker icons cached for this screen and unregisters the upload listener added in
        // onActivityCreated.
        if (app != null && app.markerIconCache != null) {
            app.markerIconCache.clear();
        }
        UploadManager2.removeListener(this);
        // Cleared here; loadResults checks it for null before use.
        activityHelper = null;
        super.onDestroy();
    }

    private void resetSearchState() {
    }

    /**
     * The list wraps its adapter once a header is added, so the wrapped adapter is taken out
     * before being told its data changed; an adapter that is not a BaseAdapter is left alone.
     */
    private void notifyListAdapter() {
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * Sizes the header from screen fractions and sets the loader and no-data heights so that they
     * fill the visible space below the header.
     */
    public void setupHeaderLayout() {
        if (!fromSearchResults) {
            // Map controls are laid out only in home mode.
            setupMapLayout();
            headerView.findViewById(R.id.location_container).getLayoutParams().height = screenWidth * 2 / 15;
            ((LinearLayout.LayoutParams) headerView.findViewById(R.id.location_container).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
            headerView.findViewById(R.id.action_map_search).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
            headerView.findViewById(R.id.action_map_search).getLayoutParams().width = screenWidth * 2 / 15;
            headerView.findViewById(R.id.location_text).setPadding(screenWidth / 40, 0, screenWidth * 2 / 15, 0);
            headerView.findViewById(R.id.refresh_container).getLayoutParams().width = screenWidth * 2 / 15;
            headerView.findViewById(R.id.refresh_container).setPadding(screenWidth / 40, 0, screenWidth / 40, 0);
            ((RelativeLayout.LayoutParams) headerView.findViewById(R.id.refresh_container).getLayoutParams()).setMargins(screenWidth / 80, 0, screenWidth / 80, 0);
        }
        rootView.findViewById(R.id.arrow_up).setPadding(0, 0, 0, -screenWidth / 80);
        ((FlowLayout) headerView.findViewById(R.id.filter_container)).setHorizontalSpacing(screenWidth / 40);
        ((FlowLayout) headerView.findViewById(R.id.filter_container)).setVerticalSpacing(screenWidth / 80);
        ((LinearLayout.LayoutParams) headerView.findViewById(R.id.filter_above_list_container).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
        ((LinearLayout.LayoutParams) headerView.findViewById(R.id.search_results_no_results_container).getLayoutParams()).setMargins(0, screenWidth / 40, 0, 0);
        ((LinearLayout.LayoutParams) headerView.findViewById(R.id.search_rest_loc_container).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, 0);
        headerView.findViewById(R.id.search_rest_edit_text).setOnFocusChangeListener(new SearchFocusHideKeyboardListener(this));
        headerView.findViewById(R.id.filter_container).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        headerView.findViewById(R.id.location_expert_container).getLayoutParams().height = screenWidth * 3 / 20;
        headerView.findViewById(R.id.location_expert_container).setPadding(screenWidth / 40, screenWidth / 80, screenWidth / 40, screenWidth / 80);
        headerView.findViewById(R.id.search_results_no_data_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        headerView.findViewById(R.id.empty1).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        // Status bar height saved in preferences, 0 when never stored.
        int statusBarHeight = prefs.getInt("statusBarHeight", 0);
        if (!fromSearchResults) {
            // With a 1080x1920 screen, the two dimensions resolving to 144 and 138 pixels and a
            // 72-pixel status bar: 1920 - 144 - 138 - 216 - 72 - 144 - 162 = 1044 pixels.
            int height = (int) (screenHeight - activity.getResources().getDimension(R.dimen.height48) - activity.getResources().getDimension(R.dimen.height46) - (screenWidth * 2 / 10) - statusBarHeight - (screenWidth * 2 / 15) - (screenWidth * 6 / 40));
            headerView.findViewById(R.id.loading_container).getLayoutParams().height = height;
            // The no-data panel adds back the chip row and margins: 1044 + 216 + 54 + 27 + 27 =
            // 1368 pixels in that example.
            headerView.findViewById(R.id.search_results_no_data_container).getLayoutParams().height = height + (screenWidth * 2 / 10) + (screenWidth / 20) + (screenWidth / 40) + (screenWidth / 40);
            ((LinearLayout.LayoutParams) headerView.findViewById(R.id.search_results_no_data_container).getLayoutParams()).setMargins(0, screenWidth / 40, 0, 0);
        } else {
            // Search-results mode has no location row, so only the top bar, the chip row and the
            // status bar are taken off.
            int height = (int) (screenHeight - activity.getResources().getDimension(R.dimen.height48) - (screenWidth * 2 / 10) - statusBarHeight);
            headerView.findViewById(R.id.loading_container).getLayoutParams().height = height;
            headerView.findViewById(R.id.search_results_no_data_container).getLayoutParams().height = (int) (screenHeight - getResources().getDimension(R.dimen.height48) - statusBarHeight);
        }
    }

    /**
     * Looks up every filter control and styles the page header and section labels; the toggles
     * stay null until this runs, so it must precede any method that reads or resets them.
     */
    public void setupFilterPage(View view) {

        costText1 = (TextView) filtersPage.findViewById(R.id.cost_text_1);
        costText2 = (TextView) filtersPage.findViewById(R.id.cost_text_2);
        costText3 = (TextView) filtersPage.findViewById(R.id.cost_text_3);
        costText4 = (TextView) filtersPage.findViewById(R.id.cost_text_4);
        costSymbol1 = (TextView) filtersPage.findViewById(R.id.cost_symbol_1);
        costSymbol2 = (TextView) filtersPage.findViewById(R.id.cost_symbol_2);
        costSymbol3 = (TextView) filtersPage.findViewById(R.id.cost_symbol_3);
        costSymbol4 = (TextView) filtersPage.findViewById(R.id.cost_symbol_4);

        costSlab1 = filtersPage.findViewById(R.id.cost_slab_1);
        costSlab2 = filtersPage.findViewById(R.id.cost_slab_2);
        costSlab3 = filtersPage.findViewById(R.id.cost_slab_3);
        costSlab4 = filtersPage.findViewById(R.id.cost_slab_4);

        // The four ranked category rows of the category filters, each a toggle and its label.
        rankedToggle1 = (ToggleButton) filtersPage.findViewById(R.id.ranked_toggle_1);
        rankedToggle2 = (ToggleButton) filtersPage.findViewById(R.id.ranked_toggle_2);
        rankedToggle3 = (ToggleButton) filtersPage.findViewById(R.id.ranked_toggle_3);
        rankedToggle4 = (ToggleButton) filtersPage.findViewById(R.id.ranked_toggle_4);
        rankedText1 = (TextView) filtersPage.findViewById(R.id.ranked_text_1);
        rankedText2 = (TextView) filtersPage.findViewById(R.id.ranked_text_2);
        rankedText3 = (TextView) filtersPage.findViewById(R.id.ranked_text_3);
        rankedText4 = (TextView) filtersPage.findViewById(R.id.ranked_text_4);
        // The open-now row with its time, the online-ordering row, the rated and bookmarked rows,
        // each cost slab's toggle (its fourth child) and the more-filters rows.
        openTimeText = (TextView) filtersPage.findViewById(R.id.opennow_time);
        openNowToggle = (ToggleButton) filtersPage.findViewById(R.id.open_now_toggle);
        onlineOrderToggle = (ToggleButton) filtersPage.findViewById(R.id.online_order_toggle);
        ratedToggle = (ToggleButton) filtersPage.findViewById(R.id.rated_toggle);
        bookmarkedToggle = (ToggleButton) filtersPage.findViewById(R.id.bookmarked_toggle);
        // The cost toggle is the child at index 3 of each slab row, the same index onCostSlabClick
        // uses.
        costSlabToggle1 = (ToggleButton) ((LinearLayout) costSlab1).getChildAt(3);
        costSlabToggle2 = (ToggleButton) ((LinearLayout) costSlab2).getChildAt(3);
        costSlabToggle3 = (ToggleButton) ((LinearLayout) costSlab3).getChildAt(3);
        costSlabToggle4 = (ToggleButton) ((LinearLayout) costSlab4).getChildAt(3);
        featureToggle1 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_1);
        featureToggle2 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_2);
        featureToggle3 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_3);
        featureToggle4 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_4);
        featureToggle5 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_5);
        featureToggle6 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_6);
        featureToggle7 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_7);
        featureToggle8 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_8);
        featureToggle9 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_9);
        featureToggle10 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_10);
        featureToggle11 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_11);
        featureToggle12 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_12);
        featureToggle13 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_13);
        featureToggle14 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_14);
        featureToggle15 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_15);
        featureToggle16 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_16);
        featureToggle17 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_17);
        featureToggle18 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_18);
        featureToggle19 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_19);
        featureToggle20 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_20);
        featureToggle21 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_21);
        featureToggle22 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_22);
        featureToggle23 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_23);
        featureToggle24 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_24);
        featureToggle25 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_25);
        featureToggle26 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_26);
        featureToggle27 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_27);
        featureToggle28 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_28);
        featureToggle29 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_29);
        featureToggle30 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_30);
        featureToggle31 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_31);
        featureToggle32 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_32);
        featureToggle33 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_33);
        featureToggle34 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_34);
        featureToggle35 = (ToggleButton) filtersPage.findViewById(R.id.feature_toggle_35);

        // The page is as tall as the screen and starts hidden.
        view.getLayoutParams().height = screenHeight;
        view.setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_text)).setText(activity.getResources().getString(R.string.filters));
        view.findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        view.findViewById(R.id.header_button_right).getLayoutParams().width = screenWidth * 3 / 20;
        view.findViewById(R.id.header_button_right).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));
        // The left header button resets all filters.
        view.findViewById(R.id.header_button_left).setOnClickListener(new SearchResetAllListener(this));

        // The third child of the header container becomes a plain reset label with no icon or
        // background.
        RelativeLayout reset = (RelativeLayout) view.findViewById(R.id.search_filters_header_container);
        ((TextView) ((LinearLayout) reset.getChildAt(2)).getChildAt(0)).setText(R.string.reset);
        ((TextView) ((LinearLayout) reset.getChildAt(2)).getChildAt(0)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ((LinearLayout) reset.getChildAt(2)).setBackgroundColor(activity.getResources().getColor(R.color.color_transparent));

        ((LinearLayout.LayoutParams) view.findViewById(R.id.category_filters).getLayoutParams()).setMargins(0, 0, 0, 0);
        // Each section label is a twelfth of the screen width high (90 pixels at 1080) with a
        // transparent background.
        view.findViewById(R.id.sort_label).getLayoutParams().height = screenWidth / 12;
        view.findViewById(R.id.sort_label).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);
        ((TextView) view.findViewById(R.id.sort_label)).setBackgroundColor(Color.TRANSPARENT);

        view.findViewById(R.id.quickies_label).getLayoutParams().height = screenWidth / 12;
        view.findViewById(R.id.quickies_label).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);
        ((TextView) view.findViewById(R.id.quickies_label)).setBackgroundColor(Color.TRANSPARENT);

        view.findViewById(R.id.more_filters_label).getLayoutParams().height = screenWidth / 12;
        view.findViewById(R.id.more_filters_label).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);
        ((TextView) view.findViewById(R.id.more_filters_label)).setBackgroundColor(Color.TRANSPARENT);

        view.findViewById(R.id.restaurant_offers_label).getLayoutParams().height = screenWidth / 12;
        view.findViewById(R.id.restaurant_offers_label).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);
        ((TextView) view.findViewById(R.id.restaurant_offers_label)).setBackgroundColor(Color.TRANSPARENT);

        view.findViewById(R.id.category_label).getLayoutParams().height = screenWidth / 12;
        view.findViewById(R.id.category_label).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);
        ((TextView) view.findViewById(R.id.category_label)).setBackgroundColor(Color.TRANSPARENT);

        view.findViewById(R.id.cost_label).getLayoutParams().height = screenWidth / 12;
        view.findViewById(R.id.cost_label).setPadding(screenWidth / 20, 0, screenWidth / 40, 0);
        ((TextView) view.findViewById(R.id.cost_label)).setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Styles the location page header with a back arrow that closes the page; the right button
     * stays hidden.
     */
    private void setupLocationPage(View view) {

        view.getLayoutParams().height = screenHeight;
        ((RelativeLayout.LayoutParams) view.findViewById(R.id.filter_locations_header).getLayoutParams()).height = screenWidth * 3 / 20;
        view.findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

        ((TextView) view.findViewById(R.id.header_button_left)).setText("<");
        ((TextView) view.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size18));
        view.findViewById(R.id.header_button_right).getLayoutParams().width = screenWidth * 3 / 20;
        view.findViewById(R.id.header_button_right).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.header_text)).setText(R.string.select_a_location);
        view.findViewById(R.id.header_button_left).setOnClickListener(new LocationPageBackListener(this));
        view.findViewById(R.id.filter_locations_text).setPadding(screenWidth / 20, 0, 0, 0);
    }


    /**
     * Styles the cuisine page header: the left button resets the picks and the right one applies
     * them.
     */
    private void setupCuisinePage(View view) {
        view.findViewById(R.id.header_button_left).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        ((TextView) view.findViewById(R.id.header_button_left)).setText("<");
        view.findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
        view.findViewById(R.id.header_button_right).getLayoutParams().width = screenWidth * 3 / 20;
        ((TextView) view.findViewById(R.id.header_text)).setText(R.string.select_cuisines);
        ((TextView) view.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size18));
        view.findViewById(R.id.header_button_left).setOnClickListener(new SearchCuisineResetListener(this));
        view.findViewById(R.id.header_button_right).setOnClickListener(new SearchCuisineApplyListener(this));
        view.findViewById(R.id.filter_cuisines_text).setPadding(screenWidth / 20, 0, 0, 0);
        cuisineText = (TextView) view.findViewById(R.id.filter_cuisines_text);
    }

    /**
     * Slides the filters page up or down over 400 ms. It does nothing while a slide is running,
     * and it opens only when no page load is running.
     */
    public void toggleFilterPanel() {
        if (!filterAnimating) {
            if (filterSlideState == STATE_CLOSED) {
                if (loadMoreState == 0) {
                    filterAnimating = true;
                    // Brought to the front and the parent relaid out so the page draws above the
                    // list while it slides.
                    filtersPage.bringToFront();
                    ((View) filtersPage.getParent()).requestLayout();
                    ((View) filtersPage.getParent()).invalidate();

                    // Without open-now the time resets to the current time; with it, the chosen
                    // time is shown again.
                    if (!filters.isFlagged()) {
                        Calendar calendar = Calendar.getInstance();
                        timeHour = calendar.get(Calendar.HOUR_OF_DAY);
                        timeMinute = calendar.get(Calendar.MINUTE);
                        updateTimeLabel(timeHour, timeMinute);
                    } else {
                        updateTimeLabel(timeHour, timeMinute);
                    }
                    // Home mode shows the quick filters while the map is up and the sort options
                    // while the list is up; search-results mode always shows the sort options.
                    if (!fromSearchResults) {

                        if (mapMode) {
                            filtersPage.findViewById(R.id.quickies_label).setVisibility(View.VISIBLE);
                            filtersPage.findViewById(R.id.quickies_options).setVisibility(View.VISIBLE);
                            filtersPage.findViewById(R.id.sort_label).setVisibility(View.GONE);
                            filtersPage.findViewById(R.id.sort_options).setVisibility(View.GONE);
                        } else {

                            filtersPage.findViewById(R.id.quickies_label).setVisibility(View.GONE);
                            filtersPage.findViewById(R.id.quickies_options).setVisibility(View.GONE);
                            filtersPage.findViewById(R.id.sort_label).setVisibility(View.VISIBLE);
                            filtersPage.findViewById(R.id.sort_options).setVisibility(View.VISIBLE);
                        }

                    } else {
                        filtersPage.findViewById(R.id.quickies_label).setVisibility(View.GONE);
                        filtersPage.findViewById(R.id.quickies_options).setVisibility(View.GONE);
                        filtersPage.findViewById(R.id.sort_label).setVisibility(View.VISIBLE);
                        filtersPage.findViewById(R.id.sort_options).setVisibility(View.VISIBLE);
                    }

                    // Moves from a screen height below its place up to its place.
                    TranslateAnimation translate = new TranslateAnimation(0, 0, screenHeight, 0);
                    translate.setInterpolator(new FastOutSlowInInterpolator());
                    translate.setDuration(400);
                    translate.setAnimationListener(new SearchAnimationListener2(this));
                    filtersPage.startAnimation(translate);
                    // The state flips when the slide starts, so a quick second toggle reverses the
                    // new state.
                    filterSlideState = STATE_OPEN;
                }
            } else if (filterSlideState == STATE_OPEN) {
                filterAnimating = true;
                filtersPage.bringToFront();
                ((View) filtersPage.getParent()).requestLayout();
                ((View) filtersPage.getParent()).invalidate();
                // Closing moves the page down by a screen height.
                TranslateAnimation translate = new TranslateAnimation(0, 0, 0, screenHeight);
                translate.setInterpolator(new DecelerateInterpolator());
                translate.setDuration(400);
                translate.setAnimationListener(new SearchAnimationListener(this));
                filtersPage.startAnimation(translate);
                filterSlideState = STATE_CLOSED;
            }
        }
    }


    /**
     * Slides the location page in or out horizontally, offset by screenHeight pixels, over 400 ms;
     * sideAnimating blocks any other side-page slide until it is cleared.
     */
    public void toggleLocationPanel() {
        if (!sideAnimating) {
            sideAnimating = true;
            filtersLocationPage.bringToFront();
            ((View) filtersLocationPage.getParent()).requestLayout();
            ((View) filtersLocationPage.getParent()).invalidate();
            filtersLocationPage.setVisibility(View.VISIBLE);
            if (locationSlideState == STATE_CLOSED) {
                TranslateAnimation translate = new TranslateAnimation(screenHeight, 0, 0, 0);
                translate.setDuration(400);
                translate.setAnimationListener(new ShowFirstViewAnimationListener(this));
                filtersLocationPage.startAnimation(translate);
                locationSlideState = STATE_OPEN;
            } else if (locationSlideState == STATE_OPEN) {
                TranslateAnimation translate = new TranslateAnimation(0, screenHeight, 0, 0);
                translate.setDuration(400);
                translate.setAnimationListener(new HideFirstViewAnimationListener(this));
                filtersLocationPage.startAnimation(translate);
                locationSlideState = STATE_CLOSED;
            }
        }
    }

    /**
     * Slides the cuisine page the same way as the location page and shares the same sideAnimating
     * guard, so only one side page moves at a time.
     */
    public void toggleCuisinePanel() {
        if (!sideAnimating) {
            sideAnimating = true;
            filtersCuisinePage.bringToFront();
            ((View) filtersCuisinePage.getParent()).requestLayout();
            ((View) filtersCuisinePage.getParent()).invalidate();
            if (cuisineSlideState == STATE_CLOSED) {
                TranslateAnimation translate = new TranslateAnimation(screenHeight, 0, 0, 0);
                translate.setDuration(400);
                translate.setAnimationListener(new ShowSecondViewAnimationListener(this));
                filtersCuisinePage.startAnimation(translate);
                cuisineSlideState = STATE_OPEN;
            } else if (cuisineSlideState == STATE_OPEN) {
                TranslateAnimation translate = new TranslateAnimation(0, screenHeight, 0, 0);
                translate.setDuration(400);
                translate.setAnimationListener(new HideSecondViewAnimationListener(this));
                filtersCuisinePage.startAnimation(translate);
                cuisineSlideState = STATE_CLOSED;
            }
        }
    }

    /**
     * Shows the up button away from the top and the down button away from the bottom, and starts
     * the next page load near the end of the list.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (firstVisibleItem == 0) {
            scrollUpButton.setVisibility(View.GONE);
        } else {
            scrollUpButton.setVisibility(View.VISIBLE);
        }

        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            scrollDownButton.setVisibility(View.GONE);
        } else {
            scrollDownButton.setVisibility(View.VISIBLE);
        }
        // New listeners each call hold the current first and visible positions for the jump.
        scrollUpButton.setOnClickListener(new ScrollBackClickListener(this, firstVisibleItem, visibleItemCount));
        scrollDownButton.setOnClickListener(new ScrollForwardClickListener(this, firstVisibleItem, visibleItemCount));


        // Nothing to page through until rows exist.
        if (listItems == null || listItems.isEmpty()) return;
        // near the end of the list with more pages available
        if (loadMoreState == 0 && firstVisibleItem >= totalItemCount - visibleItemCount - 10 && noMorePages == 0 && totalItemCount - 10 > 0) {
            loadMoreState = 1;
            new LoadMoreTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query, searchType);
        }
        // At the very bottom of the last page the list gets a small bottom padding.
        if (loadMoreState == 0 && noMorePages == 1 && firstVisibleItem == totalItemCount - visibleItemCount) {
            listView.setPadding(0, 0, 0, screenWidth / 40);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView recyclerView, int newState) {
        // Forwards the scroll state to the row adapter when it exists.
        if (restaurantAdapter != null) {
            restaurantAdapter.onScrollStateChanged(newState);
        }

    }

    /**
     * Builds the search url for the current searchType and records offset as startIndex, which all
     * the paged urls send as &start. Page size is 20, or 50 for nearby, and tracking parameters
     * are appended last. If building throws, the exception is printed and the url built so far is
     * returned.
     */
    String buildSearchUrl(String query, String searchType, String parameter, int offset) {
        String userLoggedIn = "";
        // A logged-in user id (uid above 0) is sent as &user_id.
        if (prefs.getInt("uid", 0) > 0) {
            userLoggedIn = "&user_id=" + prefs.getInt("uid", 0);
        }
        startIndex = offset;
        String urlTemplate = "";
        try {
            // A drawn shape searches near the current position and adds the shape corners.
            if (searchType.equals(MAP_DRAW_TYPE) && polygonPoints != null) {

                if (app.currentCityId != 0 && (app.latitude != 0 || app.longitude != 0)) {
                    urlTemplate = AppUtils.BASE_URL + "search.json/near?city_id=" + app.currentCityId + "&q=" + URLEncoder.encode(query, "UTF-8") + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext()) + "&lat=" + app.latitude + "&lon=" + app.longitude;
                }

                // Corners are flattened into one comma list: (12.9, 77.6) and (13.0, 77.7) give
                // "12.9,77.6,13.0,77.7".
                int polygonCount = polygonPoints.size();
                String allPoints = "";
                for (int j = 0; j < polygonCount; j++) {
                    LatLng point = polygonPoints.get(j);
                    allPoints += Double.toString(point.latitude) + "," + Double.toString(point.longitude);
                    if (j != polygonCount - 1) {
                        allPoints += ",";
                    }
                }

                urlTemplate = urlTemplate + "&closed_polygon=" + (polygonClosed ? "true" : "false") + "&polygon_lat_lon=" + allPoints;

            } else if (searchType.equals(MAP_LOCATION_TYPE)) {

                // A point search builds the same near url plus the shape parameters.
                if (app.currentCityId != 0 && (app.latitude != 0 || app.longitude != 0)) {
                    urlTemplate = AppUtils.BASE_URL + "search.json/near?city_id=" + app.currentCityId + "&q=" + URLEncoder.encode(query, "UTF-8") + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext()) + "&lat=" + app.latitude + "&lon=" + app.longitude;
                }

                int polygonCount = polygonPoints.size();
                String allPoints = "";
                for (int j = 0; j < polygonCount; j++) {
                    LatLng point = polygonPoints.get(j);
                    allPoints += Double.toString(point.latitude) + "," + Double.toString(point.longitude);
                    if (j != polygonCount - 1) {
                        allPoints += ",";
                    }
                }

                urlTemplate = urlTemplate + "&closed_polygon=" + (polygonClosed ? "true" : "false") + "&polygon_lat_lon=" + allPoints;

            } else if (searchType.equals("ad")) {
                // Ad searches use the app's city and add the banner and slot ids.
                int cityId = app.cityId;
                urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + cityId + "&start=" + this.startIndex + "&count=" + 20 + "&" + adSearchParams + "=" + query + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext()) + "&banner_id=" + bannerId + "&slot_id=" + slotId;
            } else if (searchType.equals("promotion")) {
                // The query itself is sent as res_ids.
                urlTemplate = AppUtils.BASE_URL + "promotedrestaurants.json?res_ids=" + query + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext());
            } else if (searchType.equals("collection")) {
                // Collection searches use their own city and parameter name.
                int cityId = collectionCityId;
                urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + cityId + "&start=" + this.startIndex + "&count=" + 20 + "&" + collectionSearchParams + "=" + query + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext());
            } else if (searchType.equals("searchChain") && (entityType != null && entityType.trim().length() > 0 && entityType.equals("chain"))) {
                // Only an entity type of "chain" takes this branch; any other chain search falls
                // through to the later branches.
                int cityId = cityIdChain;
                urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + cityId + "&start=" + this.startIndex + "&count=" + 20 + "&chain_id=" + query + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext()) + "&search_params_chain=" + searchParamsChain;
                AppUtils.log("searchPAram", searchParamsChain);
            } else if (searchType.equals("special")) {
                // The parameter string is inserted as given, and the stored search coordinates are
                // always sent.
                urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + app.cityId + "&" + parameter + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + "&lat=" + searchLat + "&lon=" + searchLng + AppUtils.getUrlParams(activity.getApplicationContext());
            } else if (searchType.equals("query")) {

                // Coordinates are sent only when the browsed city is the current one and both
                // stored coordinates are non-zero.
                if (app.cityId == app.currentCityId && (searchLat != 0 && searchLng != 0)) {
                    urlTemplate = AppUtils.BASE_URL + "search.json?q=" + URLEncoder.encode(query, "UTF-8") + "&city_id=" + app.cityId + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + "&lat=" + searchLat + "&lon=" + searchLng + AppUtils.getUrlParams(activity.getApplicationContext());
                } else {
                    urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + app.cityId + "&q=" + URLEncoder.encode(query, "UTF-8") + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext());
                }

            } else if (searchType.equals("suggestion")) {
                // Suggestions follow the same coordinate rule as text queries.
                if (app.cityId == app.currentCityId && (searchLat != 0 && searchLng != 0)) {
                    urlTemplate = AppUtils.BASE_URL + "search.json?suggestion_id=" + URLEncoder.encode(suggestionId, "UTF-8") + "&start=" + this.startIndex + "&count=" + 20 + "&city_id=" + app.cityId + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + "&lat=" + searchLat + "&lon=" + searchLng + AppUtils.getUrlParams(activity.getApplicationContext());
                } else {
                    urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + app.cityId + "&suggestion_id=" + URLEncoder.encode(suggestionId, "UTF-8") + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext());
                }

            } else if (searchType.equals("nearby")) {
                // Nearby needs a current city and a position; without them the url stays empty.
                if (app.currentCityId != 0 && (app.latitude != 0 || app.longitude != 0)) {
                    urlTemplate = AppUtils.BASE_URL + "search.json/near?city_id=" + app.currentCityId + "&q=" + URLEncoder.encode(query, "UTF-8") + "&start=" + this.startIndex + "&count=" + 50 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext()) + "&lat=" + app.latitude + "&lon=" + app.longitude;
                } else {
                    urlTemplate = "";
                }


            } else if (searchType.equals("city")) {
                // City searches never send coordinates.
                urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + app.cityId + "&q=" + URLEncoder.encode(query, "UTF-8") + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext());
            } else {
                // Any other type uses the near endpoint only for the current city with a position
                // whose locality counts as a subzone of the filters.
                if (app.cityId == app.currentCityId && (searchLat != 0 || searchLng != 0) && filters.hasSubzone(app.localityId)) {
                    urlTemplate = AppUtils.BASE_URL + "search.json/near?q=" + URLEncoder.encode(query, "UTF-8") + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + "&lat=" + searchLat + "&lon=" + searchLng + "&city_id=" + app.cityId + AppUtils.getUrlParams(activity.getApplicationContext());
                } else {
                    urlTemplate = AppUtils.BASE_URL + "search.json?city_id=" + app.cityId + "&q=" + URLEncoder.encode(query, "UTF-8") + "&start=" + this.startIndex + "&count=" + 20 + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn + AppUtils.getUrlParams(activity.getApplicationContext());
                }

            }
            AppUtils.log("Get url", "url: " + urlTemplate);
            // Tracking parameters depend on whether the screen came from an ad.
            urlTemplate += AppUtils.getTrackingParams(isAd, searchScreenName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlTemplate;


    }

    /**
     * Shows a finished search: the location-expert banner, then either the rows, the empty message
     * or the offline message, and finally, on the first answer after a search, the filter options.
     * It ends by publishing hasResults.
     */
    final void showResults(boolean success, ArrayList<RestaurantDetails> restaurants, AdsLocation adsLocation, String expertTag, int suggestionCount) {

        boolean hasResults = true;
        // The expert banner needs a non-blank tag and at least one suggestion, and it shrinks the
        // loader by the banner height.
        if (expertTag != null && !expertTag.trim().equals("") && suggestionCount > 0) {
            try {
                if (headerView != null && headerView.findViewById(R.id.location_expert_container) != null) {
                    headerView.findViewById(R.id.location_expert_container).setVisibility(View.VISIBLE);
                    int statusBarHeight = prefs.getInt("statusBarHeight", 0);
                    // On a 1080-pixel screen the banner takes 162 pixels (3/20 of the width) off
                    // this height.
                    int height = (int) (screenHeight - activity.getResources().getDimension(R.dimen.height48) - screenWidth / 10 - screenWidth / 20 - statusBarHeight);
                    headerView.findViewById(R.id.loading_container).getLayoutParams().height = height - screenWidth * 3 / 20;
                    ((TextView) headerView.findViewById(R.id.expert_heading)).setText(expertTag);
                    headerView.findViewById(R.id.location_expert_container).setOnClickListener(new OpenRecommendationsClickListener(this, suggestionCount));
                } else {
                    if (headerView != null) {
                        headerView.findViewById(R.id.location_expert_container).setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        // The loader hides in every outcome.
        if (headerView != null) {
            headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
        }

        // Rows are shown only when the search succeeded and the network is still up.
        if (success && AppUtils.isNetworkAvailable(activity)) {
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.VISIBLE);

            TextView empty = (TextView) rootView.findViewById(R.id.empty1);
            // An empty answer shows the empty text; hasResults then stays true only when filters
            // are applied.
            if (restaurants.isEmpty()) {
                if (restaurantAdapter != null)
                    restaurantAdapter.notifyDataSetChanged();
                rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.VISIBLE);
                empty.setVisibility(View.VISIBLE);
                hasResults = filters.hasFiltersApplied();
                // An expand offer replaces the plain empty text when widening the area is
                // possible.
                if (expandAvailable && expandLevel != 0) {
                    AppUtils.log("Get", "Expand Results Container");
                    empty.setText(getResources().getString(R.string.expand_search_education));
                    ((TextView) rootView.findViewById(R.id.empty_icon_no_results)).setText("7");
                    rootView.findViewById(R.id.no_results_expand_search_area).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.no_results_expand_search_area).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
                    rootView.findViewById(R.id.no_results_expand_search_area_text).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
                    rootView.findViewById(R.id.no_results_expand_search_area_text).setOnClickListener(new RetrySearchClickListener(this));
                } else {
                    // The empty text differs depending on whether filters narrowed the search.
                    if (filters.hasFiltersApplied()) {
                        AppUtils.log("Get", "Filter Applied");
                        rootView.findViewById(R.id.no_results_expand_search_area).setVisibility(View.GONE);
                        ((TextView) rootView.findViewById(R.id.empty_icon_no_results)).setText("7");
                        empty.setText(activity.getResources().getString(R.string.search_no_results));
                        empty.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        AppUtils.log("Get", "Filter Not Applied");
                        ((TextView) rootView.findViewById(R.id.empty_icon_no_results)).setText("7");
                        rootView.findViewById(R.id.no_results_expand_search_area).setVisibility(View.GONE);
                        empty.setText(activity.getResources().getString(R.string.no_results));
                        empty.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            } else {
                // A non-empty answer hides both empty panels.
                rootView.findViewById(R.id.search_results_container).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);

                // A full page of 20 allows another page; 13 rows mark the last page.
                if (restaurants.size() < PAGE_LIMIT) {
                    noMorePages = 1;
                } else {
                    noMorePages = 0;
                }

                this.restaurants = restaurants;
                adSections = adsLocation.getAdCategorySections();
                // Ad sections are merged into the rows at their positions.
                listItems = buildListItems();
                restaurantAdapter = new RestaurantDetailsAdapter(this, activity.getApplicationContext(), R.layout.restaurant_details, listItems);
                // Each restaurant gets its distance from the app's current position; searchLat and
                // searchLng are meanwhile overwritten from the lat1 and lon1 preferences, 0 when
                // absent.
                for (RestaurantDetails restaurant : this.restaurants) {
                    float[] distance = new float[2];
                    searchLat = Double.parseDouble(prefs.getString("lat1", "0"));
                    searchLng = Double.parseDouble(prefs.getString("lon1", "0"));
                    Location.distanceBetween(app.latitude, app.longitude, restaurant.getLatitude(), restaurant.getLongitude(), distance);
                    // metres below 1000, kilometres from 1000 up
                    restaurant.setDistanceFromLoc(AppUtils.formatDistance(distance[0], false));
                }
                // The list is given a RestaurantListAdapter over the restaurants of this answer
                // with the current city.
                RestaurantListAdapter adapter = new RestaurantListAdapter(getActivity(), this.restaurants, null, city);

                listView.setAdapter(adapter);
                if (firstPage) {
                    firstPage = false;
                }
                hasResults = true;
            }

        } else if (!AppUtils.isNetworkAvailable(activity)) {
            // Offline, the chips hide and the no-internet text shows; hasResults follows the
            // applied filters.
            hasResults = filters.hasFiltersApplied();
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.no_internet_message);
            rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
        } else {
            // A failed search with network shows the empty panel.
            TextView empty = (TextView) rootView.findViewById(R.id.empty1);
            rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.VISIBLE);
            empty.setVisibility(View.VISIBLE);
        }

        // Done once: the first answer of these search types applies the filter options and counts
        // the active filters.
        if (firstTimeFromSearch && (searchType.equals("query") || searchType.equals("suggestion") || searchType.equals("city") || searchType.equals("searchChain") || searchType.equals("collection") || searchType.equals("ad"))) {
            AppUtils.log("FirstTimeFromSearch", "Applying Filters");
            applyFilterOptions();
            refreshFilterState();
            firstTimeFromSearch = false;
            if (filters.hasFiltersApplied()) {
                hasResults = true;
            }
        }
        this.hasResults = hasResults;


    }

    /**
     * Slides the map's restaurant list down over 300 ms; listSlidOut keeps a second call from
     * repeating the slide.
     */
    public void hideRestaurantList() {
        if (!listSlidOut) {
            listSlidOut = true;
            mapListVisible = false;
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
            animation.setDuration(300);
            rootView.findViewById(R.id.map_rest_list_subcontainer).startAnimation(animation);
            animation.setAnimationListener(new SlideOutEndListener(this));
        }
    }

    // interleaves ad sections into the restaurant list at their positions
    private ArrayList<Object> buildListItems() {
        ArrayList<Object> items = new ArrayList<Object>();
        if (adSections == null || adSections.isEmpty() || restaurants == null) {
            items.addAll(restaurants);
            return items;
        }
        // Positions count restaurants: r0..r4 with sections at 2 and 4 give r0, r1, S1, r2, r3,
        // S2, r4; with ascending positions each restaurant appears once, and a position past the
        // end still adds its section.
        int index = 0;
        for (AdCategorySection section : adSections) {
            int position = section.getPosition();
            for (int i = index; i < position; i++) {
                if (restaurants.size() > i) {
                    items.add(restaurants.get(i));
                }
            }
            items.add(section);
            index = position;
        }
        // Restaurants after the last section position are appended in order.
        for (int i = index; i < restaurants.size(); i++) {
            items.add(restaurants.get(i));
        }
        return items;
    }

    @Override
    public void onResume() {
        // In location states 0 and 1 a refresh always starts; in any other state only when 900
        // seconds or more have passed since the app last saw a position (1000 then 1900
        // qualifies).
        super.onResume();
        resumed = true;
        if (app.locationState != 1 && app.locationState != 0) {
            long currentTime = System.currentTimeMillis() / 1000;
            if (currentTime - app.lastSeenTime >= 900L) {
                startLocationRefresh(false);
            }
        } else {
            startLocationRefresh(false);
        }
    }

    /**
     * Pads the bottom by a fortieth of the screen width.
     */
    final void setBottomPadding(View view) {
        view.setPadding(0, 0, 0, screenWidth / 40);
    }

    /**
     * Pads the right by a fifth of the screen width.
     */
    final void setRightPadding(View view) {
        view.setPadding(0, 0, screenWidth / 5, 0);
    }

    /**
     * autoDetect is set before the check starts so the check uses it.
     */
    public void startLocationRefresh(boolean forceRefresh) {
        app.locationUpdater.autoDetect = forceRefresh;
        app.startLocationCheck(activity);
    }

    /**
     * Unchecks every other slab, clears the budget, then flips the clicked slab; the new slab
     * number is applied only on the next onApplyFilters.
     */
    public void onCostSlabClick(View view) {
        if (view.getId() != R.id.cost_slab_1) {
            costSlabToggle1.setChecked(false);
        }
        if (view.getId() != R.id.cost_slab_2) {
            costSlabToggle2.setChecked(false);
        }
        if (view.getId() != R.id.cost_slab_3) {
            costSlabToggle3.setChecked(false);
        }
        if (view.getId() != R.id.cost_slab_4) {
            costSlabToggle4.setChecked(false);
        }
        // The budget is cleared here; a checked slab sets costSlab, which onApplyFilters applies.
        filters.setBudgetBracket(0);
        costSlab = 0;
        // The slab's toggle is its child at index 3; its state is flipped by hand rather than read
        // from the click.
        ToggleButton tButton = (ToggleButton) ((LinearLayout) view).getChildAt(3);
        boolean isChecked = tButton.isChecked() ? false : true;
        tButton.setChecked(isChecked);
        // Clicking slab 3 while unchecked sets costSlab to 3; clicking it again unchecks it and
        // leaves costSlab at 0.
        if (isChecked) {
            costSlab = view.getId() == R.id.cost_slab_1 ? 1 : view.getId() == R.id.cost_slab_2 ? 2
                    : view.getId() == R.id.cost_slab_3 ? 3 : 4;
        }
        refreshCostLabels();
    }

    void refreshCostLabels() {

    }

    /**
     * In home mode, reloads when the position has moved more than 0.2 from the searched one, or
     * when an empty panel shows and no page is loading; a position with no current city shows the
     * unavailable state instead.
     */
    @Override
    public void onLocationUpdated(Location location) {
        AppUtils.log("callback", "onCoordinatesIdentified");
        if (!fromSearchResults && isAdded()) {
            if (app.currentCityId != 0) {
                // && binds tighter than ||, so movement alone reloads even during a page load.
                if (AppUtils.getDistance(app.latitude, app.longitude, searchLat, searchLng) > 0.2
                        || (rootView.findViewById(R.id.search_results_no_data_container).getVisibility() == View.VISIBLE
                        || rootView.findViewById(R.id.search_results_no_results_container).getVisibility() == View.VISIBLE) && loadMoreState == 0) {
                    searchLat = app.latitude;
                    searchLng = app.longitude;
                    city = app.getCityById(app.currentCityId);
                    // Cleared so loadResults treats the pending load as free to start.
                    loadInFlight = false;
                    loadResults();
                }
            } else {
                ((TextView) headerView.findViewById(R.id.location_text)).setText(R.string.cold_not_identify_location);
                ((TextView) rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.non_zomato_city);
                rootView.findViewById(R.id.search_results_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
                rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Starts a forced location check with a spinning icon; refreshing blocks repeat taps until a
     * location callback clears it.
     */
    public void refreshLocation() {
        if (!fromSearchResults && isAdded() && !refreshing) {
            refreshing = true;
            startLocationRefresh(true);
            startRefreshAnimation();
        }
    }

    /**
     * Spins the refresh icon around its centre every 500 ms until stopRefreshAnimation cancels it.
     */
    private void startRefreshAnimation() {
        if (!fromSearchResults && isAdded()) {
            View refreshIcon = headerView.findViewById(R.id.refresh_icon);
            RotateAnimation animation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            animation.setRepeatCount(Animation.INFINITE);
            animation.setDuration(500L);
            refreshIcon.startAnimation(animation);
        }
    }

    /**
     * Cancels the spin if one is attached to the refresh icon.
     */
    final void stopRefreshAnimation() {
        if (!fromSearchResults && isAdded()) {
            Animation animation = headerView.findViewById(R.id.refresh_icon).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    /**
     * In home mode, shows the identified location, stops the spinner and reloads the results at
     * the new position.
     */
    @Override
    public void onLocationIdentified() {
        AppUtils.log("callback", "onlocationidentified");
        if (!fromSearchResults && isAdded()) {
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.VISIBLE);
            headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            try {
                String currentLocation = app.location.contains(app.currentLocalityName) ? app.location : app.location + ", " + app.currentLocalityName;
                ((TextView) headerView.findViewById(R.id.location_text)).setText(currentLocation);
                ((TextView) rootView.findViewById(R.id.map_search_edit_text)).setText(currentLocation);
            } catch (Exception ignored) {
            }
            stopRefreshAnimation();
            refreshing = false;
            // Read as (not "loc" and moved more than 0.2) or (rootView set and no page loading);
            // with a root view present, any call while idle reloads whatever the distance.
            if (!locationText.equals("loc") && AppUtils.getDistance(app.latitude, app.longitude, searchLat, searchLng) > 0.2 || rootView != null && loadMoreState == 0) {
                searchLat = app.latitude;
                searchLng = app.longitude;
                city = app.getCityById(app.currentCityId);
                loadInFlight = false;
                loadResults();
            }
        }
    }

    /**
     * In home mode, clears all rows, hides loaders and shows the could-not-identify message with
     * the no-data panel.
     */
    @Override
    public void onLocationUnavailable() {
        AppUtils.log("callback", "onlocationnotidentified");
        if (!fromSearchResults && isAdded()) {
            searchLat = 0.0;
            searchLng = 0.0;
            // The rows are cleared in place and both adapters told, including the list's wrapped
            // one.
            if (listItems != null && restaurantAdapter != null) {
                listItems.clear();
                if (restaurants != null) {
                    restaurants.clear();
                }
                if (adSections != null) {
                    adSections.clear();
                }
                restaurantAdapter.notifyDataSetChanged();
                notifyListAdapter();
            }
            rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            ((TextView) headerView.findViewById(R.id.location_text)).setText(R.string.cold_not_identify_location);
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.non_zomato_city);
            stopRefreshAnimation();
            refreshing = false;
            rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new city resets every filter and control, then reloads from the new position and city.
     */
    @Override
    public void onDifferentCity() {
        AppUtils.log("callback", "ondifferntcity");
        if (!fromSearchResults && isAdded()) {
            try {
                String currentLocation = app.location.contains(app.currentLocalityName) ? app.location : app.location + ", " + app.currentLocalityName;
                ((TextView) headerView.findViewById(R.id.location_text)).setText(currentLocation);
                ((TextView) rootView.findViewById(R.id.map_search_edit_text)).setText(currentLocation);
            } catch (Exception ignored) {
            }
            stopRefreshAnimation();
            refreshing = false;
            rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            searchLat = app.latitude;
            searchLng = app.longitude;
            city = app.getCityById(app.currentCityId);
            filters.reset();
            resetFilters();
            refreshFilterState();
            loadInFlight = false;
            loadResults();
        }
    }

    /**
     * Location turned off: clears the rows, shows the location-not-enabled message and asks the
     * activity for confirmation; the activity must be a Home.
     */
    @Override
    public void onLocationReset() {
        AppUtils.log("callback", "locationnotenabled");
        if (!fromSearchResults && isAdded()) {
            searchLat = 0.0;
            searchLng = 0.0;
            if (listItems != null && restaurantAdapter != null) {
                listItems.clear();
                if (restaurants != null) {
                    restaurants.clear();
                }
                if (adSections != null) {
                    adSections.clear();
                }
                restaurantAdapter.notifyDataSetChanged();
                notifyListAdapter();
            }
            rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            ((TextView) headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location);
            rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.location_not_enabled);
            stopRefreshAnimation();
            refreshing = false;
            rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            ((Home) activity).showConfirmDialog(0, 1, 0);
        }
    }

    /**
     * A timed-out lookup clears the rows, posts errorRunnable to the UI thread and shows the error
     * message.
     */
    @Override
    public void onLocationInterrupted() {
        AppUtils.log("callback", "locationtimedout");
        if (!fromSearchResults && isAdded()) {
            searchLat = 0.0;
            searchLng = 0.0;
            if (listItems != null && restaurantAdapter != null) {
                listItems.clear();
                if (restaurants != null) {
                    restaurants.clear();
                }
                if (adSections != null) {
                    adSections.clear();
                }
                restaurantAdapter.notifyDataSetChanged();
                notifyListAdapter();
            }
            rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            activity.runOnUiThread(errorRunnable);
            stopRefreshAnimation();
            rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.error_message);
        }
    }

    /**
     * A geocoding failure clears the rows, posts errorRunnable and shows the no-internet message.
     */
    @Override
    public void onGeocodeError() {
        AppUtils.log("callback", "onnetworkerror");
        if (!fromSearchResults && isAdded()) {
            searchLat = 0.0;
            searchLng = 0.0;
            if (listItems != null && restaurantAdapter != null) {
                listItems.clear();
                if (restaurants != null) {
                    restaurants.clear();
                }
                if (adSections != null) {
                    adSections.clear();
                }
                restaurantAdapter.notifyDataSetChanged();
                notifyListAdapter();
            }
            rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            rootView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            activity.runOnUiThread(errorRunnable);
            stopRefreshAnimation();
            rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.no_internet_message);
        }
    }

    private void updateTimeLabel(int hour, int minute) {
        // Hours and minutes are zero-padded, so 9 and 5 show as "09:05".
        openTimeText.setText(formatTime(hour) + ":" + formatTime(minute));
        openTimeText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
        String label = openTimeText.getText().toString();
        if (openAtLabel != label && openAtLabel != "") {
            ((TextView) ((LinearLayout) openTimeText.getParent().getParent()).getChildAt(1)).setText(R.string.FILTER_OPEN_AT);
            openAtLabel = "";
        }
    }

    /**
     * Pads single digits with a leading zero: 7 gives "07", 12 stays "12".
     */
    private String formatTime(int time) {
        return time >= 10 ? String.valueOf(time) : "0" + String.valueOf(time);

    }

    /**
     * Returns every control and the filters to defaults: the current time, no locality or cuisine
     * picks, no ranked category or budget, and all the rated, bookmarked, open-now, online-order
     * and feature toggles off. Each toggle is restyled after it is unchecked.
     */
    void resetFilters() {
        Calendar calendar = Calendar.getInstance();
        timeHour = calendar.get(Calendar.HOUR_OF_DAY);
        timeMinute = calendar.get(Calendar.MINUTE);
        updateTimeLabel(timeHour, timeMinute);
        filters.reset();
        if (localityAdapter != null) {
            localityAdapter.notifyDataSetChanged();
            selectedLocalities.clear();
        }
        if (cuisineAdapter != null) {
            cuisineAdapter.notifyDataSetChanged();
            selectedNames.clear();
        }
        rankedToggle1.setChecked(false);
        rankedToggle2.setChecked(false);
        rankedToggle3.setChecked(false);
        rankedToggle4.setChecked(false);
        ((View) rankedToggle1.getParent()).setBackgroundResource(R.drawable.feedback_ripple);
        ((View) rankedToggle2.getParent()).setBackgroundResource(R.drawable.feedback_ripple);
        ((View) rankedToggle3.getParent()).setBackgroundResource(R.drawable.feedback_ripple);
        ((View) rankedToggle4.getParent()).setBackgroundResource(R.drawable.feedback_ripple);
        // With false, only the ranked labels are restyled; the toggles were unchecked just above.
        applyRankedFilters(false);
        costSlab1.setBackgroundResource(R.drawable.feedback_ripple);
        costSlab2.setBackgroundResource(R.drawable.feedback_ripple);
        costSlab3.setBackgroundResource(R.drawable.feedback_ripple);
        costSlab4.setBackgroundResource(R.drawable.feedback_ripple);
        costSlabToggle1.setChecked(false);
        costSlabToggle2.setChecked(false);
        costSlabToggle3.setChecked(false);
        costSlabToggle4.setChecked(false);
        refreshCostLabels();
        // These rows are RelativeLayouts whose child at index 1 shows the state glyph.
        ratedToggle.setChecked(false);
        ((TextView) ((RelativeLayout) ratedToggle.getParent()).getChildAt(1)).setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
        ((TextView) ((RelativeLayout) ratedToggle.getParent()).getChildAt(1)).setText("\u00d7");
        ((TextView) ((RelativeLayout) ratedToggle.getParent()).getChildAt(1)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        bookmarkedToggle.setChecked(false);
        ((TextView) ((RelativeLayout) bookmarkedToggle.getParent()).getChildAt(1)).setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
        ((TextView) ((RelativeLayout) bookmarkedToggle.getParent()).getChildAt(1)).setText("\u00d7");
        ((TextView) ((RelativeLayout) bookmarkedToggle.getParent()).getChildAt(1)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        // The open-now row is a LinearLayout: child 1 is the label and child 4 the glyph.
        openNowToggle.setChecked(false);
        ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(1)).setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
        ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(4)).setText("\u00d7");
        ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(4)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        onlineOrderToggle.setChecked(false);
        ((TextView) ((LinearLayout) onlineOrderToggle.getParent()).getChildAt(4)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
        ((TextView) ((LinearLayout) onlineOrderToggle.getParent()).getChildAt(4)).setText("\u00d9");
        ((TextView) ((LinearLayout) onlineOrderToggle.getParent()).getChildAt(1)).setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
        // Each feature toggle is unchecked and then restyled so its glyph matches.
        featureToggle2.setChecked(false);
        styleFilterToggle(featureToggle2);
        featureToggle4.setChecked(false);
        styleFilterToggle(featureToggle4);
        featureToggle5.setChecked(false);
        styleFilterToggle(featureToggle5);
        featureToggle6.setChecked(false);
        styleFilterToggle(featureToggle6);
        featureToggle7.setChecked(false);
        styleFilterToggle(featureToggle7);
        featureToggle8.setChecked(false);
        styleFilterToggle(featureToggle8);
        featureToggle9.setChecked(false);
        styleFilterToggle(featureToggle9);
        featureToggle10.setChecked(false);
        styleFilterToggle(featureToggle10);
        featureToggle11.setChecked(false);
        styleFilterToggle(featureToggle11);
        featureToggle12.setChecked(false);
        styleFilterToggle(featureToggle12);
        featureToggle13.setChecked(false);
        styleFilterToggle(featureToggle13);
        featureToggle14.setChecked(false);
        styleFilterToggle(featureToggle14);
        featureToggle16.setChecked(false);
        styleFilterToggle(featureToggle16);
        featureToggle3.setChecked(false);
        styleFilterToggle(featureToggle3);
        featureToggle1.setChecked(false);
        styleFilterToggle(featureToggle1);
        featureToggle15.setChecked(false);
        styleFilterToggle(featureToggle15);
        featureToggle17.setChecked(false);
        styleFilterToggle(featureToggle17);
        featureToggle18.setChecked(false);
        styleFilterToggle(featureToggle18);
        featureToggle19.setChecked(false);
        styleFilterToggle(featureToggle19);
        featureToggle20.setChecked(false);
        styleFilterToggle(featureToggle20);
        featureToggle21.setChecked(false);
        styleFilterToggle(featureToggle21);
        featureToggle22.setChecked(false);
        styleFilterToggle(featureToggle22);
        featureToggle23.setChecked(false);
        styleFilterToggle(featureToggle23);
        featureToggle24.setChecked(false);
        styleFilterToggle(featureToggle24);
        featureToggle25.setChecked(false);
        styleFilterToggle(featureToggle25);
        featureToggle26.setChecked(false);
        styleFilterToggle(featureToggle26);
        featureToggle27.setChecked(false);
        styleFilterToggle(featureToggle27);
        featureToggle28.setChecked(false);
        styleFilterToggle(featureToggle28);
        featureToggle29.setChecked(false);
        styleFilterToggle(featureToggle29);
        featureToggle30.setChecked(false);
        styleFilterToggle(featureToggle30);
        featureToggle31.setChecked(false);
        styleFilterToggle(featureToggle31);
        featureToggle32.setChecked(false);
        styleFilterToggle(featureToggle32);
        featureToggle33.setChecked(false);
        styleFilterToggle(featureToggle33);
        featureToggle34.setChecked(false);
        styleFilterToggle(featureToggle34);
        featureToggle35.setChecked(false);
        styleFilterToggle(featureToggle35);
    }

    /**
     * Turns the ids in cuisineFilters into the cuisine page's labels, copies them into
     * selectedNames and previousNames, and moves the picked cuisines to the top of the list; any
     * exception leaves the selection as it was.
     */
    public void rebuildCuisineSelection() {
        try {
            if (cuisineAdapter != null) {
                selectedLabels.clear();
                for (int i = 0; i < cuisineFilters.getCuisineIds().size(); i++) {
                    selectedLabels.add(cuisineAdapter.getItemById(cuisineFilters.getCuisineIds().get(i).intValue()));
                }
                if (selectedLabels != null && selectedLabels.size() > 0) {
                    // The name of a label is the part before its first colon, so "A:1" gives "A".
                    String first = selectedLabels.get(0);
                    String joined = (String) (first.indexOf(":") > -1 ? first.subSequence(0, first.indexOf(":")) : "");
                    for (int i = 1; i < selectedLabels.size(); i++) {
                        String next = selectedLabels.get(i);
                        joined = joined + ", " + next.subSequence(0, next.indexOf(":"));
                    }
                    selectedNames.clear();
                    // Independent copies, so later edits to one list do not change the others.
                    selectedNames = (ArrayList<String>) selectedLabels.clone();
                    previousNames.clear();
                    previousNames = (ArrayList<String>) selectedNames.clone();
                    cuisineAdapter.moveSelectedCuisinesToTop();
                    cuisineAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Redraws the filters page from the filters object: the highlighted sort, the ranked category,
     * the budget slab, open-now, the rated and bookmarked rows and every feature toggle, then puts
     * back the last applied cuisine and locality picks. Any exception stops the redraw where it
     * happened.
     */
    public void applyFilterStyles() {
        try {

            // Highlight order is distance, then cost sort, then minimum rating, then relevance;
            // the first match is green and bold.
            if (filters.isSortByDistance()) {
                ((TextView) ((LinearLayout) sortDistanceText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.color_green));
                sortDistanceText.setTextColor(activity.getResources().getColor(R.color.color_green));
                sortDistanceText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                ((TextView) ((LinearLayout) sortPopularityText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortPopularityText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortPopularityText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) ((LinearLayout) sortRatingText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortRatingText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortRatingText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortCostText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortCostText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            } else if (filters.getCostSort() != 0) {
                // Distance is restyled only for non-nearby searches in the current city, where it
                // is enabled.
                if (!searchType.equals("nearby") && app.cityId == app.currentCityId) {
                    ((TextView) ((LinearLayout) sortDistanceText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    sortDistanceText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    sortDistanceText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                }
                ((TextView) ((LinearLayout) sortPopularityText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortPopularityText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortPopularityText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) ((LinearLayout) sortRatingText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortRatingText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortRatingText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity.getResources().getColor(R.color.color_green));
                sortCostText.setTextColor(activity.getResources().getColor(R.color.color_green));
                sortCostText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
            } else if (filters.getMinRating() != 0) {
                ((TextView) ((LinearLayout) sortRatingText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.color_green));
                sortRatingText.setTextColor(activity.getResources().getColor(R.color.color_green));
                sortRatingText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                if (!searchType.equals("nearby") && app.cityId == app.currentCityId) {
                    ((TextView) ((LinearLayout) sortDistanceText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    sortDistanceText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    sortDistanceText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                }
                ((TextView) ((LinearLayout) sortPopularityText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortPopularityText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortPopularityText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortCostText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortCostText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            } else if (filters.isSortByRelevance()) {
                ((TextView) ((LinearLayout) sortPopularityText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(R.color.color_green));
                sortPopularityText.setTextColor(activity.getResources().getColor(R.color.color_green));
                sortPopularityText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                ((TextView) ((LinearLayout) sortRatingText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortRatingText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortRatingText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                if (!searchType.equals("nearby") && app.cityId == app.currentCityId) {
                    ((TextView) ((LinearLayout) sortDistanceText.getParent()).getChildAt(0)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    sortDistanceText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    sortDistanceText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                }
                ((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortCostText.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                sortCostText.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
            }

            // Category 0 means no ranked filter, so all four rows are unchecked and plain.
            if (filters.getCategory() == 0) {
                rankedToggle1.setChecked(false);
                rankedToggle2.setChecked(false);
                rankedToggle3.setChecked(false);
                rankedToggle4.setChecked(false);
                rankedText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                rankedText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                rankedText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                rankedText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));

                rankedText1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                rankedText2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                rankedText3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                rankedText4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));

            } else {
                // Otherwise the first ranked item whose id matches is checked and bolded; the size
                // checks keep short lists from being read past their end.
                if (rankedItems != null && rankedItems.size() > 0 && rankedItems.get(0) != null && filters.getCategory() == rankedItems.get(0).getId()) {
                    rankedToggle1.setChecked(true);
                    rankedText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));

                    rankedText1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));

                    rankedText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                } else if (rankedItems != null && rankedItems.size() > 1 && rankedItems.get(1) != null && filters.getCategory() == rankedItems.get(1).getId()) {
                    rankedToggle2.setChecked(true);
                    rankedText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));

                    rankedText2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));

                    rankedText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                } else if (rankedItems != null && rankedItems.size() > 2 && rankedItems.get(2) != null && filters.getCategory() == rankedItems.get(2).getId()) {
                    rankedToggle3.setChecked(true);
                    rankedText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));

                    rankedText3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));

                    rankedText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                } else if (rankedItems != null && rankedItems.size() > 3 && rankedItems.get(3) != null && filters.getCategory() == rankedItems.get(3).getId()) {
                    rankedToggle4.setChecked(true);
                    rankedText4.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));

                    rankedText4.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText3.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText2.setTextColor(activity.getResources().getColor(ZTextView.greyColor));
                    rankedText1.setTextColor(activity.getResources().getColor(ZTextView.greyColor));

                    rankedText3.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText2.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                    rankedText1.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                }
            }
            // Budget 1 to 4 checks that slab; 0 unchecks all four.
            int budget = filters.getBudgetBracket();
            if (budget == 0) {
                costSlabToggle1.setChecked(false);
                costSlabToggle2.setChecked(false);
                costSlabToggle3.setChecked(false);
                costSlabToggle4.setChecked(false);
            } else {
                if (budget == 1) {
                    costSlabToggle1.setChecked(true);
                } else if (budget == 2) {
                    costSlabToggle2.setChecked(true);
                } else if (budget == 3) {
                    costSlabToggle3.setChecked(true);
                } else if (budget == 4) {
                    costSlabToggle4.setChecked(true);
                }
            }

            refreshCostLabels();

            // Open-now follows the filters' flag, and its row glyph and label weight follow the
            // toggle.
            openNowToggle.setChecked(filters.isFlagged());

            if (openNowToggle.isChecked()) {
                String title = ((TextView) ((LinearLayout) openNowToggle.getParent()).findViewById(R.id.opennow_time)).getText().toString();
                title = title.replace(":", "");
                ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(1)).setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(4)).setText("\u00d9");
                ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(4)).setTextColor(activity.getResources().getColor(R.color.color_green));
            } else {
                ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(1)).setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(4)).setText("\u00d7");
                ((TextView) ((LinearLayout) openNowToggle.getParent()).getChildAt(4)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));

            }

            // Rated and bookmarked keep their own checked state; only their glyph and weight are
            // redrawn.
            if (ratedToggle.isChecked()) {
                ratedToggle.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                ((TextView) ((RelativeLayout) ratedToggle.getParent()).getChildAt(1)).setText("\u00d9");
                ((TextView) ((RelativeLayout) ratedToggle.getParent()).getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.color_green));
            } else {
                ratedToggle.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) ((RelativeLayout) ratedToggle.getParent()).getChildAt(1)).setText("\u00d7");
                ((TextView) ((RelativeLayout) ratedToggle.getParent()).getChildAt(1)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            }

            if (bookmarkedToggle.isChecked()) {
                bookmarkedToggle.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Bold));
                ((TextView) ((RelativeLayout) bookmarkedToggle.getParent()).getChildAt(1)).setText("\u00d9");
                ((TextView) ((RelativeLayout) bookmarkedToggle.getParent()).getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.color_green));
            } else {
                bookmarkedToggle.setTypeface(FontCache.getTypeface(activity.getApplicationContext(), FontStyle.Regular));
                ((TextView) ((RelativeLayout) bookmarkedToggle.getParent()).getChildAt(1)).setText("\u00d7");
                ((TextView) ((RelativeLayout) bookmarkedToggle.getParent()).getChildAt(1)).setTextColor(activity.getResources().getColor(ZTextView.greyColor));
            }

            // Each feature toggle's glyph and weight are refreshed from its own checked state.
            styleFilterToggle(this.featureToggle16);
            styleFilterToggle(this.featureToggle4);
            styleFilterToggle(this.featureToggle5);
            styleFilterToggle(this.featureToggle6);
            styleFilterToggle(this.featureToggle7);
            styleFilterToggle(this.featureToggle8);
            styleFilterToggle(this.featureToggle9);
            styleFilterToggle(this.featureToggle10);
            styleFilterToggle(this.featureToggle11);
            styleFilterToggle(this.featureToggle12);
            styleFilterToggle(this.featureToggle13);
            styleFilterToggle(this.featureToggle14);
            styleFilterToggle(this.featureToggle2);
            styleFilterToggle(this.featureToggle3);
            styleFilterToggle(this.featureToggle1);
            styleFilterToggle(this.featureToggle15);
            styleFilterToggle(this.featureToggle17);
            styleFilterToggle(this.featureToggle18);
            styleFilterToggle(this.featureToggle19);
            styleFilterToggle(this.featureToggle20);
            styleFilterToggle(this.featureToggle21);
            styleFilterToggle(this.featureToggle22);
            styleFilterToggle(this.featureToggle23);
            styleFilterToggle(this.featureToggle24);
            styleFilterToggle(this.featureToggle25);
            styleFilterToggle(this.featureToggle26);
            styleFilterToggle(this.featureToggle27);
            styleFilterToggle(this.featureToggle28);
            styleFilterToggle(this.featureToggle29);
            styleFilterToggle(this.featureToggle30);
            styleFilterToggle(this.featureToggle31);
            styleFilterToggle(this.featureToggle32);
            styleFilterToggle(this.featureToggle33);
            styleFilterToggle(this.featureToggle34);
            styleFilterToggle(this.featureToggle35);


            // Picks not yet applied are dropped: the cuisine picks come back from the applied
            // selectedLabels.
            selectedNames.clear();
            selectedNames = (ArrayList<String>) selectedLabels.clone();
            if (selectedNames != null && selectedNames.size() > 0) {
                String selected = selectedNames.get(0);
                if (selected != null && selected.trim().length() > 0) {
                    String joined = (String) selected.subSequence(0, selected.indexOf(":"));
                    for (int i = 1; i < selectedNames.size(); i++) {
                        String next = selectedNames.get(i);
                        joined = joined + ", " + next.subSequence(0, next.indexOf(":"));
                    }
                }
            }
            // Locality picks come back from the last applied list the same way.
            selectedLocalities.clear();
            selectedLocalities = (ArrayList<String>) previousLocalities.clone();
            if (selectedLocalities != null && selectedLocalities.size() > 0) {
                String selected = selectedLocalities.get(0);
                selected.subSequence(0, selected.indexOf(":"));
            }
        } catch (Exception ignored) {
        }
    }

    final void updateQuickFilterStyles() {

        // The rating chip is active only when the minimum rating is exactly 3.5.
        if (filters.getMinRating() == 3.5) {
            ((TextView) headerView.findViewById(R.id.header_rating_text)).setTextColor(getResources().getColor(R.color.color_white));
            headerView.findViewById(R.id.header_rating_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
            ((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setText("\u00d9");
            ((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setTextColor(getResources().getColor(R.color.color_green));
            ((TextView) filtersPage.findViewById(R.id.quickies_rated_text)).setTextColor(getResources().getColor(R.color.color_green));
        } else {
            ((TextView) headerView.findViewById(R.id.header_rating_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            headerView.findViewById(R.id.header_rating_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
            ((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setText("\u00d7");
            ((TextView) filtersPage.findViewById(R.id.quickies_rated_icon)).setTextColor(getResources().getColor(ZTextView.greyColor));
            ((TextView) filtersPage.findViewById(R.id.quickies_rated_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
        }

        // Each quick chip turns white on the active background when its filter is on, and the
        // matching row on the filters page shows the green glyph and text.
        if (filters.isFlagged()) {
            ((TextView) headerView.findViewById(R.id.header_open_text)).setTextColor(getResources().getColor(R.color.color_white));
            headerView.findViewById(R.id.header_open_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
            ((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setText("\u00d9");
            ((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setTextColor(getResources().getColor(R.color.color_green));
            ((TextView) filtersPage.findViewById(R.id.quickies_open_now_text)).setTextColor(getResources().getColor(R.color.color_green));

        } else {
            ((TextView) headerView.findViewById(R.id.header_open_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            headerView.findViewById(R.id.header_open_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
            ((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setText("\u00d7");
            ((TextView) filtersPage.findViewById(R.id.quickies_open_now_icon)).setTextColor(getResources().getColor(ZTextView.greyColor));
            ((TextView) filtersPage.findViewById(R.id.quickies_open_now_text)).setTextColor(getResources().getColor(ZTextView.greyColor));

        }

        if (filters.isExcludeChains()) {
            ((TextView) headerView.findViewById(R.id.header_exclude_text)).setTextColor(getResources().getColor(R.color.color_white));
            headerView.findViewById(R.id.header_exclude_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
            ((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText("\u00d9");
            ((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setTextColor(getResources().getColor(R.color.color_green));
            ((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_text)).setTextColor(getResources().getColor(R.color.color_green));

        } else {
            ((TextView) headerView.findViewById(R.id.header_exclude_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            headerView.findViewById(R.id.header_exclude_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
            ((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setText("\u00d7");
            ((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_icon)).setTextColor(getResources().getColor(ZTextView.greyColor));
            ((TextView) filtersPage.findViewById(R.id.quickies_exclude_chain_text)).setTextColor(getResources().getColor(ZTextView.greyColor));

        }

        if (filters.isOnlineOrder()) {
            ((TextView) headerView.findViewById(R.id.header_ordering_text)).setTextColor(getResources().getColor(R.color.color_white));
            headerView.findViewById(R.id.header_ordering_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
        } else {
            ((TextView) headerView.findViewById(R.id.header_ordering_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            headerView.findViewById(R.id.header_ordering_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
        }

        if (filters.isWishlist()) {
            ((TextView) headerView.findViewById(R.id.header_bookmark_filter)).setTextColor(getResources().getColor(R.color.color_white));
            headerView.findViewById(R.id.header_bookmark_filter).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
            ((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setText("\u00d9");
            ((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setTextColor(getResources().getColor(R.color.color_green));
            ((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_text)).setTextColor(getResources().getColor(R.color.color_green));

        } else {
            ((TextView) headerView.findViewById(R.id.header_bookmark_filter)).setTextColor(getResources().getColor(ZTextView.greyColor));
            headerView.findViewById(R.id.header_bookmark_filter).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
            ((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setText("\u00d7");
            ((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_icon)).setTextColor(getResources().getColor(ZTextView.greyColor));
            ((TextView) filtersPage.findViewById(R.id.quickies_bookmarked_text)).setTextColor(getResources().getColor(ZTextView.greyColor));

        }

        // The overflow chip and the map filter button show the applied look whenever any filter is
        // applied.
        if (filters.hasFiltersApplied()) {
            ((TextView) headerView.findViewById(R.id.filter_overflow_icon)).setTextColor(getResources().getColor(R.color.color_white));
            headerView.findViewById(R.id.filter_overflow_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
            ((TextView) rootView.findViewById(R.id.action_filter)).setText(getResources().getString(R.string.zicon_filter_applied));
            ((TextView) rootView.findViewById(R.id.action_filter)).setTextColor(getResources().getColor(R.color.color_green));
        } else {
            ((TextView) headerView.findViewById(R.id.filter_overflow_icon)).setTextColor(getResources().getColor(ZTextView.greyColor));
            headerView.findViewById(R.id.filter_overflow_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
            ((TextView) rootView.findViewById(R.id.action_filter)).setText(getResources().getString(R.string.zicon_filter));
            ((TextView) rootView.findViewById(R.id.action_filter)).setTextColor(getResources().getColor(ZTextView.greyColor));
        }

        // Wishlist or open-now alone also give the map filter button the applied look.
        if (filters.isWishlist() || filters.isFlagged()) {
            ((TextView) rootView.findViewById(R.id.action_filter)).setText(getResources().getString(R.string.zicon_filter_applied));
            ((TextView) rootView.findViewById(R.id.action_filter)).setTextColor(getResources().getColor(R.color.color_green));
        }
    }

    /**
     * Commits the pending choices into the filters (sort, ranked category, budget slab and open-at
     * time), redraws the chips, clears the rows and starts a new search from offset 0. Map point
     * searches repeat the saved point search; every other type reruns the normal search.
     */
    public void onApplyFilters(View v) {
        cityChangePending = false;
        expandLevel = 0;

        // The current picks become the applied snapshot that applyFilterStyles later restores.
        selectedLabels.clear();
        selectedLabels = (ArrayList<String>) selectedNames.clone();

        previousLocalities.clear();
        previousLocalities = (ArrayList<String>) selectedLocalities.clone();

        firstPage = true;
        startIndex = 0;

        try {

            // Only one sort is written, in the order distance, rating, cost, relevance.
            if (distanceMode == 1) {
                filters.setSortByDistance(true);
            } else if (ratingSortMode != 0) {
                if (ratingSortMode == 1) {
                    filters.setRatingSort(1);
                }
                if (ratingSortMode == 2) {
                    filters.setRatingSort(2);
                }
            } else if (costSortMode != 0) {
                if (costSortMode == 1) {
                    filters.setCostSort(1);
                }
                if (costSortMode == 2) {
                    filters.setCostSort(2);
                }
            } else if (relevanceMode != 0) {
                filters.setSortByRelevance(true);
            }
            // Category resets to 0 and is then taken from the first checked ranked toggle, toggle
            // n reading rankedItems index n-1.
            filters.setCategory(0);
            if (rankedToggle1.isChecked()) {
                filters.setCategory(rankedItems.get(0).getId());
            } else if (rankedToggle2.isChecked()) {
                filters.setCategory(rankedItems.get(1).getId());
            } else if (rankedToggle3.isChecked()) {
                filters.setCategory(rankedItems.get(2).getId());
            } else if (rankedToggle4.isChecked()) {
                filters.setCategory(rankedItems.get(3).getId());
            }

            // A slab of 0 leaves the budget bracket as it is.
            if (costSlab == 1) {
                filters.setBudgetBracket(1);
            } else if (costSlab == 2) {
                filters.setBudgetBracket(2);
            } else if (costSlab == 3) {
                filters.setBudgetBracket(3);
            } else if (costSlab == 4) {
                filters.setBudgetBracket(4);
            }

            // The open-at text "09:30" gives timeHour 9 and timeMinute 30.
            if (openNowToggle.isChecked()) {
                openNowToggle.setChecked(openNowToggle.isChecked());
                String time = ((TextView) ((LinearLayout) openNowToggle.getParent()).findViewById(R.id.opennow_time)).getText().toString();
                timeHour = Integer.parseInt(time.substring(0, time.indexOf(":")));
                timeMinute = Integer.parseInt(time.substring(time.indexOf(":") + 1, time.length()));
                time = time.replace(":", "");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshFilterState();
        updateQuickFilterStyles();
        // Rows are cleared in place so both adapters show the loading state before the new answer.
        if (listItems != null) {
            listItems.clear();
        }
        if (restaurants != null) {
            restaurants.clear();
        }
        if (adSections != null) {
            adSections.clear();
        }
        restaurantAdapter.notifyDataSetChanged();
        notifyListAdapter();
        rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
        rootView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
        // Point searches resend the saved entity and coordinates.
        if (searchType.equals(MAP_LOCATION_TYPE)) {
            new LocationSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{pointEntityType, pointEntityId, pointLat, pointLng});
        } else {
            AppUtils.log("SearchResults", "Site Filter");
            String[] args = new String[]{this.query, searchType, parameter};
            new RestaurantSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        }

    }

    /**
     * For callback ids 600 and 601 with success, copies the restaurant's wishlist flag into every
     * matching ad tile and row; the adapter is refreshed only while the fragment is not resumed.
     * Any exception, such as an entity of another type, is swallowed.
     */
    @Override
    public void onUploadFinished(int callbackId, int entityId, int task, Object entity, int opType, boolean success, String tag) {
        try {
            if (callbackId == 600 || callbackId == 601) {
                if (success) {
                    RestaurantDetails details = (RestaurantDetails) entity;
                    for (Object item : listItems) {
                        if (item instanceof AdCategorySection) {
                            for (AdTile adTile : ((AdCategorySection) item).getTiles()) {
                                // Ad tiles keep entity ids as strings, so the id is compared in
                                // text form.
                                if (details != null && details.getId() > 0 && adTile.getEntityId().equals("" + details.getId())) {
                                    adTile.setWishlisted(details.isUserWishlist());
                                }
                            }
                        } else if (item instanceof RestaurantDetails) {
                            RestaurantDetails restaurantDetails = (RestaurantDetails) item;
                            if (details != null && details.getId() > 0 && restaurantDetails.getId() == details.getId()) {
                                restaurantDetails.setWishlistFromString(Boolean.toString(details.isUserWishlist()));
                                if (restaurantAdapter != null && !resumed) {
                                    restaurantAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onUploadStatus(int id, int activityId, String tag, Object entity) {

    }

    /**
     * Rebuilds the cuisine picks for the listed types, wires the sort, quick-filter and cost rows,
     * fills the cost labels and symbols from the city, then shows the ranked categories with their
     * checked state.
     */
    public void applyFilterOptions() {
        try {
            // Collection types are matched by suffix; every other type here must match exactly.
            if (searchType.equals("query") || searchType.equals("suggestion") || searchType.equals("city") || searchType.equals("searchChain") || searchType.endsWith("collection") || searchType.equals("ad")) {
                rebuildCuisineSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The distance sort gets its listener in home mode or when the browsed city is the current
        // one.
        if (!fromSearchResults || app.cityId == app.currentCityId) {
            filtersPage.findViewById(R.id.sort_distance_container).setOnClickListener(new ResetFilterSortClickListener(this));
        }
        // The quick-filter rows are wired only in home mode.
        if (!fromSearchResults) {
            filtersPage.findViewById(R.id.quickies_exclude_chain).setOnClickListener(new ChainExcludeToggleListener(this));
            filtersPage.findViewById(R.id.quickies_bookmarked).setOnClickListener(new BookmarkedToggleListener(this));
            filtersPage.findViewById(R.id.quickies_open_now).setOnClickListener(new OpenNowToggleListener(this));
            filtersPage.findViewById(R.id.quickies_rated).setOnClickListener(new RatingToggleListener(this));
        }
        filtersPage.findViewById(R.id.sort_rating_container).setOnClickListener(new CostSortClickListener(this));

        // The country id picks one of three glyphs for the cost-sort icon.
        if (city != null) {
            String symbol = city.getCountryId() == 1 ? "\u0132" : city.getCountryId() == 215 ? "\u0134" : "\u0136";
            ((TextView) filtersPage.findViewById(R.id.filter_sort_cost_icon)).setText(symbol);

        }

        // With hideCost the cost sort and all budget controls are hidden and left unwired.
        if (hideCost) {
            filtersPage.findViewById(R.id.sort_cost_container).setVisibility(View.GONE);
        } else {
            filtersPage.findViewById(R.id.sort_cost_container).setVisibility(View.VISIBLE);
            filtersPage.findViewById(R.id.sort_cost_container).setOnClickListener(new CostFilterClickListener(this));
        }
        filtersPage.findViewById(R.id.sort_popularity_container).setOnClickListener(new SortByOptionClickListener(this));
        filtersPage.findViewById(R.id.sort_options).setMinimumHeight(screenWidth * 9 / 50);
        filtersPage.findViewById(R.id.quickies_options).setMinimumHeight(screenWidth * 9 / 50);

        if (hideCost) {
            filtersPage.findViewById(R.id.filters_budget).setVisibility(View.GONE);
            filtersPage.findViewById(R.id.cost_label).setVisibility(View.GONE);
        } else {
            filtersPage.findViewById(R.id.filters_budget).setVisibility(View.VISIBLE);
            filtersPage.findViewById(R.id.cost_label).setVisibility(View.VISIBLE);
            // Each slab row gets its own listener.
            costSlab1.setOnClickListener(new FragmentApplyClickListener(this));
            costSlab2.setOnClickListener(new FragmentRefreshClickListener(this));
            costSlab3.setOnClickListener(new FragmentReloadClickListener(this));
            costSlab4.setOnClickListener(new FragmentUpdateClickListener(this));
            filtersPage.findViewById(R.id.filters_budget).setMinimumHeight(screenWidth / 7);
            TextView costIcon1 = (TextView) filtersPage.findViewById(R.id.cost_icon_1);
            TextView costIcon2 = (TextView) filtersPage.findViewById(R.id.cost_icon_2);
            TextView costIcon3 = (TextView) filtersPage.findViewById(R.id.cost_icon_3);
            TextView costIcon4 = (TextView) filtersPage.findViewById(R.id.cost_icon_4);
            // Icons start visible and symbols hidden; some countries below swap them.
            costIcon1.setVisibility(View.VISIBLE);
            costIcon2.setVisibility(View.VISIBLE);
            costIcon3.setVisibility(View.VISIBLE);
            costIcon4.setVisibility(View.VISIBLE);
            costSymbol1.setVisibility(View.GONE);
            costSymbol2.setVisibility(View.GONE);
            costSymbol3.setVisibility(View.GONE);
            costSymbol4.setVisibility(View.GONE);
            // Numeric labels come from the city and must have at least four entries.
            if ((city != null && city.isUseNumericCft())) {
                costText1.setVisibility(View.VISIBLE);
                costText2.setVisibility(View.VISIBLE);
                costText3.setVisibility(View.VISIBLE);
                costText4.setVisibility(View.VISIBLE);
                costText1.setText(city.getCftLabels()[0]);
                costText2.setText(city.getCftLabels()[1]);
                costText3.setText(city.getCftLabels()[2]);
                costText4.setText(city.getCftLabels()[3]);

                if (city != null) {
                    String symbol = "$";
                    // The country id picks the symbol text; ids not listed keep "$".
                    if (city.getCountryId() == 1) {
                        symbol = "r";
                    } else if (city.getCountryId() == 37) {
                        symbol = "$";
                    } else if (city.getCountryId() == 54) {
                        symbol = "V";
                    } else if (city.getCountryId() == 97) {
                        symbol = "V";
                    } else if (city.getCountryId() == 99) {
                        symbol = "V";
                    } else if (city.getCountryId() == 164) {
                        symbol = "V";
                    } else if (city.getCountryId() == 185) {
                        symbol = "V";
                    } else if (city.getCountryId() == 208) {
                        symbol = "0";
                    } else if (city.getCountryId() == 215) {
                        symbol = "1";
                    } else if (city.getCountryId() == 30 || city.getCountryId() == 42 || city.getCountryId() == 94 || city.getCountryId() == 112 || city.getCountryId() == 148 || city.getCountryId() == 162 || city.getCountryId() == 166 || city.getCountryId() == 189 || city.getCountryId() == 191 || city.getCountryId() == 214) {
                        symbol = city.getCurrency();
                        if (city.getCountryId() == 94 || city.getCountryId() == 42) {
                            filtersPage.findViewById(R.id.filters_budget).setPadding(0, screenWidth / 40, 0, screenWidth / 40);
                        }
                        costIcon1.setVisibility(View.GONE);
                        costIcon2.setVisibility(View.GONE);
                        costIcon3.setVisibility(View.GONE);
                        costIcon4.setVisibility(View.GONE);
                        costSymbol1.setVisibility(View.VISIBLE);
                        costSymbol2.setVisibility(View.VISIBLE);
                        costSymbol3.setVisibility(View.VISIBLE);
                        costSymbol4.setVisibility(View.VISIBLE);
                        costSymbol1.setText(symbol);
                        costSymbol2.setText(symbol);
                        costSymbol3.setText(symbol);
                        costSymbol4.setText(symbol);
                    }
                    costIcon1.setText(symbol);
                    costIcon2.setText(symbol);
                    costIcon3.setText(symbol);
                    costIcon4.setText(symbol);
                }
            } else if ((city != null && !city.isUseNumericCft())) {
                costText1.setVisibility(View.GONE);
                costText2.setVisibility(View.GONE);
                costText3.setVisibility(View.GONE);
                costText4.setVisibility(View.GONE);
                if (city != null) {
                    String symbol = "$";
                    if (city.getCountryId() == 1) {
                        symbol = "r";
                    } else if (city.getCountryId() == 37) {
                        symbol = "$";
                    } else if (city.getCountryId() == 54) {
                        symbol = "V";
                    } else if (city.getCountryId() == 94) {
                        symbol = "V";
                    } else if (city.getCountryId() == 94) {
                        symbol = "V";
                    } else if (city.getCountryId() == 164) {
                        symbol = "V";
                    } else if (city.getCountryId() == 185) {
                        symbol = "V";
                    } else if (city.getCountryId() == 208) {
                        symbol = "0";
                    } else if (city.getCountryId() == 215) {
                        symbol = "1";
                    }
                    costIcon1.setText(symbol);
                    costIcon2.setText(symbol + symbol);
                    costIcon3.setText(symbol + symbol + symbol);
                    costIcon4.setText(symbol + symbol + symbol + symbol);
                }
            }
            refreshCostLabels();
        }
        // Category rows are always shown, and their checked state is synced from the filters.
        filtersPage.findViewById(R.id.category_label).setVisibility(View.VISIBLE);
        filtersPage.findViewById(R.id.category_filters).setVisibility(View.VISIBLE);
        applyRankedFilters(true);
    }

    /**
     * Reports a call to an entity's phone number at the given index on a background task.
     */
    void trackCall(String entityId, int phoneIndex) {
        Object[] args = {entityId, phoneIndex};
        new CallEventTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
    }

    /**
     * Opens directions to the restaurant through a geo: intent and falls back to a maps web url
     * when no app handles geo; the request is tracked either way.
     */
    void openDirections(RestaurantDetails restaurantDetails) {
        // With no known position the geo uri is centred on 0,0 and only the destination is given.
        if (app.latitude == 0 && app.longitude == 0) {
            try {
                Uri uri = Uri.parse("geo:0,0?q=" + restaurantDetails.getLatitude() + "," + restaurantDetails.getLongitude() + "(" + restaurantDetails.getName() + ")");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                try {
                    Uri uri = Uri.parse("http://maps.google.com/maps?daddr=" + restaurantDetails.getLatitude() + "," + restaurantDetails.getLongitude());
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }

        } else {
            try {
                // With a position the geo uri starts from it, and the web fallback also sends it
                // as the start address.
                Uri uri = Uri.parse("geo:" + app.latitude + "," + app.longitude + "?q=" + restaurantDetails.getLatitude() + "," + restaurantDetails.getLongitude() + "(" + restaurantDetails.getName() + ")");
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                try {
                    Uri uri = Uri.parse("http://maps.google.com/maps?daddr=" + restaurantDetails.getLatitude() + "," + restaurantDetails.getLongitude() + "&saddr=" + app.latitude + "," + app.longitude);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) {
                }
            }

        }
        trackDirections(restaurantDetails);
    }

    /**
     * Reports the directions request with the restaurant id on a background task.
     */
    private void trackDirections(RestaurantDetails restaurantDetails) {
        new TrackDirectionsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{"" + restaurantDetails.getId()});
    }

    /**
     * Starts BoschSearchResults for the parameter as an ad-sourced query with an empty query text,
     * hiding the keyboard from v's window first.
     */
    void openBoschSearch(View v, String parameter, String text, Suggestion suggestion) {
        Intent intent = new Intent(activity.getApplicationContext(), BoschSearchResults.class);
        Bundle bundle = new Bundle();
        bundle.putString("query", "");
        bundle.putString("parameter", parameter);
        bundle.putString("type", "query");
        bundle.putBoolean("is_ad", true);
        bundle.putBoolean("from_search", true);
        intent.putExtras(bundle);
        InputMethodManager inputManager = (InputMethodManager) activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        startActivity(intent);
    }

    /**
     * Shows the full-screen map-draw hint that only its OK button or a tap on it closes, and
     * records in preferences that it has been shown.
     */
    public void showFirstRunDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.first_run_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.first_run_root_view).setOnClickListener(new DialogDismissListener(this, dialog));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.first_run_ok).getLayoutParams().width = screenWidth / 5;
        dialog.findViewById(R.id.first_run_text_container).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        View container = dialog.findViewById(R.id.first_run_container);
        TextView text = (TextView) dialog.findViewById(R.id.first_run_text);
        text.setText(getResources().getString(R.string.fr_map_draw_));
        // Measured with unspecified sizes so the separator can take the text's height before
        // layout.
        text.measure(0, 0);
        dialog.findViewById(R.id.first_run_seperator_line).getLayoutParams().height = text.getMeasuredHeight();
        (dialog.findViewById(R.id.arrow_up)).setVisibility(View.GONE);
        // In home mode the card is placed above the bottom controls, with its arrow lined up under
        // the draw button.
        if (!fromSearchResults) {
            ((LinearLayout.LayoutParams) (dialog.findViewById(R.id.arrow_down)).getLayoutParams()).setMargins((screenWidth / 20) + (screenWidth / 160), -(screenWidth / 160), 0, 0);
            int height = screenHeight - (int) getResources().getDimension(R.dimen.height54) - (screenWidth * 3 / 10);
            ((RelativeLayout.LayoutParams) container.getLayoutParams()).setMargins(screenWidth / 40, height, screenWidth / 40, screenWidth / 20);
        }
        dialog.findViewById(R.id.first_run_ok).setOnClickListener(new DialogCloseListener(this, dialog));
        dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;
        dialog.show();
        // commit writes the flag at once.
        prefs.edit().putInt("mapDrawFirstRunShown", 1).commit();
    }


    /**
     * Shows the map zoom hint in the same layout with no OK button or separator; a tap outside
     * dismisses it.
     */
    public void showMapZoomDialog() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.first_run_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.first_run_root_view).setOnClickListener(new DialogDismissAnalyticsListener(this, dialog));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.findViewById(R.id.first_run_text_container).setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        View container = dialog.findViewById(R.id.first_run_container);
        TextView text = (TextView) dialog.findViewById(R.id.first_run_text);
        text.setText(getResources().getString(R.string.map_zoom_dialog));
        (dialog.findViewById(R.id.arrow_up)).setVisibility(View.GONE);
        dialog.findViewById(R.id.first_run_ok).setVisibility(View.GONE);
        dialog.findViewById(R.id.first_run_seperator_line).setVisibility(View.GONE);
        if (!fromSearchResults) {
            ((LinearLayout.LayoutParams) (dialog.findViewById(R.id.arrow_down)).getLayoutParams()).setMargins((screenWidth / 20) + (screenWidth / 160), -(screenWidth / 160), 0, 0);
            // The card sits a little lower than the draw hint: height54 plus 2/10 and 1/20 of the
            // width above the bottom.
            int height = screenHeight - (int) getResources().getDimension(R.dimen.height54) - (screenWidth * 2 / 10) - (screenWidth / 20);
            ((RelativeLayout.LayoutParams) container.getLayoutParams()).setMargins(screenWidth / 40, height, screenWidth / 40, screenWidth / 20);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;
        AppUtils.log("Dialog Show", "1");
        dialog.show();
    }

    /**
     * Starts a rebound spring (tension 8, friction 5, initial velocity 6) toward 1; the listener
     * scales beginView around the given centre as the value moves.
     */
    public void animateScaleIn(View beginView, float centerX, float centerY) {
        Spring scaleIn = SpringSystem.create().createSpring();
        scaleIn.setVelocity(6);
        scaleIn.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(8, 5));
        scaleIn.addListener(new ScaleSpringListener(this, beginView, centerX, centerY));
        scaleIn.setEndValue(1);
    }

    /**
     * Over 200 ms fades endView out and shrinks beginView toward the given point; animatingIn
     * stays true while this runs, and the listeners finish the switch.
     */
    public void animateCrossFade(View beginView, View endView, float centerX, float centerY) {
        animatingIn = true;
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
        alpha.setAnimationListener(new FadeOutEndListener(this, endView));
        alpha.setDuration(200);
        // Create a new ScaleAnimation object
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, centerX, centerY);
        scale.setDuration(200);
        scale.setAnimationListener(new ScaleOutEndListener(this, endView));
        // Start animation
        endView.startAnimation(alpha);
        beginView.startAnimation(scale);
    }

    /**
     * Sends a Search analytics event with the query as its action.
     */
    void trackSearchEvent(String query) {
        AnalyticsTracker.sendEvent(activity, "Search", query, "");
    }

    /**
     * Switches between list and map in home mode by shrinking the visible one to zero width over
     * 150 ms; the end action shows the other. Map listeners are bound on the first call.
     */
    public void toggleListMapView() {
        if (!fromSearchResults && !mapHandlersBound) {
            mapHandlersBound = true;
            bindMapListeners();
        }
        if (isAdded() && rootView != null && !mapOverlayShown && !fromSearchResults) {
            mapOverlayShown = true;

            listResultsView.setVisibility(View.VISIBLE);
            mapResultsView.setVisibility(View.VISIBLE);
            if (!mapMode) {

                try {
                    boolean isHome = activity instanceof Home;
                } catch (Exception ignored) {

                }
                // withEndAction needs Jelly Bean; older versions use an animator listener instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    listResultsView.animate().setDuration(150).scaleX(0).withEndAction(new MapShowRunnable(this));
                } else {
                    ViewPropertyAnimator animator = listResultsView.animate().setDuration(150).scaleX(0);
                    animator.start();
                    animator.setListener(new MapShowAnimListener(this));
                }

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mapResultsView.animate().scaleX(0).setDuration(150).withEndAction(new MapHideRunnable(this));
                } else {
                    ViewPropertyAnimator animator = mapResultsView.animate().scaleX(0).setDuration(150);
                    animator.start();
                    animator.setListener(new MapHideAnimListener(this));
                }
            }
        }
    }

    /**
     * When native heap use exceeds 65% of the maximum heap (for example 130 MB of 192 MB, a ratio
     * of 0.68), clears all three image caches.
     */
    final void trimImageCaches() {
        double ratio = Debug.getNativeHeapAllocatedSize() / ((double) Runtime.getRuntime().maxMemory());
        if (ratio > 0.65 && app != null) {
            if (app.imageCache != null) {
                app.imageCache.clear();
            }
            if (app.bitmapCache != null) {
                app.bitmapCache.clear();
            }
            if (app.markerIconCache != null) {
                app.markerIconCache.clear();
            }
        }
    }

    /**
     * Clears only the marker icon cache.
     */
    final void clearImageCache() {
        if (app != null && app.markerIconCache != null) {
            app.markerIconCache.clear();
        }
    }

    /**
     * Covers the map and runs the sliding loader bar.
     */
    final void showMapLoader() {
        rootView.findViewById(R.id.map_overlay).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.map_loader_container).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.loader_slide);
        rootView.findViewById(R.id.map_loader).startAnimation(animation);
    }

    final void hideMapLoader() {
        rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
        // The loader container stays in the layout as invisible rather than being removed.
        rootView.findViewById(R.id.map_loader_container).setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.map_loader).clearAnimation();
    }

    @Override
    public void onPointsChanged(ArrayList<Point> points, int status, Point lastPoint) {
        if (clusterManager != null) {
            clusterManager.clearItems();
        }
        searchType = MAP_DRAW_TYPE;
        polygonPoints = new ArrayList<LatLng>();
        exitDrawMode();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();

        if (polygonPoints != null && !polygonPoints.isEmpty()) {
            // Status 0 marks the shape closed and 1 open; any other status keeps the previous
            // value.
            if (status == 0) {
                polygonClosed = true;
            } else if (status == 1) {
                polygonClosed = false;
            }
            new RestaurantSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{query, searchType, parameter});
        }
    }

    /**
     * Opens or closes the location search on the map. The first open loads suggestions on a task,
     * later opens reuse the stored list, and the search box widens by two buttons while open.
     */
    public void toggleLocationSearch() {
        locationListOpen = !locationListOpen;
        if (locationListOpen) {
            if (!locationListLoaded) {
                locationListLoaded = true;
                new LocationLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                ListView listView = (ListView) rootView.findViewById(R.id.map_loc_list);
                locationAdapter = new LocationAdapter(this, activity, R.layout.location_list_snippet, locationSuggestions);
                listView.setItemsCanFocus(true);
                listView.setAdapter(locationAdapter);
            }
            ((EditText) rootView.findViewById(R.id.map_search_edit_text)).setCursorVisible(true);
            rootView.findViewById(R.id.map_search_edit_text).setPadding(screenWidth / 80, 0, screenWidth / 10, 0);
            rootView.findViewById(R.id.map_search_location_close).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.map_search_location_overlay).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_list_search).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_filter).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_draw).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_my_loc).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_loc_list).setVisibility(View.VISIBLE);
            // Opening adds two button widths (711 + 288 = 999 at 1080 wide) and closing takes them
            // off, so the flag must alternate to keep the width right.
            rootView.findViewById(R.id.map_search_container).getLayoutParams().width = rootView.findViewById(R.id.map_search_container).getLayoutParams().width + actionButtonSize * 2;
        } else {
            ((EditText) rootView.findViewById(R.id.map_search_edit_text)).setCursorVisible(false);
            rootView.findViewById(R.id.map_search_edit_text).setPadding(screenWidth / 80, 0, 0, 0);
            rootView.findViewById(R.id.action_list_search).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.map_search_location_close).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_search_location_overlay).setVisibility(View.GONE);
            rootView.findViewById(R.id.action_filter).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_draw).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.action_my_loc).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.map_loc_list).setVisibility(View.GONE);
            rootView.findViewById(R.id.map_search_container).getLayoutParams().width = rootView.findViewById(R.id.map_search_container).getLayoutParams().width - actionButtonSize * 2;
        }

    }

    void onMapCenterChanged(double latitude, double longitude) {
    }

    /**
     * Shows location suggestions only when the box still starts with the query they were fetched
     * for: results for "ko" show while the box reads "kor", but not once it reads "ka".
     */
    void showLocationSuggestions(ArrayList<LocationSuggestion> locationSuggestions, String query) {
        String currentQuery = ((EditText) rootView.findViewById(R.id.map_search_edit_text)).getText().toString();
        if (query != null && query.length() > 0) {
            if (currentQuery.startsWith(query)) {
                ListView listView = (ListView) rootView.findViewById(R.id.map_loc_list);
                locationAdapter = new LocationAdapter(this, activity, R.layout.location_list_snippet, locationSuggestions);
                listView.setItemsCanFocus(true);
                listView.setAdapter(locationAdapter);
            }
        }
    }

    @Override
    public void onIndexChanged(int index) {
        // Index 0 hides the draw hint; index 1 plays the click animation on the draw button.
        switch (index) {
            case 0:
                rootView.findViewById(R.id.map_fr_draw).setVisibility(View.GONE);
                break;
            case 1:
                activityHelper.animateClick(rootView.findViewById(R.id.action_draw));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a point search near the current position and saves the point inputs for later pages
     * and for onApplyFilters.
     */
    String buildPointSearchUrl(String locationType, String locationId, String latitude, String longitude) {
        pointEntityType = locationType;
        pointEntityId = locationId;
        pointLat = latitude;
        pointLng = longitude;
        String userLoggedIn = prefs.getInt("uid", 0) > 0 ? "&user_id=" + prefs.getInt("uid", 0) : "";
        return AppUtils.BASE_URL + "search.json/near?city_id=" + app.currentCityId + "&entity_type=" + locationType
                + "&entity_id=" + locationId + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn
                + AppUtils.getUrlParams(activity.getApplicationContext()) + "&lat=" + app.latitude + "&lon=" + app.longitude
                + "&point_search=1&point_search_lat=" + latitude + "&point_search_lon=" + longitude;
    }

    /**
     * Repeats the saved point search starting after the rows already loaded: with 20 restaurants
     * the url ends "&start=20&count=20"; restaurants must be non-null.
     */
    final String buildNextPointSearchUrl() {
        String userLoggedIn = prefs.getInt("uid", 0) > 0 ? "&user_id=" + prefs.getInt("uid", 0) : "";
        String url = AppUtils.BASE_URL + "search.json/near?city_id=" + app.currentCityId + "&entity_type=" + pointEntityType
                + "&entity_id=" + pointEntityId + filters.buildQueryString(app) + "&uuid=" + uuid + userLoggedIn
                + AppUtils.getUrlParams(activity.getApplicationContext()) + "&lat=" + app.latitude + "&lon=" + app.longitude
                + "&point_search=1&point_search_lat=" + pointLat + "&point_search_lon=" + pointLng;
        return url + "&start=" + restaurants.size() + "&count=20";
    }

    /**
     * Sets a placeholder drawable carrying a new load task on the view and starts the task only
     * when the image is not cached; a cached bitmap becomes the placeholder instead. Nothing
     * restarts when the view is already loading the same url.
     */
    void loadImage(String imageUrl, Bitmap loadingBitmap, ImageView imageView, String photoType, int targetWidth, int targetHeight, boolean prefetch) {
        if (cancelPotentialLoad(imageUrl, imageView)) {

            // The cache key includes the photo type, so one url cached as snippet and as large
            // image keeps two entries.
            if (app.imageCache.get(appendPhotoSuffix(imageUrl, photoType)) != null) {
                Bitmap cachedBitmap = app.imageCache.get(appendPhotoSuffix(imageUrl, photoType));
                imageView.setBackgroundResource(0);
                loadingBitmap = cachedBitmap;
            }

            final ImageLoadTask task = new ImageLoadTask(this, imageUrl, imageView, targetWidth, targetHeight, true, prefetch, photoType);
            final TagDrawable downloadedDrawable = new TagDrawable(this, activity.getResources(), loadingBitmap, task);
            imageView.setImageDrawable(downloadedDrawable);
            if (app.imageCache.get(appendPhotoSuffix(imageUrl, photoType)) == null) {
                try {
                    // A full image executor rejects the task; the pending queue is then cleared
                    // and the task is still recorded.
                    task.executeOnExecutor(AppUtils.imageExecutor, new Void[0]);
                } catch (RejectedExecutionException e) {
                    AppUtils.pendingImageTasks.clear();
                }

                imageTasks.add(task);
            }

        } else if (((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
            imageView.setBackgroundResource(0);
        }
    }

    /**
     * Returns false when the view is already loading this url. Otherwise it cancels any other load
     * on the view, first keeping its old url in cachedUrl, and returns true so a new load starts.
     */
    public boolean cancelPotentialLoad(String imageUrl, ImageView imageView) {
        final ImageLoadTask imageLoadTask = getImageLoadTask(imageView);

        if (imageLoadTask != null) {
            if (!imageLoadTask.url.equals(imageUrl)) {
                if (imageLoadTask.cachedUrl.equals("")) {
                    imageLoadTask.cachedUrl = new String(imageLoadTask.url);
                }
                // Blanking the url before cancelling keeps the old task from matching any later
                // request.
                imageLoadTask.url = "";
                imageLoadTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The running task is carried by the view's TagDrawable; any other drawable, or a null view,
     * gives null.
     */
    ImageLoadTask getImageLoadTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TagDrawable) {
                final TagDrawable downloadedDrawable = (TagDrawable) drawable;
                return downloadedDrawable.getTag();
            }
        }
        return null;
    }

    // cache key of the url for the given photo type
    String appendPhotoSuffix(String url, String photoType) {
        // "a.jpg" with type "photos" gives "a.jpgPHOTO_TYPE_SNIPPET", with "photo"
        // "a.jpgPHOTO_TYPE_LARGE", and any other type is left unchanged.
        if (photoType.equals("photos")) {
            url += "PHOTO_TYPE_SNIPPET";
        } else if (photoType.equals("photo")) {
            url += "PHOTO_TYPE_LARGE";
        }
        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onScaleStart(View view, int index) {
    }

    @Override
    public void onScaleSettled(View view, int index) {
        // When the draw button's scale animation settles, the zoom hint appears.
        switch (view.getId()) {
            case R.id.action_draw:
                showMapZoomDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScaleEnd(View view, int index) {
    }
}
