/*
 * Shows restaurant search results as a paged list with ad sections mixed in. When the fragment is
 * built with the map enabled, it also shows them as clustered markers on a map that the user can
 * search by drawing an outline or by picking a location. readArguments copies the intent extras
 * into fields, and buildSearchUrl turns those fields, the filters and the app's coordinates into
 * the URL that background AsyncTasks fetch. The tasks hand results back through onSearchResults
 * and updateMapMarkers. Location callbacks refetch when the device moves or a panel needs
 * retrying, and upload callbacks keep wishlist marks in sync. State such as listItems,
 * restaurants, footerState and the stored coordinates is shared by all of these paths, and nearly
 * every size is a fraction of screenWidth.
 */
package com.application.zomato.searchLegacy;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.SuggestRestaurant;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.LruWeakCache;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.LocationListener2;
import com.application.zomato.app.location.PointsListener;
import com.application.zomato.data.AdCategorySection;
import com.application.zomato.data.AdTile;
import com.application.zomato.data.AdsLocation;
import com.application.zomato.data.City;
import com.application.zomato.data.LocationDetails;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.image.ImageQueueListener;
import com.application.zomato.image.ImageTaskQueue;
import com.application.zomato.main.Home;
import com.application.zomato.mapUtils.ClusterItem;
import com.application.zomato.mapUtils.ClusterManager;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.utils.DrawOverlay;
import com.application.zomato.views.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.zomato.model.LocationSuggestion;
import com.zomato.commons.utils.StringUtils;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.imageloader.ZImageLoader;

import java.net.URLEncoder;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Implements list scrolling, drawn-outline points, location callbacks, tip animation callbacks,
 * image queue failures and upload results; each interface maps to one group of methods below.
 */
public class SearchResultsFragment extends ZBaseFragment implements AbsListView.OnScrollListener, PointsListener, LocationListener2, AnimationCallback, ImageQueueListener, UploadCallback2
{
    /**
     * Coordinates the search runs from. They are copied from the app in onActivityCreated and when
     * a location callback decides to refetch, and zeroed when location fails; 0,0 is treated as no
     * location throughout.
     */
    double latitude;
    double longitude;
    /**
     * Free text of the search. reloadSearch and retrySearch overwrite it from the header edit text
     * whenever that field exists.
     */
    String query = "";
    /**
     * Query-string style parameter from the intent. It is parsed into filters and, for the special
     * type, pasted into the URL unchanged.
     */
    String parameter = "";
    /**
     * Chooses the URL branch in buildSearchUrl, for example query, suggestion, nearby, collection,
     * ad or one of the two map search types. Map actions and setQueryAndSearch rewrite it at
     * runtime.
     */
    String searchType = "";
    private String extraParam;
    private final String defaultTitle = "Search Results";
    private final String paramKey = "SEARCH_PARAMETER";
    /**
     * Parameter name that buildSearchUrl puts in front of the query for collection searches; it is
     * read from the intent only when the type is collection.
     */
    String collectionSearchParams;
    String adSearchParams;
    String chainSearchParams;
    String entityType;
    String tagA;
    String tagB;
    String tagC;
    int collectionCityId;
    int entityId;
    int chainCityId;
    private String suggestion_id = "";
    /**
     * Rows for the list adapter, mixing RestaurantDetails and AdCategorySection objects in display
     * order, as built by buildItemList.
     */
    ArrayList<Object> listItems;
    /**
     * Ad category sections, each carrying the index in the restaurant list where it should appear.
     */
    ArrayList<AdCategorySection> sections;
    /**
     * Restaurants of the current result. buildLocationSearchPageUrl uses its size as the next
     * start offset.
     */
    ArrayList<RestaurantDetails> restaurants;
    /**
     * Restaurants placed on the map by updateMapMarkers; entries at exactly 0,0 are skipped there.
     */
    ArrayList<RestaurantDetails> mapRestaurants;
    public City location;
    /**
     * Active filters. buildSearchUrl appends their query string to every request, and
     * updateFilterButtons mirrors them on the header chips.
     */
    public SearchFilters filters;
    /**
     * Last response wrapper. Its ad category sections feed buildItemList, and it is handed to
     * every new adapter.
     */
    AdsLocation searchResult;
    private String entityString;
    private int cityId;
    private int bannerId;
    private int slotId;
    AppCompatActivity activity;
    SearchResultsAdapter listAdapter;
    SearchResultsAdapter mapListAdapter;
    LocationAdapter locationAdapter;
    GoogleMap map;
    SharedPreferences prefs;
    EditText searchEditText;
    View listToggleView;
    View headerView;
    View footerView;
    View rootView;
    View mapToggleView;
    ListView listView;
    ZomatoApp app;
    /**
     * Supplies the result index that the expand footer text shows together with a mile or
     * kilometre unit.
     */
    SearchResponse resultsCounter;
    /**
     * Receives each list scroll state from onScrollStateChanged and reports failures back through
     * onTasksFailed.
     */
    private ImageTaskQueue scrollStateListener;
    ActivityHelper tipHelper;
    /**
     * Created on the first updateMapMarkers call; it then receives the map's camera changes and
     * marker clicks.
     */
    ClusterManager clusterManager;
    private MapView mapView;
    LayoutInflater inflater;
    GoogleApiClient apiClient;
    Uri appIndexUri;
    /**
     * Together with a non-zero expandRadius, makes an empty or short result offer a wider search.
     */
    boolean canExpand = false;
    /** Set when the user asks for a wider search; the next results fetch widens it once. */
    boolean expandRequested = false;
    /** Set when the user starts a nearby search from the header. */
    boolean nearbyRequested = false;
    /** True while the collections recommendation panel is open over the results. */
    boolean recoInfoVisible = false;
    boolean fromSearchResults = false;
    boolean firstTimeFromSearch = false;
    boolean flagU = false;
    boolean flagT = false;
    boolean chainPage;
    private boolean fromSearch;
    private boolean isAd;
    /**
     * Radius used by the expand offers. reloadSearch resets it to 0, which hides those offers.
     */
    int expandRadius = 0;
    private final String trackingName = "SearchResults";
    final Uri emptyUri = Uri.parse("");
    /**
     * Renderer that updateMapMarkers installs on clusterManager each time markers are placed.
     */
    private MarkerRenderer clusterListener;
    /**
     * Marker layouts and their child views. They are inflated once and then reused for every
     * marker bitmap, so each render overwrites their contents.
     */
    private View restaurantMarkerView;
    private View clusterMarkerView;
    private View circularMarkerView;
    private TextView restPinView;
    private TextView clusterSizeView;
    private TextView clusterRatingView;
    private TextView clusterPinView;
    private TextView semiClusterPinView;
    private TextView establishmentIconView;
    private View estabSeparatorView;
    private TextView markerRatingView;
    /**
     * Becomes true once updateMapMarkers has placed a non-empty marker set.
     */
    boolean mapReady = false;
    /**
     * Zoom used when centering the camera in setupMap and moveCamera.
     */
    float mapZoom = 14.25F;
    boolean mapLoaded = false;
    public boolean mapCenterLocation = false;
    private boolean flagI = true;
    /**
     * Display width in pixels. Most paddings, margins and sizes in this class are fractions of it,
     * so the layout scales with the screen.
     */
    int screenWidth;
    private int screenHeight;
    /**
     * Side length of the square map action buttons, set in layoutMapViews to screenWidth/10 +
     * screenWidth/30. toggleLocationList widens or narrows the search box by two of these.
     */
    private int actionSize;
    private final float zoomLevel = 13.0F;
    /**
     * Whether the drawn outline was closed. It chooses polygon versus polyline drawing and the
     * closed_polygon URL value.
     */
    boolean closedPolygon = false;
    /**
     * Drawn outline in map coordinates, filled by onPointsChanged from the overlay's screen
     * points.
     */
    ArrayList<LatLng> polylinePoints;
    private final String mapDrawSearchType = "MAP_DRAW_SEARCH";
    private final String mapSearchType = "MAP_LOCATION_SEARCH";
    /**
     * Entity and point of the last location search, kept so reloadSearch and
     * buildLocationSearchPageUrl can repeat or page it.
     */
    private String entityTypeParam = "";
    private String entityIdParam = "";
    private String pointLat = "";
    private String pointLon = "";
    public boolean drawingActive = false;
    /**
     * Guards the map restaurant list slide animations: showRestaurantList and hideRestaurantList
     * act only while it is false.
     */
    boolean listVisible = false;
    /**
     * Makes toggleLocationList fetch the suggestions only on the first opening.
     */
    private boolean locationListLoaded = false;
    /**
     * Suggestions shown in the location list; addLandmarkMarkers draws up to four landmark entries
     * from it.
     */
    ArrayList<LocationSuggestion> locationSuggestions = new ArrayList<>();
    public boolean drawCircleActive = false;
    public boolean locationListOpen = false;
    /**
     * Makes toggleMapView wire the map listeners once.
     */
    private boolean drawMode = false;
    String emptyString = "";
    int emptyCount = 0;
    ArrayList<DelayedQueryTask> pendingItems = new ArrayList<>();
    private final int minZoom = 2;
    private final int maxItems = 500;
    boolean loadingMore = false;
    private int pageOffset = 0;
    int startOffset = 0;
    private String locationText = "";
    /**
     * True until a non-empty result has been shown.
     */
    boolean firstPage = true;
    /**
     * Offset of the page last requested; buildSearchUrl stores its start argument here and sends
     * it as the start parameter.
     */
    int pageStart = 0;
    private final int pageSize = 20;
    /**
     * 0 while no next-page load is running. onScroll sets it to 1 before starting LoadMoreTask,
     * and only 0 lets it start another; location callbacks also require 0 before refetching.
     */
    int footerState = 0;
    /**
     * 1 when the last result page held fewer than 20 restaurants, which stops onScroll from
     * requesting more; 0 otherwise.
     */
    int lastPageFlag = 1;
    private boolean pendingRefresh = false;
    /**
     * Stops refreshSearchResults from starting a second location refresh; cleared when a location
     * callback finishes.
     */
    boolean refreshing = false;
    /**
     * Configured in onActivityCreated to compare text without regard to accents or case.
     */
    private Collator collator;
    public boolean filtersShown = false;
    public boolean flagV = false;
    /**
     * In startSearch's nearby path a list fetch runs when flagV is set and flagW is not, or when
     * retryPending is set; flagW then becomes true, so location callbacks clear it before calling
     * startSearch again.
     */
    public boolean flagW = false;
    /**
     * Forces the next nearby startSearch to fetch once regardless of flagV and flagW; startSearch
     * clears it.
     */
    boolean retryPending = false;
    boolean resetPending = false;
    private boolean setupStarted = false;
    /**
     * Whether a MapView exists at all. Every map lifecycle call checks it before touching mapView.
     */
    private boolean mapEnabled = false;
    /**
     * Set when the intent carried an extra location parameter; layoutHeader then subtracts the
     * height of one more bar.
     */
    boolean hasLocationParam = false;
    boolean showTabs = false;
    /**
     * True between onResume and onPause; onUploadFinished notifies the list adapter only while it
     * is false.
     */
    private boolean resumed = false;
    /**
     * Posted to the UI thread when location detection times out or fails with a geocode error.
     */
    Runnable refreshRunnable;

    /**
     * Creates the fragment with the map disabled, so onCreateView inflates the layout but never
     * sets up a MapView.
     */
    public SearchResultsFragment()
    {
        this.refreshRunnable = new LocationFailedRunnable(this);
    }

    /**
     * Chooses whether onCreateView sets up the MapView; nothing else in this class changes the
     * flag afterwards.
     */
    public SearchResultsFragment(boolean mapEnabled)
    {
        this.mapEnabled = false;
        this.refreshRunnable = new LocationFailedRunnable(this);
        this.mapEnabled = mapEnabled;
    }

    /**
     * Initializes the Maps SDK before inflating, because the layout holds a MapView; an
     * initialization failure is only logged. The MapView is looked up and given onCreate only when
     * mapEnabled, and the later forwarding in onPause, onResume, onLowMemory and onDestroy checks
     * the same flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        try
        {
            MapsInitializer.initialize(getActivity());
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
        }
        View view = inflater.inflate(R.layout.search_results_page, null);
        if (this.mapEnabled)
        {
            this.mapView = ((MapView)view.findViewById(R.id.search_map));
            this.mapView.onCreate(savedInstanceState);
        }
        return view;
    }

    /**
     * Builds the screen once the activity exists. The order matters: app is set before
     * readArguments, which may fall back to app.cityId; readArguments sets fromSearchResults and
     * filters before setupHeader and the branches below read them; setupHeader creates headerView
     * before layoutHeader sizes it. It then resolves the city, shows a location message when none
     * is known, adds the header, and starts the first search when a city was found.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registered here and removed in onDestroy, so wishlist uploads reach the list for the
        // fragment's whole life.
        UploadManager2.addListener(this);
        super.onActivityCreated(savedInstanceState);
        this.activity = ((AppCompatActivity)getActivity());
        this.rootView = getView();

        this.tipHelper = new ActivityHelper(this);
        this.prefs = AppPreferences.getPrefs();
        this.app = ((ZomatoApp)this.activity.getApplication());

        // Fed the scroll state by onScrollStateChanged; its failures come back through
        // onTasksFailed.
        this.scrollStateListener = new ImageTaskQueue(this.app, this, this.activity);

        this.inflater = LayoutInflater.from(this.activity.getApplicationContext());

        this.listView = ((ListView)this.rootView.findViewById(R.id.list));
        this.listItems = new ArrayList<>();
        this.footerView = this.inflater.inflate(R.layout.footer, null);
        // Display width and height in pixels, read once here; every later size is derived from
        // them.
        this.screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        this.screenHeight = this.activity.getWindowManager().getDefaultDisplay().getHeight();

        this.latitude = this.app.latitude;
        this.longitude = this.app.longitude;
        if ((this.activity != null) && ((this.activity instanceof Home)) && (this.app.currentCityId != 0)) {
        }
        // Shows app.location alone when it already contains the locality name, otherwise appends
        // the locality after a comma: location A with locality B gives "A, B", while location "B
        // Main" with locality B stays "B Main".
        this.locationText = (this.app.location.contains(this.app.currentLocalityName) ? this.app.location : this.app.location + ", " + this.app.currentLocalityName);
        // Strength 0 and decomposition 1 are Collator.PRIMARY and
        // Collator.CANONICAL_DECOMPOSITION, so comparisons ignore accents and case.
        this.collator = Collator.getInstance(Locale.getDefault());
        this.collator.setStrength(0);
        this.collator.setDecomposition(1);

        // Must run before setupHeader, which branches on fromSearchResults.
        readArguments();
        setupHeader();

        if (!this.fromSearchResults)
        {
            // The nearby screen always sorts by distance, whatever filters the intent passed.
            this.filters.setSortByDistance(true);
            this.listToggleView = this.rootView.findViewById(R.id.list_search_results);
            this.mapToggleView = this.rootView.findViewById(R.id.map_search_results);
            // The list toggle starts at full width and the map toggle collapsed; toggleMapView
            // animates the change between them.
            this.listToggleView.setScaleX(1.0F);
            this.mapToggleView.setScaleX(0.0F);
        }
        layoutHeader();
        if (!this.fromSearchResults)
        {
            // Nearby mode uses the city the device is in, not the city being browsed.
            this.location = this.app.getCityById(this.app.currentCityId);
            // 0,0 means no position yet. Location state 6 shows the detecting text; any other
            // state shows the could-not-detect text and swaps the spinner for the no-data panel.
            if ((this.app.latitude == 0.0D) && (this.app.longitude == 0.0D))
            {
                AppUtils.log("zomatoLocationListener", "lat lon 0");
                if (this.app.locationState == 6) {
                    ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.detecting_location);
                } else {
                    ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location_nearby);
                    this.headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                    this.headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
                }
            }
            else
            {
                AppUtils.log("zomatoLocationListener", "lat lon ! 0");
                String locationText = this.app.location.contains(this.app.currentLocalityName) ? this.app.location : this.app.location + ", " + this.app.currentLocalityName;
                if (!locationText.equals(""))
                {
                    ((TextView)this.headerView.findViewById(R.id.location_text)).setText(locationText);
                    ((TextView)this.rootView.findViewById(R.id.map_search_edit_text)).setText(locationText);
                }
                else
                {
                    ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.detecting_location);
                }
            }
        }
        else
        {
            // Marks searches that came from the search screen; onSearchResults clears the mark
            // after the first response.
            if ((this.searchType.equals("suggestion")) || (this.searchType.equals("query")) || (this.searchType.equals("city"))
                    || (this.searchType.equals("searchChain")) || (this.searchType.equals("collection")) || (this.searchType.equals("ad"))) {
                this.firstTimeFromSearch = true;
            }
            String locationText = this.app.location.contains(this.app.currentLocalityName) ? this.app.location : this.app.location + ", " + this.app.currentLocalityName;
            // An intent city equal to the current city uses the current city; any other intent
            // city id, including 0, falls back to the browsed app.cityId.
            if ((this.cityId != 0) && (this.cityId == this.app.currentCityId)) {
                this.location = this.app.getCityById(this.app.currentCityId);
            } else {
                this.location = this.app.getCityById(this.app.cityId);
            }
        }
        try
        {
            // The header is added only once, so running this again on the same ListView does not
            // stack a second copy.
            if (this.listView.getHeaderViewsCount() < 1) {
                this.listView.addHeaderView(this.headerView);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        this.listView.setAdapter(this.listAdapter);
        // With a city the search starts now. Otherwise a later location callback calls
        // startSearch, and in state 6 detection is still running, so nothing more is shown.
        if (this.location != null)
        {
            startSearch();
            AppUtils.log("zomatoLocationListener", "cd ! null");
        }
        else if (this.app.locationState == 6)
        {
            AppUtils.log("zomatoLocationListener", "location detection running");
        }
        else
        {
            ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location);
            // States 0 and 5 each get their own message with the retry button hidden; any other
            // state keeps the retry button visible.
            if (this.app.locationState == 0)
            {
                this.headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);

                ((TextView)this.headerView.findViewById(R.id.search_results_no_data_text)).setText(R.string.location_not_enabled);
                this.headerView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
                this.headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            }
            else if (this.app.locationState == 5)
            {
                this.headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);

                ((TextView)this.headerView.findViewById(R.id.search_results_no_data_text)).setText(R.string.non_zomato_city);
                this.headerView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
                this.headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            }
            else
            {
                this.headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);

                this.headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                this.headerView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
            }
            this.rootView.findViewById(R.id.empty).setVisibility(View.GONE);
            this.headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            // The retry button becomes a square of screenWidth/7, for example 154 px on a 1080 px
            // screen.
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = (this.screenWidth / 7);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = (this.screenWidth / 7);
        }
        // Adapter over listItems built with the resolved city and coordinates; onSearchResults
        // later replaces it with one over the fetched rows.
        this.listAdapter = new SearchResultsAdapter(R.layout.restaurant_details_2, this.listItems, this.inflater, this, this.location, this.screenWidth, this.latitude, this.longitude, this.prefs, this.searchResult, this.chainPage, null);
        // App indexing client, connected in onStart and disconnected in onStop.
        this.apiClient = new GoogleApiClient.Builder(this.activity).addApi(AppIndex.APP_INDEX_API).build();
    }

    /**
     * Inflates the list header and wires its controls. Every filter chip gets height
     * screenWidth/10. In nearby mode the header also gets the restaurant search field and the
     * location bar, and the field's listeners submit, clear or open the search. The filter chip
     * listeners are set in both modes.
     */
    private void setupHeader()
    {
        this.headerView = this.inflater.inflate(R.layout.header_search, null);
        this.headerView.findViewById(R.id.header_rating_text).getLayoutParams().height = (this.screenWidth / 10);
        this.headerView.findViewById(R.id.header_open_text).getLayoutParams().height = (this.screenWidth / 10);
        this.headerView.findViewById(R.id.header_exclude_text).getLayoutParams().height = (this.screenWidth / 10);
        this.headerView.findViewById(R.id.header_ordering_text).getLayoutParams().height = (this.screenWidth / 10);
        this.headerView.findViewById(R.id.header_bookmark_filter).getLayoutParams().height = (this.screenWidth / 10);
        this.headerView.findViewById(R.id.filter_overflow_icon).getLayoutParams().height = (this.screenWidth / 10);
        if (!this.fromSearchResults)
        {
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            EditText editText = (EditText)this.headerView.findViewById(R.id.search_rest_edit_text);
            this.searchEditText = editText;
            this.headerView.findViewById(R.id.action_map_search).setVisibility(View.VISIBLE);
            this.headerView.findViewById(R.id.location_container).setVisibility(View.VISIBLE);
            // The field takes four fifths of the width: on a 1080 px screen that is 1080 - 216 =
            // 864 px.
            editText.getLayoutParams().width = (this.screenWidth - this.screenWidth / 5);
            this.headerView.findViewById(R.id.search_rest_loc_container).getLayoutParams().height = (this.screenWidth / 10);
            this.headerView.findViewById(R.id.search_rest_loc_container).setPadding(this.screenWidth / 30, 0, this.screenWidth / 30, 0);
            ((LinearLayout.LayoutParams)this.headerView.findViewById(R.id.search_rest_loc_container).getLayoutParams()).setMargins(0, 0, 0, this.screenWidth / 40);
            ((RelativeLayout.LayoutParams)this.headerView.findViewById(R.id.nearby_search_close).getLayoutParams()).setMargins(this.screenWidth / 40, 0, 0, 0);
            this.headerView.findViewById(R.id.search_rest_loc_container).setVisibility(View.VISIBLE);

            this.headerView.findViewById(R.id.nearby_search_close).setOnClickListener(new SearchTextSubmitListener(this, editText));
            this.headerView.findViewById(R.id.nearby_edittext_overlay).setOnClickListener(new SearchOverlayClickListener(this, editText));

            editText.addTextChangedListener(new SearchQueryTextWatcher(this));

            editText.setOnEditorActionListener(new SearchEditorActionListener(this, editText));
        }
        else
        {
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
        }
        this.headerView.findViewById(R.id.header_rating_text).setOnClickListener(new RatingFilterToggleListener(this));

        this.headerView.findViewById(R.id.header_bookmark_filter).setOnClickListener(new FilterToggleListener(this));

        this.headerView.findViewById(R.id.header_open_text).setOnClickListener(new OpenNowFilterListener(this));

        this.headerView.findViewById(R.id.header_exclude_text).setOnClickListener(new FilterToggleListener2(this));

        this.headerView.findViewById(R.id.header_ordering_text).setOnClickListener(new FilterToggleListener3(this));

        this.headerView.findViewById(R.id.filter_overflow_icon).setOnClickListener(new SearchButtonClickListener(this));

        this.headerView.findViewById(R.id.refresh_container).setOnClickListener(new LocationSelectClickListener(this));
    }

    /**
     * Copies the launching intent's extras into fields. Each key is read only when present, so a
     * missing key keeps the field's default. The type-specific blocks at the end run only for
     * collection, ad and searchChain searches, and they read app, so app must be set before this
     * runs.
     */
    private void readArguments() {
        boolean fromSearchDefault = false;
        Bundle extras = getActivity().getIntent().getExtras();
        if (extras == null)
        {
            AppUtils.log("nearby", "null data");
        }
        else
        {
            if (extras.containsKey("query")) {
                this.query = extras.getString("query");
            }
            if (extras.containsKey("type")) {
                this.searchType = extras.getString("type");
            }
            if (extras.containsKey("parameter")) {
                this.parameter = extras.getString("parameter");
            }
            if (extras.containsKey("city_id")) {
                this.cityId = extras.getInt("city_id");
            }
            if (extras.containsKey("chain_page")) {
                this.chainPage = extras.getBoolean("chain_page");
            }
            // flagU is set when the parameter contains the text category=7.
            if ((this.parameter != null) && (this.parameter.trim().length() > 0) && (this.parameter.contains("category=7"))) {
                this.flagU = true;
            }
            AppUtils.log("Get", "query: " + this.query);
            AppUtils.log("Get", "type: " + this.searchType);
            AppUtils.log("Get", "parameter: " + this.parameter);
            if (extras.containsKey("EXTRA_PARAM")) {
                this.extraParam = extras.getString("EXTRA_PARAM");
            }
            // Uses get() rather than containsKey, so a key stored with a null value also counts as
            // absent.
            this.fromSearchResults = (extras.get("fromSearchResults") != null ? extras.getBoolean("fromSearchResults") : false);
            this.entityString = (extras.containsKey("entity_string") ? extras.getString("entity_string") : "");
            this.bannerId = (extras.containsKey("banner_id") ? extras.getInt("banner_id") : 0);
            this.slotId = (extras.containsKey("slot_id") ? extras.getInt("slot_id") : 0);
            this.isAd = (extras.containsKey("is_ad") && extras.getBoolean("is_ad"));
            // True only when the is_ad key exists and from_search is true.
            this.fromSearch = ((extras.containsKey("is_ad")) && (extras.getBoolean("from_search")) ? true : fromSearchDefault);
            // Intent filters are used as given when present, otherwise a fresh SearchFilters; the
            // extra location parameter and the parameter string are then applied on top of either.
            if (extras.getSerializable("filterData") == null) {
                this.filters = new SearchFilters();
            } else {
                this.filters = ((SearchFilters)extras.getSerializable("filterData"));
            }
            if ((extras.containsKey("extra_location_param")) && (extras.getString("extra_location_param") != null)) {
                this.filters.setExtraQuery(extras.getString("extra_location_param"));
                this.hasLocationParam = true;
            }
            if (extras.containsKey("show_tabs")) {
                this.showTabs = extras.getBoolean("show_tabs");
            }
            if (this.parameter != null) {
                // Parsing the parameter into filters keeps the chip states in line with the
                // request that is sent.
                this.filters.parseQueryString(this.parameter);
            }
            if ((extras != null) && (extras.get("suggestion_id") != null)) {
                this.suggestion_id = extras.getString("suggestion_id");
            }

            if (this.searchType.equals("collection"))
            {
                if (extras.containsKey("searchParams")) {
                    this.collectionSearchParams = extras.getString("searchParams");
                }
                if (extras.containsKey("city_id")) {
                    this.collectionCityId = extras.getInt("city_id");
                }
                // A missing or non-positive collection city falls back to the browsed city.
                if (this.collectionCityId < 1) {
                    this.collectionCityId = this.app.cityId;
                }
            }
            if ((this.searchType.equals("ad")) &&
                    (extras.containsKey("searchParams"))) {
                this.adSearchParams = extras.getString("searchParams");
            }

            if (this.searchType.equals("searchChain"))
            {
                if (extras.containsKey("entityType")) {
                    this.entityType = extras.getString("entityType");
                }
                if (extras.containsKey("entityId")) {
                    this.entityId = extras.getInt("entityId");
                }
                if (extras.containsKey("city_id")) {
                    this.chainCityId = extras.getInt("city_id");
                }
                if (extras.containsKey("searchParamsChain")) {
                    this.chainSearchParams = extras.getString("searchParamsChain");
                }
                // A missing or non-positive chain city falls back to the browsed city, as for
                // collections.
                if (this.chainCityId < 1) {
                    this.chainCityId = this.app.cityId;
                }
            }
        }
    }

    /**
     * Opens the suggest-a-restaurant screen; does nothing while the activity field is unset.
     */
    public void openSuggestRestaurant(View view)
    {
        if (this.activity != null) {
            this.startActivity(new Intent(this.activity, SuggestRestaurant.class));
        }
    }

    /**
     * Fetches the GoogleMap from the MapView once and sets it up: normal map type (1), all
     * gestures except tilt, and no zoom buttons, compass or my-location button. The camera goes to
     * the stored coordinates, or when both are 0 to the center of the browsed city, falling back
     * to the city with id 1. It also makes sure the shared marker icon cache exists.
     */
    private void setupMap()
    {
        if ((this.map == null) && (this.mapView != null)) {
            this.map = this.mapView.getMap();
        }
        if (this.map != null)
        {
            LatLng target = null;
            if ((this.latitude == 0.0D) && (this.longitude == 0.0D))
            {
                if (this.app != null)
                {
                    City city = this.app.getCityById(this.app.cityId);
                    if (city == null) {
                        city = this.app.getCityById(1);
                    }
                    if (city != null) {
                        target = new LatLng(city.getLatitude(), city.getLongitude());
                    }
                }
            }
            else {
                target = new LatLng(this.latitude, this.longitude);
            }
            this.map.setMapType(1);

            this.map.getUiSettings().setAllGesturesEnabled(true);
            this.map.getUiSettings().setZoomControlsEnabled(false);
            this.map.getUiSettings().setTiltGesturesEnabled(false);
            this.map.getUiSettings().setCompassEnabled(false);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
            if (target != null)
            {
                CameraPosition cameraPosition = new CameraPosition.Builder().target(target).zoom(this.mapZoom).build();
                try
                {
                    // If animating throws, the Maps SDK is initialized again and the move retried
                    // once; a second failure propagates to the caller.
                    this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
                catch (Exception e)
                {
                    MapsInitializer.initialize(this.activity);
                    this.map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                }
            }
            if ((this.app != null) && (this.app.markerIconCache == null)) {
                // Holds up to 100 entries; onDestroy, clearImageCache and trimMemoryIfNeeded clear
                // it.
                this.app.markerIconCache = new LruWeakCache<>(100);
            }
        }
    }

    /**
     * Freezes the map and sets the drawer to lock mode 0, DrawerLayout.LOCK_MODE_UNLOCKED, so
     * swipes can open the drawer again. Any error from the drawer lookup or cast is ignored.
     */
    final void disableMapGestures()
    {
        if (this.map != null) {
            this.map.getUiSettings().setAllGesturesEnabled(false);
        }
        try
        {
            ((DrawerLayout)this.activity.findViewById(R.id.drawer_layout)).setDrawerLockMode(0);
        }
        catch (Exception e) {}
    }

    /**
     * Restores the same gesture set that setupMap applies and sets the drawer to lock mode 1,
     * LOCK_MODE_LOCKED_CLOSED, so swipes pan the map instead of opening the drawer. Errors from
     * the drawer lookup are ignored.
     */
    final void enableMapGestures()
    {
        if (this.map != null)
        {
            this.map.getUiSettings().setAllGesturesEnabled(true);
            this.map.getUiSettings().setZoomControlsEnabled(false);
            this.map.getUiSettings().setTiltGesturesEnabled(false);
            this.map.getUiSettings().setCompassEnabled(false);
            this.map.getUiSettings().setMyLocationButtonEnabled(false);
        }
        try
        {
            ((DrawerLayout)this.activity.findViewById(R.id.drawer_layout)).setDrawerLockMode(1);
        }
        catch (Exception e) {}
    }

    /**
     * Sizes the map controls from screenWidth. actionSize is screenWidth/10 + screenWidth/30,
     * which is 108 + 36 = 144 px on a 1080 px screen, and the filter and list buttons are squares
     * of that size.
     */
    private void layoutMapViews()
    {
        this.actionSize = this.screenWidth / 10 + this.screenWidth / 30;
        this.rootView.findViewById(R.id.map_draw_cirle).setPadding(0, this.screenWidth / 20, 0, 0);
        this.rootView.findViewById(R.id.map_loc_list).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, 0);
        this.rootView.findViewById(R.id.map_search_container).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
        this.rootView.findViewById(R.id.map_loader_container).getLayoutParams().height = (this.screenWidth / 80);
        this.rootView.findViewById(R.id.map_loader).getLayoutParams().height = (this.screenWidth / 80);
        this.rootView.findViewById(R.id.map_loader).getLayoutParams().width = (this.screenWidth / 4);
        ((LinearLayout.LayoutParams)this.rootView.findViewById(R.id.list_header).getLayoutParams()).setMargins(0, this.screenWidth * 3 / 20, 0, 0);
        this.rootView.findViewById(R.id.list_header).setPadding(this.screenWidth / 40, 0, this.screenWidth / 40, 0);
        this.rootView.findViewById(R.id.list_header).getLayoutParams().height = (this.screenWidth / 12);
        this.rootView.findViewById(R.id.action_filter).getLayoutParams().height = this.actionSize;
        this.rootView.findViewById(R.id.action_filter).getLayoutParams().width = this.actionSize;
        this.rootView.findViewById(R.id.action_list_search).getLayoutParams().height = this.actionSize;
        this.rootView.findViewById(R.id.action_list_search).getLayoutParams().width = this.actionSize;
        this.rootView.findViewById(R.id.map_search_container).getLayoutParams().height = this.actionSize;
        // The search box takes what the two action buttons and the margins leave: width -
        // 2*width/40 - 2*width/80 - 2*actionSize, so on 1080 px that is 1080 - 54 - 27 - 288 = 711
        // px.
        this.rootView.findViewById(R.id.map_search_container).getLayoutParams().width = (this.screenWidth - this.screenWidth * 2 / 40 - this.screenWidth * 2 / 80 - this.actionSize * 2);
        ((RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.action_filter).getLayoutParams()).setMargins(0, this.screenWidth / 40, this.screenWidth / 80, 0);
        ((RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.map_search_container).getLayoutParams()).setMargins(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 80, 0);
        ((RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.action_list_search).getLayoutParams()).setMargins(0, this.screenWidth / 40, this.screenWidth / 40, 0);
        ((RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.action_draw).getLayoutParams()).setMargins(0, 0, this.screenWidth / 20, this.screenWidth / 20);
        ((RelativeLayout.LayoutParams)this.rootView.findViewById(R.id.action_my_loc).getLayoutParams()).setMargins(0, 0, this.screenWidth / 20, this.screenWidth / 20);
    }

    /**
     * Wires the draw overlay and the map controls. toggleMapView calls it once, guarded by
     * drawMode, because addTextChangedListener would otherwise stack a second watcher on the
     * search text.
     */
    private void setupMapListeners()
    {
        ((DrawOverlay)this.rootView.findViewById(R.id.draw_overlay)).setPointsListener(this);
        EditText mapSearchText = (EditText)this.rootView.findViewById(R.id.map_search_edit_text);
        this.rootView.findViewById(R.id.map_rest_list_container).setOnClickListener(new NoOpClickListener(this));
        this.rootView.findViewById(R.id.map_search_location_close).setOnClickListener(new ClearQueryClickListener(this, mapSearchText));
        mapSearchText.addTextChangedListener(new SearchQueryWatcher(this));
        this.rootView.findViewById(R.id.map_search_container).setOnClickListener(new SearchOpenAltClickListener(this));
        mapSearchText.setOnFocusChangeListener(new SearchFocusListener(this));
        mapSearchText.setOnClickListener(new SearchOpenClickListener(this));
        this.rootView.findViewById(R.id.map_close_list).setOnClickListener(new MapCloseListClickListener(this));
        this.rootView.findViewById(R.id.action_list_search).setOnClickListener(new SearchRefreshClickListener(this));
        this.rootView.findViewById(R.id.action_draw).setOnClickListener(new MapZoomClickListener(this));
        this.rootView.findViewById(R.id.action_my_loc).setOnClickListener(new MapCameraClickListener(this));
        this.rootView.findViewById(R.id.action_filter).setOnClickListener(new SearchButtonClickListener(this));
    }

    /**
     * Shows the draw overlay and hides every other map control while the user draws. The first
     * time (pref circledrawfirstrun is 0) it places the hint at the horizontal center and at half
     * of the screen height less the status bar and two bar heights, then stores 1 so the hint is
     * not shown again.
     */
    final void enterDrawMode()
    {
        this.drawCircleActive = true;
        this.rootView.findViewById(R.id.map_draw_cirle).setVisibility(View.VISIBLE);

        this.rootView.findViewById(R.id.draw_overlay).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.action_my_loc).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.action_draw).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.map_search_container).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.action_filter).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.action_list_search).setVisibility(View.GONE);
        if (this.prefs.getInt("circledrawfirstrun", 0) == 0)
        {
            this.rootView.findViewById(R.id.map_fr_draw).getLayoutParams().height = (this.screenWidth / 15);
            this.rootView.findViewById(R.id.map_fr_draw).getLayoutParams().width = (this.screenWidth / 15);
            ((DrawOverlay)this.rootView.findViewById(R.id.draw_overlay)).showDrawHint(this.screenWidth / 2, (this.screenHeight - this.prefs.getInt("statusBarHeight", 0) - getResources().getDimension(R.dimen.height48) - getResources().getDimension(R.dimen.height46)) / 2.0F);
            this.prefs.edit().putInt("circledrawfirstrun", 1).commit();
        }
    }

    /**
     * Reverses each visibility change of enterDrawMode; onPointsChanged calls it as soon as a
     * drawing finishes.
     */
    public void exitDrawMode()
    {
        this.drawCircleActive = false;
        this.rootView.findViewById(R.id.map_draw_cirle).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.draw_overlay).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.action_my_loc).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.action_draw).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.map_search_container).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.action_filter).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.action_list_search).setVisibility(View.VISIBLE);
    }

    /**
     * Location callbacks are registered here and removed in onStop, so the fragment reacts to
     * location only while started.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        this.app.locationUpdater.addCallback(this);
        this.apiClient.connect();
    }

    /**
     * resumed is cleared first, so upload results that arrive while paused notify the list
     * adapter.
     */
    @Override
    public void onPause()
    {
        this.resumed = false;
        if ((!this.fromSearchResults) && (this.mapView != null) && (this.mapEnabled)) {
            this.mapView.onPause();
        }
        super.onPause();
    }

    /**
     * Ends the app index view only if a URI was set, then disconnects the client that onStart
     * connected.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        this.app.locationUpdater.removeCallback(this);
        if (this.appIndexUri != null) {
            AppIndex.AppIndexApi.viewEnd(this.apiClient, this.activity, this.appIndexUri);
        }
        this.apiClient.disconnect();
    }

    /**
     * Forwards to the MapView when it exists and drops the marker icon cache; any failure is
     * logged, so super still runs.
     */
    @Override
    public void onLowMemory()
    {
        try
        {
            if ((this.mapEnabled) && (this.mapView != null)) {
                this.mapView.onLowMemory();
            }
            clearImageCache();
        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
        }
        super.onLowMemory();
    }

    /**
     * Resets the result state and starts the first page fetch. It installs the map and retry
     * listeners, shows the header spinner, replaces restaurants, sections and listItems with new
     * empty lists, and runs PopulateRestaurantsTask with query, type and parameter. In nearby mode
     * the fetch depends on flagV, flagW and retryPending. It reads
     * location.isOnlineOrderingSupport, so callers set location first; exceptions are printed and
     * swallowed.
     */
    public void startSearch()
    {
        try
        {
            this.setupStarted = true;
            AppUtils.log("Search Results", "Setup Activity");
            if (!this.fromSearchResults) {
                this.headerView.findViewById(R.id.action_map_search).setOnClickListener(new MapRefreshClickListener(this));
            }
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);

            setupRetryListener();
            this.listView.setDividerHeight(this.screenWidth / 40);
            if (this.footerView != null)
            {
                this.footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.VISIBLE);
                this.footerView.findViewById(R.id.footer_text).setVisibility(View.GONE);
                this.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
                this.footerView.findViewById(R.id.footer_retry_text).setOnClickListener(new LoadMoreClickListener(this));
            }
            this.mapRestaurants = new ArrayList<>();
            this.restaurants = new ArrayList<>();
            this.sections = new ArrayList<>();
            this.listItems = new ArrayList<>();

            this.rootView.findViewById(R.id.search_results_container).setVisibility(View.VISIBLE);
            this.headerView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
            this.headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
            this.headerView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);

            if (!this.fromSearchResults)
            {
                // flagW ends up true after the task starts, so later calls skip the fetch until a
                // location callback clears flagW.
                if (((this.flagV) && (!this.flagW)) || (this.retryPending))
                {
                    if (this.retryPending) {
                        this.retryPending = false;
                    }
                    this.flagW = true;
                    new PopulateRestaurantsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { this.query, this.searchType, this.parameter });
                    this.flagW = true;
                }
            }
            else
            {
                new PopulateRestaurantsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { this.query, this.searchType, this.parameter });
            }
            // Universal Image Loader's PauseOnScrollListener pauses image loading during scroll
            // and fling and forwards every scroll event to this fragment, so onScroll still drives
            // paging.
            this.listView.setOnScrollListener(new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(ImageLoader.getInstance(), true, true, this));
            // The online ordering chip shows only in cities that support ordering.
            if (this.location.isOnlineOrderingSupport()) {
                this.headerView.findViewById(R.id.header_ordering_text).setVisibility(View.VISIBLE);
            } else {
                this.headerView.findViewById(R.id.header_ordering_text).setVisibility(View.GONE);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the MapView when one was set up, empties the shared marker icon cache and
     * unregisters the upload listener added in onActivityCreated.
     */
    @Override
    public void onDestroy()
    {
        if ((this.mapEnabled) && (!this.fromSearchResults) && (this.mapView != null)) {
            this.mapView.onDestroy();
        }
        if ((this.app != null) && (this.app.markerIconCache != null)) {
            this.app.markerIconCache.clear();
        }
        UploadManager2.removeListener(this);
        this.tipHelper = null;
        super.onDestroy();
    }

    /**
     * The retry button in the no-data panel calls back into this fragment.
     */
    private void setupRetryListener()
    {
        this.rootView.findViewById(R.id.search_results_no_data_retry_container).setOnClickListener(new SearchRetryClickListener(this));
    }

    /**
     * Sizes the header and map views from the screen size. Nearby mode also lays out the map
     * controls and the location bar. The loading and no-results areas get a height that fills what
     * the bars and header rows leave of the screen, so the spinner or message sits in the visible
     * area; the sum differs between nearby mode and other searches.
     */
    public void layoutHeader()
    {
        if (this.headerView != null) {
            this.headerView.findViewById(R.id.footer_suggest_new).setOnClickListener(new SearchViewClickListener(this));
        }
        if (!this.fromSearchResults)
        {
            layoutMapViews();

            this.headerView.findViewById(R.id.location_container).getLayoutParams().height = (this.screenWidth * 2 / 15);
            ((LinearLayout.LayoutParams)this.headerView.findViewById(R.id.location_container).getLayoutParams()).setMargins(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, 0);
            this.headerView.findViewById(R.id.action_map_search).setPadding(this.screenWidth / 40, 0, this.screenWidth / 40, 0);
            this.headerView.findViewById(R.id.action_map_search).setMinimumWidth(this.screenWidth * 2 / 15);
            this.headerView.findViewById(R.id.location_text).setPadding(this.screenWidth / 40, 0, this.screenWidth * 2 / 15, 0);
            this.headerView.findViewById(R.id.refresh_container).getLayoutParams().width = (this.screenWidth * 2 / 15);
            this.headerView.findViewById(R.id.refresh_container).setPadding(this.screenWidth / 40, 0, this.screenWidth / 40, 0);
            ((RelativeLayout.LayoutParams)this.headerView.findViewById(R.id.refresh_container).getLayoutParams()).setMargins(this.screenWidth / 80, 0, this.screenWidth / 80, 0);
        }
        this.rootView.findViewById(R.id.arrow_up).setPadding(0, 0, 0, -this.screenWidth / 80);
        ((FlowLayout)this.headerView.findViewById(R.id.filter_container)).setHorizontalSpacing(this.screenWidth / 40);
        ((FlowLayout)this.headerView.findViewById(R.id.filter_container)).setVerticalSpacing(this.screenWidth / 80);
        ((LinearLayout.LayoutParams)this.headerView.findViewById(R.id.filter_above_list_container).getLayoutParams()).setMargins(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, 0);
        ((LinearLayout.LayoutParams)this.headerView.findViewById(R.id.search_results_no_results_container).getLayoutParams()).setMargins(0, this.screenWidth / 40, 0, 0);
        ((LinearLayout.LayoutParams)this.headerView.findViewById(R.id.search_rest_loc_container).getLayoutParams()).setMargins(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, 0);
        this.headerView.findViewById(R.id.search_rest_edit_text).setOnFocusChangeListener(new SearchKeyboardHideFocusListener(this));
        this.headerView.findViewById(R.id.filter_container).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
        this.headerView.findViewById(R.id.location_expert_container).getLayoutParams().height = (this.screenWidth * 3 / 20);
        this.headerView.findViewById(R.id.location_expert_container).setPadding(this.screenWidth / 40, this.screenWidth / 80, this.screenWidth / 40, this.screenWidth / 80);
        this.headerView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = (this.screenWidth * 3 / 20);
        this.headerView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = (this.screenWidth / 4);
        this.headerView.findViewById(R.id.search_results_no_data_text).setPadding(this.screenWidth / 20, this.screenWidth / 20, this.screenWidth / 20, this.screenWidth / 20);
        this.headerView.findViewById(R.id.empty1).setPadding(this.screenWidth / 20, 0, this.screenWidth / 20, 0);

        int statusBarHeight = this.prefs.getInt("statusBarHeight", 0);

        if (!this.fromSearchResults)
        {
            // Screen height less two bar dimensions, the status bar, and header rows of
            // screenWidth*2/10, *2/15 and *6/40; at 1080 px width those rows take 216 + 144 + 162
            // = 522 px.
            int loadingHeight = (int)(this.screenHeight - this.activity.getResources().getDimension(R.dimen.height48) - this.activity.getResources().getDimension(R.dimen.height46) - this.screenWidth * 2 / 10 - statusBarHeight - this.screenWidth * 2 / 15 - this.screenWidth * 6 / 40);
            this.headerView.findViewById(R.id.loading_container).getLayoutParams().height = (loadingHeight);
            // The no-data panel is loadingHeight + screenWidth*2/10 + screenWidth/20 +
            // 2*screenWidth/40, which is loadingHeight + 324 px at 1080 px width.
            this.headerView.findViewById(R.id.search_results_no_data_container).getLayoutParams().height = (this.screenWidth * 2 / 10 + loadingHeight + this.screenWidth / 20 + this.screenWidth / 40 + this.screenWidth / 40);
            this.headerView.findViewById(R.id.search_results_no_results_container).getLayoutParams().height = (loadingHeight);
            ((LinearLayout.LayoutParams)this.headerView.findViewById(R.id.search_results_no_data_container).getLayoutParams()).setMargins(0, this.screenWidth / 40, 0, 0);
        }
        else
        {
            // Other searches subtract the top bar, plus a second bar when an extra location
            // parameter was passed.
            int topBarHeight = (int)getResources().getDimension(R.dimen.height46);
            if (this.hasLocationParam) {
                topBarHeight += ((int)getResources().getDimension(R.dimen.height42));
            }
            int loadingHeight = this.screenHeight - topBarHeight - this.screenWidth * 3 / 10 - statusBarHeight - this.screenWidth / 80;
            // With tabs shown, one more bar height is taken off both the loading area and the
            // no-data panel.
            if (this.showTabs)
            {
                loadingHeight -= ((int)getResources().getDimension(R.dimen.height48));
                this.headerView.findViewById(R.id.search_results_no_data_container).getLayoutParams().height = (this.screenHeight - topBarHeight - statusBarHeight - (int)getResources().getDimension(R.dimen.height48));
            }
            else
            {
                this.headerView.findViewById(R.id.search_results_no_data_container).getLayoutParams().height = (this.screenHeight - topBarHeight - statusBarHeight);
            }
            this.headerView.findViewById(R.id.loading_container).getLayoutParams().height = (loadingHeight);
            this.headerView.findViewById(R.id.search_results_no_results_container).getLayoutParams().height = (loadingHeight);
        }
    }

    /**
     * Switches to a free-text search and reloads. reloadSearch then replaces query with the header
     * field's text when that field exists, so the argument decides only when there is no field.
     */
    public void setQueryAndSearch(String query) {
        this.query = query;
        this.searchType = "query";

        reloadSearch();
    }

    /**
     * Switches to a suggestion search; buildSearchUrl then sends suggestion_id instead of the
     * text.
     */
    public void setSuggestionAndSearch(String suggestion_id)
    {
        this.searchType = "suggestion";
        this.suggestion_id = suggestion_id;
        reloadSearch();
    }

    /**
     * Drives paging and bottom padding. A page load starts only when there are rows, no load is
     * running, more pages exist, the list holds more than ten items and the footer's retry text is
     * hidden, so a failed page waits for the retry tap.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean flag = false;
        if ((this.listItems != null) && (!this.listItems.isEmpty()))
        {
            // start loading the next page ten rows before the end of the list
            if ((this.footerState == 0) && (firstVisibleItem >= totalItemCount - visibleItemCount - 10) && (this.lastPageFlag == 0) && (totalItemCount - 10 > 0) && (this.footerView != null) && (this.footerView.findViewById(R.id.footer_retry_text).getVisibility() == View.GONE)) {
                // Example: with 50 items and 8 visible, loading starts once the first visible
                // index reaches 32. footerState 1 blocks further starts until it is set back to 0.
                this.footerState = 1;
                flag = true;
            }
            // On the last page, once the list reaches its bottom, a small bottom padding keeps the
            // final row off the edge.
            if ((this.footerState == 0) && (this.lastPageFlag == 1) && (firstVisibleItem == totalItemCount - visibleItemCount)) {
                this.listView.setPadding(0, 0, 0, this.screenWidth / 40);
            }
        }
        if (flag)
        {
            this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            String[] params = new String[3];
            params[0] = this.query;
            params[1] = this.searchType;
            params[2] = this.parameter;
            new LoadMoreTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        if (this.scrollStateListener != null) {
            this.scrollStateListener.setState(scrollState);
        }
    }

    /**
     * Both adapters are checked separately because the map list adapter exists only after
     * showRestaurantList has run.
     */
    @Override
    public void onTasksFailed() {
        if (this.listAdapter != null) {
            this.listAdapter.notifyDataSetChanged();
        }
        if (this.mapListAdapter != null) {
            this.mapListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Never consumes the back press.
     */
    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    /**
     * Builds the request URL for one page. It stores start in pageStart and picks a branch by
     * type: the two map types use the near endpoint with the drawn outline, ad, collection and
     * chain searches add their own parameters, query and suggestion send coordinates only in the
     * current city, and nearby needs a current city and position. Tracking parameters and
     * extraParam are then added. Encoding errors are printed and the URL built so far is returned.
     */
    String buildSearchUrl(String query, String type, String params, int start)
    {
        int i = 0;
        String userParam;
        // Logged-in users, uid above 0, get a user_id parameter: uid 42 gives &user_id=42.
        if (this.prefs.getInt("uid", 0) > 0) {
            userParam = "&user_id=" + this.prefs.getInt("uid", 0);
        } else {
            userParam = "";
        }
        this.pageStart = start;
        String url = "";
        try
        {
            if (type.equals("MAP_DRAW_SEARCH") && this.polylinePoints != null)
            {
                // Without a current city or a non-zero position the base stays empty and only the
                // polygon parameters are appended.
                if (this.app.currentCityId != 0 && (this.app.latitude != 0.0D || this.app.longitude != 0.0D)) {
                    url = AppUtils.BASE_URL + "search.json/near?city_id=" + this.app.currentCityId + "&q="
                            + URLEncoder.encode(query, "UTF-8") + this.filters.buildQueryString(this.app) + userParam
                            + AppUtils.getUrlParams(this.activity.getApplicationContext()) + "&lat=" + this.app.latitude + "&lon="
                            + this.app.longitude;
                }
                // Points are joined as lat,lon pairs separated by commas: (12.9, 77.6) and (13.0,
                // 77.7) give 12.9,77.6,13.0,77.7.
                int size = this.polylinePoints.size();
                String points = "";
                for (; i < size; i++)
                {
                    LatLng point = this.polylinePoints.get(i);
                    points = points + Double.toString(point.latitude) + "," + Double.toString(point.longitude);
                    if (i != size - 1) {
                        points = points + ",";
                    }
                }
                url = url + "&closed_polygon=" + (this.closedPolygon ? "true" : "false") + "&polygon_lat_lon=" + points;
            }
            else if (type.equals("MAP_LOCATION_SEARCH"))
            {
                if (this.app.currentCityId != 0 && (this.app.latitude != 0.0D || this.app.longitude != 0.0D)) {
                    url = AppUtils.BASE_URL + "search.json/near?city_id=" + this.app.currentCityId + "&q="
                            + URLEncoder.encode(query, "UTF-8") + this.filters.buildQueryString(this.app) + userParam
                            + AppUtils.getUrlParams(this.activity.getApplicationContext()) + "&lat=" + this.app.latitude + "&lon="
                            + this.app.longitude;
                }
                int size = this.polylinePoints.size();
                String points = "";
                for (; i < size; i++)
                {
                    LatLng point = this.polylinePoints.get(i);
                    points = points + Double.toString(point.latitude) + "," + Double.toString(point.longitude);
                    if (i != size - 1) {
                        points = points + ",";
                    }
                }
                url = url + "&closed_polygon=" + (this.closedPolygon ? "true" : "false") + "&polygon_lat_lon=" + points;
            }
            else if (type.equals("ad"))
            {
                // An intent city of 0 means the browsed city.
                int adCityId = this.cityId == 0 ? this.app.cityId : this.cityId;
                // Pages hold 20 rows and start is the row offset, so the third page has start=40.
                url = AppUtils.BASE_URL + "search.json?city_id=" + adCityId + "&start=" + this.pageStart + "&count=20&"
                        + this.adSearchParams + "=" + query + this.filters.buildQueryString(this.app) + userParam + AppUtils.getUrlParams(this.activity.getApplicationContext()) + "&"
                        + this.entityString + "&banner_id=" + this.bannerId + "&slot_id=" + this.slotId;
                if (this.app != null)
                {
                    // When the app has a selected location entity, its id and type are added to
                    // the ad search.
                    LocationDetails entity = this.app.getSelectedEntity();
                    if (entity != null) {
                        url = url + "&location_entity_id=" + entity.getEntityId() + "&location_entity_type=" + entity.getEntityType();
                    }
                }
            }
            else if (type.equals("collection"))
            {
                url = AppUtils.BASE_URL + "search.json?city_id=" + this.collectionCityId + "&start=" + this.pageStart
                        + "&count=20&" + this.collectionSearchParams + "=" + query + this.filters.buildQueryString(this.app) + userParam
                        + AppUtils.getUrlParams(this.activity.getApplicationContext());
            }
            else if (type.equals("searchChain") && this.entityType != null && this.entityType.trim().length() > 0 && this.entityType.equals("chain"))
            {
                // This branch needs entityType to be exactly chain; any other searchChain entity
                // type falls through to the later branches.
                url = AppUtils.BASE_URL + "search.json?city_id=" + this.chainCityId + "&start=" + this.pageStart
                        + "&count=20&chain_id=" + query + this.filters.buildQueryString(this.app) + userParam
                        + AppUtils.getUrlParams(this.activity.getApplicationContext()) + "&search_params_chain=" + this.chainSearchParams;
                AppUtils.log("searchPAram", this.chainSearchParams);
            }
            else if (type.equals("special"))
            {
                // The special type pastes parameter into the URL unchanged and always sends the
                // stored coordinates.
                url = AppUtils.BASE_URL + "search.json?city_id=" + this.app.cityId + "&" + params + "&start=" + this.pageStart
                        + "&count=20" + this.filters.buildQueryString(this.app) + "&lat=" + this.latitude + "&lon=" + this.longitude
                        + AppUtils.getUrlParams(this.activity.getApplicationContext());
            }
            else if (type.equals("query"))
            {
                // Coordinates are sent only when browsing the city the device is in and both
                // stored values are non-zero.
                if (this.app.cityId == this.app.currentCityId && this.latitude != 0.0D && this.longitude != 0.0D) {
                    url = AppUtils.BASE_URL + "search.json?q=" + URLEncoder.encode(query, "UTF-8") + "&city_id="
                            + this.app.cityId + "&start=" + this.pageStart + "&count=20" + this.filters.buildQueryString(this.app) + userParam + "&lat=" + this.latitude + "&lon=" + this.longitude
                            + AppUtils.getUrlParams(this.activity.getApplicationContext());
                } else {
                    url = AppUtils.BASE_URL + "search.json?city_id=" + this.app.cityId + "&q="
                            + URLEncoder.encode(query, "UTF-8") + "&start=" + this.pageStart + "&count=20" + this.filters.buildQueryString(this.app) + userParam
                            + AppUtils.getUrlParams(this.activity.getApplicationContext());
                }
            }
            else if (type.equals("suggestion"))
            {
                if (this.app.cityId == this.app.currentCityId && this.latitude != 0.0D && this.longitude != 0.0D) {
                    url = AppUtils.BASE_URL + "search.json?suggestion_id=" + URLEncoder.encode(this.suggestion_id, "UTF-8")
                            + "&start=" + this.pageStart + "&count=20&city_id=" + this.app.cityId + this.filters.buildQueryString(this.app) + userParam + "&lat=" + this.latitude + "&lon="
                            + this.longitude + AppUtils.getUrlParams(this.activity.getApplicationContext());
                } else {
                    url = AppUtils.BASE_URL + "search.json?city_id=" + this.app.cityId + "&suggestion_id="
                            + URLEncoder.encode(this.suggestion_id, "UTF-8") + "&start=" + this.pageStart + "&count=20" + this.filters.buildQueryString(this.app) + userParam
                            + AppUtils.getUrlParams(this.activity.getApplicationContext());
                }
            }
            else if (type.equals("nearby"))
            {
                // Nearby asks for 50 rows instead of 20 and uses the app's live coordinates; a
                // position counts when either coordinate is non-zero.
                if (this.app.currentCityId != 0 && (this.app.latitude != 0.0D || this.app.longitude != 0.0D)) {
                    url = AppUtils.BASE_URL + "search.json/near?city_id=" + this.app.currentCityId + "&q="
                            + URLEncoder.encode(query, "UTF-8") + "&start=" + this.pageStart + "&count=50" + this.filters.buildQueryString(this.app) + userParam
                            + AppUtils.getUrlParams(this.activity.getApplicationContext()) + "&lat=" + this.app.latitude + "&lon="
                            + this.app.longitude;
                } else {
                    url = "";
                }
            }
            else if (type.equals("city"))
            {
                url = AppUtils.BASE_URL + "search.json?city_id=" + this.app.cityId + "&q="
                        + URLEncoder.encode(query, "UTF-8") + "&start=" + this.pageStart + "&count=20" + this.filters.buildQueryString(this.app) + userParam
                        + AppUtils.getUrlParams(this.activity.getApplicationContext());
            }
            else if (this.app.cityId == this.app.currentCityId && (this.latitude != 0.0D || this.longitude != 0.0D) && this.filters.hasSubzone(this.app.localityId))
            {
                // Other types use the near endpoint when in the current city with a position and
                // the filters hold a subzone for the current locality; otherwise a plain city
                // search.
                url = AppUtils.BASE_URL + "search.json/near?q=" + URLEncoder.encode(query, "UTF-8") + "&start="
                        + this.pageStart + "&count=20" + this.filters.buildQueryString(this.app) + userParam + "&lat=" + this.latitude + "&lon=" + this.longitude + "&city_id=" + this.app.cityId
                        + AppUtils.getUrlParams(this.activity.getApplicationContext());
            }
            else
            {
                url = AppUtils.BASE_URL + "search.json?city_id=" + this.app.cityId + "&q="
                        + URLEncoder.encode(query, "UTF-8") + "&start=" + this.pageStart + "&count=20" + this.filters.buildQueryString(this.app) + userParam
                        + AppUtils.getUrlParams(this.activity.getApplicationContext());
            }
            // Tracking parameters and then extraParam are added after every branch.
            url = url + AppUtils.getTrackingParams(this.isAd, "SearchResults");
            if (!StringUtils.isEmpty((CharSequence) this.extraParam)) {
                url = url + "&" + this.extraParam;
            }
            AppUtils.log("Get url", "url: " + url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Applies a first-page response to the UI. It shows or hides the location expert row, hides
     * the spinner, and takes one of three paths: success with network, no network, or another
     * failure. On success an empty list shows a no-results panel worded by whether expansion is
     * possible or filters are applied; a non-empty list rebuilds listItems, replaces the adapter,
     * sets lastPageFlag and adds or removes the campaign banner.
     */
    final void onSearchResults(boolean success, ArrayList<RestaurantDetails> restaurants, AdsLocation searchResult, String zpl,
                               int countLocations, String campaignImageUrl)
    {
        this.searchResult = searchResult;
        // The current adapter gets the new response before any rebuild, so rows already shown use
        // it too.
        if ((null != this.listAdapter) && (null != this.searchResult))
        {
            this.listAdapter.setSearchParams(this.searchResult);
        }
        // The expert row needs a non-blank heading and at least one location.
        if ((zpl != null) && (!zpl.trim().equals("")) && (countLocations > 0))
        {
            try
            {
                if ((this.headerView != null) && (this.headerView.findViewById(R.id.location_expert_container) != null))
                {
                    this.headerView.findViewById(R.id.location_expert_container).setVisibility(View.VISIBLE);
                    int statusBarHeight = this.prefs.getInt("statusBarHeight", 0);
                    // The loading area shrinks by the expert row's height, screenWidth*3/20, which
                    // is 162 px at 1080 px width.
                    int loadingHeight = (int)(this.screenHeight - this.activity.getResources().getDimension(R.dimen.height48) - this.screenWidth / 10 - this.screenWidth / 20 - statusBarHeight);
                    this.headerView.findViewById(R.id.loading_container).getLayoutParams().height = (loadingHeight - this.screenWidth * 3 / 20);
                    ((TextView)this.headerView.findViewById(R.id.expert_heading)).setText(zpl);
                    this.headerView.findViewById(R.id.location_expert_container).setOnClickListener(new RecommendationsClickListener(this, countLocations));
                }
                else if (this.headerView != null)
                {
                    this.headerView.findViewById(R.id.location_expert_container).setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                Crashlytics.logException(e);
            }
        }
        else if ((this.headerView != null) && (this.headerView.findViewById(R.id.location_expert_container) != null))
        {
            this.headerView.findViewById(R.id.location_expert_container).setVisibility(View.GONE);
        }
        if (this.headerView != null) {
            this.headerView.findViewById(R.id.loading_container).setVisibility(View.GONE);
        }
        // Success counts only while the network is available; otherwise the no-internet path below
        // runs even for a parsed response.
        if ((success) && (AppUtils.isNetworkAvailable(this.activity))) {
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            this.footerView.findViewById(R.id.footer_progress_bar).setPadding(0, this.screenWidth / 20, 0, this.screenWidth / 20);
            this.footerView.findViewById(R.id.footer_progress_bar).getLayoutParams().height = (this.screenWidth / 5);
            this.footerView.findViewById(R.id.footer_retry_text).getLayoutParams().height = (this.screenWidth / 5);
            TextView emptyText = (TextView)this.rootView.findViewById(R.id.empty1);
            // Only a non-null empty list shows the no-results panel; null takes the results
            // branch.
            if ((restaurants != null) && (restaurants.isEmpty()))
            {
                // The footer is removed so the empty panel is not followed by a spinner.
                if ((this.listView != null) && (this.listView.getFooterViewsCount() > 0) && (this.footerView != null)) {
                    this.listView.removeFooterView(this.footerView);
                }
                if (this.listAdapter != null) {
                    this.listAdapter.notifyDataSetChanged();
                }
                this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.VISIBLE);

                emptyText.setVisibility(View.VISIBLE);
                if (!this.filters.hasFiltersApplied()) {}
                // The expansion offer takes precedence over the filter message; tapping it runs a
                // LoadMoreTask through ExpandSearchClickListener.
                if ((this.canExpand) && (this.expandRadius != 0))
                {
                    AppUtils.log("Get", "Expand Results Container");

                    emptyText.setText(getResources().getString(R.string.expand_search_education));
                    ((TextView)this.rootView.findViewById(R.id.empty_icon_no_results)).setText("7");

                    this.rootView.findViewById(R.id.footer_suggest_new).setVisibility(View.GONE);
                    this.rootView.findViewById(R.id.no_results_expand_search_area).setVisibility(View.VISIBLE);
                    this.rootView.findViewById(R.id.no_results_expand_search_area).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
                    this.rootView.findViewById(R.id.no_results_expand_search_area_text).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);

                    this.rootView.findViewById(R.id.no_results_expand_search_area_text).setOnClickListener(new ExpandSearchClickListener(new LoadMoreTask(this)));
                }
                else if (this.filters.hasFiltersApplied())
                {
                    // With filters applied, the message points at them and the
                    // suggest-a-restaurant footer stays hidden.
                    AppUtils.log("Get", "Filter Applied");

                    this.rootView.findViewById(R.id.footer_suggest_new).setVisibility(View.GONE);
                    this.rootView.findViewById(R.id.no_results_expand_search_area).setVisibility(View.GONE);

                    ((TextView)this.rootView.findViewById(R.id.empty_icon_no_results)).setText("7");
                    emptyText.setText(this.activity.getResources().getString(R.string.search_no_results));
                    emptyText.setMovementMethod(LinkMovementMethod.getInstance());
                }
                else
                {
                    // No filters and no expansion: the plain message plus the suggest-a-restaurant
                    // footer.
                    AppUtils.log("Get", "Filter Not Applied");
                    ((TextView)this.rootView.findViewById(R.id.empty_icon_no_results)).setText("7");
                    this.rootView.findViewById(R.id.no_results_expand_search_area).setVisibility(View.GONE);
                    emptyText.setText(this.activity.getResources().getString(R.string.no_results));
                    emptyText.setMovementMethod(LinkMovementMethod.getInstance());
                    this.rootView.findViewById(R.id.footer_suggest_new).setPadding(0, this.screenWidth / 30, 0, this.screenWidth / 30);

                    this.rootView.findViewById(R.id.footer_suggest_new).setVisibility(View.VISIBLE);
                    ((TextView)this.rootView.findViewById(R.id.suggest_new_text_footer)).setTextColor(getResources().getColor(ZTextView.greyColor));
                    ((TextView)this.rootView.findViewById(R.id.suggest_new_text_footer)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size15));
                }
            }
            else
            {
                // Reads the field, which here still holds the list from before this call because
                // the parameter is stored in it only further down. Under 20 rows, the spinners are
                // hidden and, when expansion is possible, the footer offers a wider search.
                if ((this.restaurants != null) && (this.restaurants.size() < 20))
                {
                    if ((this.listView != null) && (this.listView.getFooterViewsCount() < 1) && (this.footerView != null)) {
                        this.listView.addFooterView(this.footerView);
                    }
                    this.footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
                    this.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
                    if ((this.canExpand) && (this.expandRadius != 0))
                    {
                        this.footerView.findViewById(R.id.footer_expand_search).setVisibility(View.VISIBLE);
                        // The radius unit follows the city: a result index of 3 in a miles city
                        // yields the text for "3 mi ".
                        String line2 = this.activity.getResources().getString(R.string.search_nearby_footertext_complete, this.resultsCounter.getResultIndex() + (this.location.isUseMiles() ? " mi " : " km "));
                        TextView expandText = (TextView)this.footerView.findViewById(R.id.footer_expand_text);
                        this.footerView.findViewById(R.id.footer_see_more_results).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
                        this.footerView.findViewById(R.id.footer_expand_search).setPadding(0, this.screenWidth / 40, 0, this.screenWidth / 40);
                        expandText.setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
                        expandText.setOnClickListener(new SearchFooterClickListener(this));
                        View footerText = this.footerView.findViewById(R.id.footer_text);
                        footerText.setVisibility(View.VISIBLE);
                        ((TextView)footerText).setClickable(false);
                        ((TextView)footerText).setTextColor(this.activity.getResources().getColor(R.color.color_text_grey));
                        ((TextView)footerText).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.size14));
                        ((TextView)footerText).setPadding(this.screenWidth / 20, this.screenWidth / 40, this.screenWidth / 20, this.screenWidth / 40);
                        ((TextView)footerText).setGravity(Gravity.CENTER);
                        ((TextView)footerText).setBackgroundColor(Color.WHITE);
                        ((TextView)footerText).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        ((TextView)footerText).setText(line2);
                        this.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
                    }
                }
                else
                {
                    // A full page keeps a spinner footer, so reaching it lets onScroll load more.
                    if ((this.listView != null) && (this.listView.getFooterViewsCount() < 1) && (this.footerView != null)) {
                        this.listView.addFooterView(this.footerView);
                    }
                    this.footerView.findViewById(R.id.footer_layout).setVisibility(View.VISIBLE);
                    this.footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.VISIBLE);
                    this.footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.GONE);
                    this.footerView.findViewById(R.id.footer_expand_search).setVisibility(View.GONE);
                    this.footerView.findViewById(R.id.footer_text).setVisibility(View.GONE);
                    this.footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
                }
                this.rootView.findViewById(R.id.search_results_container).setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
                // A page under 20 rows is the last one; onScroll stops paging while lastPageFlag
                // is 1.
                if ((restaurants != null) && (restaurants.size() < 20)) {
                    this.lastPageFlag = 1;
                } else {
                    this.lastPageFlag = 0;
                }
                this.restaurants = restaurants;
                this.sections = searchResult.getAdCategorySections();
                // Ad sections come from the response and are merged into the restaurant order by
                // buildItemList.
                this.listItems = buildItemList();
                // A fresh adapter is set instead of notifying the old one, because listItems now
                // refers to a new list.
                this.listAdapter = new SearchResultsAdapter(R.layout.restaurant_details_2, this.listItems, this.inflater, this, this.location, this.screenWidth, this.latitude, this.longitude, this.prefs, searchResult, this.chainPage, null);
                this.listView.setAdapter(this.listAdapter);
                View campaignHeader = this.inflater.inflate(R.layout.imageview, null);
                // A header count of 1 means only the search header is present, so the banner is
                // added at most once.
                if ((campaignImageUrl != null) && (campaignImageUrl.length() > 0))
                {
                    if (this.listView.getHeaderViewsCount() == 1)
                    {
                        this.listView.addHeaderView(campaignHeader);
                        ZImageLoader.loadImage((ImageView)campaignHeader.findViewById(R.id.cpg_imageView), null, campaignImageUrl);
                    }
                }
                else if (this.listView.getHeaderViewsCount() > 1) {
                    this.listView.removeHeaderView(campaignHeader);
                }
                if (this.firstPage) {
                    this.firstPage = false;
                }
            }
        }
        else if (!AppUtils.isNetworkAvailable(this.activity))
        {
            // No network: the footer is removed and the no-data panel shows the internet message
            // with a screenWidth/7 retry button.
            if ((this.listView != null) && (this.listView.getFooterViewsCount() > 0) && (this.footerView != null)) {
                this.listView.removeFooterView(this.footerView);
            }
            if (!this.filters.hasFiltersApplied()) {}
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);

            this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            ((TextView)this.rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.no_internet_message);
            this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = (this.screenWidth / 7);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = (this.screenWidth / 7);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
        }
        else
        {
            // A failure while the network is up shows the plain no-results panel.
            TextView emptyText = (TextView)this.rootView.findViewById(R.id.empty1);
            this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
        }
        // Clears the first-time mark after the first response for searches that came from the
        // search screen.
        if ((this.firstTimeFromSearch) && ((this.searchType.equals("query")) || (this.searchType.equals("suggestion")) || (this.searchType.equals("city"))
                || (this.searchType.equals("searchChain")) || (this.searchType.equals("collection")) || (this.searchType.equals("ad"))))
        {
            AppUtils.log("FirstTimeFromSearch", "Applying Filters");
            this.firstTimeFromSearch = false;
            if (this.filters.hasFiltersApplied()) {}
        }
    }

    /**
     * Puts mapRestaurants on the map as clusters. It needs non-zero stored coordinates, creates
     * the map and ClusterManager on demand, skips restaurants at 0,0, and fits the camera to them
     * except for drawn searches, which keep the camera that onPointsChanged set. A single result
     * also opens its list card. The user's position gets its own marker, and the renderer is
     * replaced on each call.
     */
    final void updateMapMarkers()
    {
        if ((this.latitude != 0.0D) && (this.longitude != 0.0D))
        {
            if (this.map == null) {
                setupMap();
            }
            if (this.clusterManager == null) {
                this.clusterManager = new ClusterManager(getActivity(), this.map);
            }
            if ((this.map != null) && (this.mapRestaurants != null) && (!this.mapRestaurants.isEmpty()))
            {
                LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

                ArrayList<ClusterItem> clusterItems = new ArrayList<>();
                for (RestaurantDetails restaurant : this.mapRestaurants)
                {
                    if ((restaurant.getLatitude() == 0.0D) && (restaurant.getLongitude() == 0.0D)) {
                        continue;
                    }
                    // The condition reduces to not MAP_DRAW_SEARCH, so drawn searches add no
                    // restaurant points to the bounds.
                    if ((this.searchType.equals("MAP_LOCATION_SEARCH")) || (!this.searchType.equals("MAP_DRAW_SEARCH"))) {
                        boundsBuilder.include(new LatLng(restaurant.getLatitude(), restaurant.getLongitude()));
                    }
                    ClusterItem clusterItem = new ClusterItem();
                    clusterItem.setRestaurant(restaurant);
                    clusterItems.add(clusterItem);
                }
                if ((clusterItems != null) && (clusterItems.size() == 1)) {
                    showSingleRestaurant(clusterItems.get(0));
                }
                this.clusterManager.setItems(clusterItems);

                if (this.map != null)
                {
                    this.map.setOnCameraChangeListener(this.clusterManager);
                    this.map.setOnMarkerClickListener(this.clusterManager);
                }
                this.clusterManager.setOnClusterClickListener(new ClusterClickListener(this));

                this.clusterManager.setOnClusterItemClickListener(new RestaurantClickListener2(this));
                if ((this.app != null) && (this.app.latitude != 0.0D) && (this.app.longitude != 0.0D))
                {
                    LatLng latLng = new LatLng(this.app.latitude, this.app.longitude);

                    // A single location-search result also includes the user's position, so both
                    // fit in view.
                    if ((this.mapRestaurants.size() == 1) && (this.searchType.equals("MAP_LOCATION_SEARCH"))) {
                        boundsBuilder.include(latLng);
                    }
                    MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.your_location));
                    if (this.map != null) {
                        this.map.addMarker(markerOptions);
                    }
                }
                this.clusterListener = new MarkerRenderer(this);
                this.clusterManager.setRenderer(this.clusterListener);
                try
                {
                    // LatLngBounds.Builder.build throws IllegalStateException when no point was
                    // added, for example a single drawn-search result; the catch leaves the camera
                    // where it is.
                    if ((this.mapRestaurants.size() == 1) || (this.searchType.equals("MAP_LOCATION_SEARCH")) || (!this.searchType.equals("MAP_DRAW_SEARCH"))) {
                        animateToBounds(boundsBuilder.build());
                    }
                }
                catch (IllegalStateException ignored) {}

                this.mapReady = true;
            }
        }
    }

    /**
     * Shows the one restaurant in the slide-up list. For a restaurant that is not featured it
     * starts ClusterListTask with its id, the list, a count of "1" and its city id; a featured
     * restaurant skips the fetch.
     */
    private void showSingleRestaurant(ClusterItem markerItem)
    {
        ((TextView)this.rootView.findViewById(R.id.map_list_count)).setText(getResources().getString(R.string.one_restaurant));
        String ids = "";
        int cityId = this.app.currentCityId;
        ArrayList<RestaurantDetails> items = new ArrayList<>();
        if ((markerItem != null) && (markerItem.getRestaurant() != null))
        {
            items.add(markerItem.getRestaurant());
            if (!markerItem.getRestaurant().isFeatured())
            {
                cityId = markerItem.getRestaurant().getCityId();
                String id = "";
                if (!id.equals("")) {
                    id = id + ",";
                }
                ids = id + markerItem.getRestaurant().getId();
            }
        }
        showRestaurantList(items);

        if (!ids.equals(""))
        {
            Object[] parameters = { ids, items, "1", Integer.toString(cityId) };
            new ClusterListTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
        }
    }

    /**
     * Starts the 300 ms slide-out of the map restaurant list and turns drawingActive off;
     * ListSlideOutListener handles the end of the animation. It acts only while listVisible is
     * false, and sets it to true.
     */
    public void hideRestaurantList()
    {
        if (!this.listVisible)
        {
            this.listVisible = true;
            this.drawingActive = false;

            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_out_bottom);
            animation.setDuration(300L);
            this.rootView.findViewById(R.id.map_rest_list_subcontainer).startAnimation(animation);
            animation.setAnimationListener(new ListSlideOutListener(this));
        }
    }

    /**
     * Copies the restaurants into an Object list for a new SearchResultsAdapter, shows the
     * container, slides it in over 300 ms and sets drawingActive. While listVisible is already
     * true nothing happens, so a second tap during the slide does not rebuild the list.
     */
    void showRestaurantList(ArrayList<RestaurantDetails> listAdapter)
    {
        if (!this.listVisible)
        {
            this.listVisible = true;

            ArrayList<Object> mapListItems = new ArrayList<>();
            for (RestaurantDetails restaurant : listAdapter)
            {
                mapListItems.add(restaurant);
            }
            ListView mapList = (ListView)this.rootView.findViewById(R.id.map_rest_list);
            mapList.setClipToPadding(false);
            mapList.setPadding(0, this.screenWidth / 40, 0, this.screenWidth / 40);

            this.mapListAdapter = new SearchResultsAdapter(R.layout.restaurant_details_2, mapListItems, this.inflater, this, this.location, this.screenWidth, this.latitude, this.longitude, this.prefs, this.searchResult, this.chainPage, null);
            mapList.setDividerHeight(this.screenWidth / 40);
            mapList.setAdapter(this.mapListAdapter);
            this.rootView.findViewById(R.id.map_rest_list_container).setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.slide_in_bottom);
            animation.setAnimationListener(new ListSlideInListener(this));
            animation.setDuration(300L);
            this.rootView.findViewById(R.id.map_rest_list_subcontainer).startAnimation(animation);
            this.drawingActive = true;
        }
    }

    /**
     * Lays out a view at x by y pixels and draws it into a new ARGB_8888 bitmap, which is how
     * marker icons are made from layouts. Measuring and laying out on every call lets one cached
     * view be reused with different contents.
     */
    private Bitmap renderViewToBitmap(View inflatedView, int x, int y, boolean z)
    {
        Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        inflatedView.measure(x, y);
        inflatedView.layout(0, 0, x, y);
        inflatedView.draw(canvas);

        return bitmap;
    }

    // Places each ad section at its position between the restaurants
    private ArrayList<Object> buildItemList()
    {
        // Example: sections at positions 3 and 5 with restaurants r0 to r6 give r0 r1 r2 S3 r3 r4
        // S5 r5 r6. A position past the end still adds its section after all restaurants.
        // Positions are taken in list order and assumed ascending, since each section sets i to
        // its own position.
        ArrayList<Object> items = new ArrayList<>();
        int sectionPosition;
        if ((this.sections != null) && (!this.sections.isEmpty()) && (this.restaurants != null))
        {
            int i = 0;
            for (AdCategorySection section : this.sections)
            {
                sectionPosition = section.getPosition();
                // Indexes past the end are skipped, so a short page still keeps every section.
                for (; i < sectionPosition; i++)
                {
                    if (this.restaurants.size() <= i) {
                        continue;
                    }
                    items.add(this.restaurants.get(i));
                }
                items.add(section);
                i = sectionPosition;
            }
            for (; i < this.restaurants.size(); i++) {
                items.add(this.restaurants.get(i));
            }
        }
        else if (this.restaurants != null) {
            // Without sections the restaurants keep their given order.
            items.addAll(this.restaurants);
        }
        return items;
    }

    /**
     * Resumes the MapView and builds the map when a location is known. Auto-detection is turned on
     * when the location state is 0 or 1, or when lastSeenTime is at least 900 behind the clock,
     * which is divided down to seconds, so fifteen minutes.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.resumed = true;
        if ((this.mapEnabled) && (!this.fromSearchResults) && (this.mapView != null))
        {
            this.mapView.onResume();
            if ((this.map == null) && ((this.latitude != 0.0D) || (this.longitude != 0.0D))) {
                setupMap();
            }
        }

        if ((this.app.locationState != 1) && (this.app.locationState != 0))
        {
            if (System.currentTimeMillis() / 1000L - this.app.lastSeenTime >= 900L) {
                setAdFlag(true);
            }
        }
        else
        {
            setAdFlag(true);
        }
    }

    /**
     * Sets the location updater's autoDetect flag; onResume and refreshSearchResults turn it on.
     */
    public void setAdFlag(boolean flag) {
        this.app.locationUpdater.autoDetect = flag;
    }

    /**
     * Only logs; refetching is driven by onLocationIdentified and onDifferentCity.
     */
    @Override
    public void onLocationUpdated(Location location)
    {
        AppUtils.log("callback", "onCoordinatesIdentified");
    }

    /**
     * Asks for a new position and spins the refresh icon. refreshing blocks a second request until
     * a location callback clears it and stops the animation.
     */
    public void refreshSearchResults()
    {
        if ((!this.fromSearchResults) && (isAdded()) && (!this.refreshing))
        {
            this.refreshing = true;
            setAdFlag(true);
            startRefreshAnimation();
        }
    }

    private void startRefreshAnimation()
    {
        if ((!this.fromSearchResults) && (isAdded()))
        {
            View refreshIcon = this.headerView.findViewById(R.id.refresh_icon);
            // One full turn every 500 ms around the icon's center, repeating until
            // stopRefreshAnimation cancels it.
            RotateAnimation rotation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            rotation.setRepeatCount(Animation.INFINITE);
            rotation.setDuration(500L);
            refreshIcon.startAnimation(rotation);
        }
    }

    /**
     * Cancels whatever animation the refresh icon is running, if any.
     */
    final void stopRefreshAnimation()
    {
        if ((!this.fromSearchResults) && (isAdded()))
        {
            Animation animation = this.headerView.findViewById(R.id.refresh_icon).getAnimation();
            if (animation != null) {
                animation.cancel();
            }
        }
    }

    /**
     * Reacts to a new position in nearby mode. With a known city it refetches when the position
     * moved more than 0.2 as measured by AppUtils.getDistance, or when an empty or error panel
     * shows and no page load runs; with city 0 it shows the non-service-city panel. Then it
     * updates the location text, stops the spinner and may search again: that distance uses the
     * coordinates just copied, so after a refetch only footerState decides.
     */
    @Override
    public void onLocationIdentified()
    {
        AppUtils.log("callback", "onlocationidentified");
        if ((this.activity != null) && ((this.activity instanceof Home)) && (this.app.currentCityId != 0)) {
            ((Home)this.activity).refreshOrderingShortcut();
        }
        if ((!this.fromSearchResults) && (isAdded())) {
            if (this.app.currentCityId != 0)
            {
                if ((AppUtils.getDistance(this.app.latitude, this.app.longitude, this.latitude, this.longitude) > 0.2D)
                        || (((this.rootView.findViewById(R.id.search_results_no_data_container).getVisibility() == View.VISIBLE) || (this.rootView.findViewById(R.id.search_results_no_results_container).getVisibility() == View.VISIBLE))
                        && (this.footerState == 0)))
                {
                    this.latitude = this.app.latitude;
                    this.longitude = this.app.longitude;
                    this.location = this.app.getCityById(this.app.currentCityId);

                    setupMap();
                    // Clearing flagW lets startSearch fetch again.
                    this.flagW = false;
                    startSearch();
                }
            }
            else
            {
                ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.cold_not_identify_location);

                ((TextView)this.rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.non_zomato_city);

                this.rootView.findViewById(R.id.search_results_container).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = (this.screenWidth / 7);
                this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = (this.screenWidth / 7);
                this.rootView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
            }
        }
        if ((!this.fromSearchResults) && (isAdded())) {
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);

            this.headerView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
            this.headerView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            try
            {
                String locationText = this.app.location.contains(this.app.currentLocalityName) ? this.app.location : this.app.location + ", " + this.app.currentLocalityName;
                ((TextView)this.headerView.findViewById(R.id.location_text)).setText(locationText);
                ((TextView)this.rootView.findViewById(R.id.map_search_edit_text)).setText(locationText);
            }
            catch (Exception e) {}
            stopRefreshAnimation();
            this.refreshing = false;
            // locationText is the field set in onActivityCreated; a value of exactly loc skips the
            // distance part of this test.
            if (((!this.locationText.equals("loc")) && (AppUtils.getDistance(this.app.latitude, this.app.longitude, this.latitude, this.longitude) > 0.2D)) || ((this.rootView != null) && (this.footerState == 0)))
            {
                this.latitude = this.app.latitude;
                this.longitude = this.app.longitude;
                this.location = this.app.getCityById(this.app.currentCityId);

                this.flagW = false;
                startSearch();
            }
        }
    }

    /**
     * Clears the coordinates and all result lists and shows the non-service-city message without
     * footer or retry button. It also ends the refresh animation and clears refreshing.
     */
    @Override
    public void onLocationUnavailable()
    {
        AppUtils.log("callback", "onlocationnotidentified");
        if ((!this.fromSearchResults) && (isAdded()))
        {
            this.latitude = 0.0D;
            this.longitude = 0.0D;
            if ((this.listItems != null) && (this.listAdapter != null))
            {
                this.listItems.clear();
                if (this.restaurants != null) {
                    this.restaurants.clear();
                }
                if (this.sections != null) {
                    this.sections.clear();
                }
                this.listAdapter.notifyDataSetChanged();
            }
            this.rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.cold_not_identify_location);
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            ((TextView)this.rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.non_zomato_city);
            stopRefreshAnimation();
            this.refreshing = false;
            this.footerView.setVisibility(View.GONE);
            if ((this.listView != null) && (this.listView.getFooterViewsCount() > 0) && (this.footerView != null)) {
                this.listView.removeFooterView(this.footerView);
            }
            this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = (this.screenWidth / 10);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = (this.screenWidth / 10);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
        }
    }

    /**
     * Handles a position in another city. Like onLocationIdentified it refetches on movement or an
     * empty panel, also refreshing the home activity's ordering shortcut. Afterwards it always
     * takes the app's coordinates, resets the filters and searches again, clearing flagW only
     * after that call.
     */
    @Override
    public void onDifferentCity()
    {
        if ((!this.fromSearchResults) && (isAdded()))
        {
            if (this.app.currentCityId != 0)
            {
                if ((AppUtils.getDistance(this.app.latitude, this.app.longitude, this.latitude, this.longitude) > 0.2D)
                        || (((this.rootView.findViewById(R.id.search_results_no_data_container).getVisibility() == View.VISIBLE) || (this.rootView.findViewById(R.id.search_results_no_results_container).getVisibility() == View.VISIBLE))
                        && (this.footerState == 0)))
                {
                    this.latitude = this.app.latitude;
                    this.longitude = this.app.longitude;
                    this.location = this.app.getCityById(this.app.currentCityId);
                    if ((this.activity != null) && ((this.activity instanceof Home)) && (this.app.currentCityId != 0)) {
                        ((Home)this.activity).refreshOrderingShortcut();
                    }
                    setupMap();
                    this.flagW = false;
                    startSearch();
                }
            }
            else
            {
                ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.cold_not_identify_location);
                ((TextView)this.rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.non_zomato_city);
                this.rootView.findViewById(R.id.search_results_container).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
                this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
                this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = (this.screenWidth / 7);
                this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = (this.screenWidth / 7);
                this.rootView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.VISIBLE);
            }
        }
        if ((!this.fromSearchResults) && (isAdded()))
        {
            try
            {
                String locationText = this.app.location.contains(this.app.currentLocalityName) ? this.app.location : this.app.location + ", " + this.app.currentLocalityName;
                ((TextView)this.headerView.findViewById(R.id.location_text)).setText(locationText);
                ((TextView)this.rootView.findViewById(R.id.map_search_edit_text)).setText(locationText);
            }
            catch (Exception e) {}
            stopRefreshAnimation();
            this.refreshing = false;
            this.rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            this.latitude = this.app.latitude;
            this.longitude = this.app.longitude;
            this.location = this.app.getCityById(this.app.currentCityId);
            // Filters are reset before the new search, so the previous city's choices are not
            // sent.
            this.filters.reset();
            startSearch();
            this.flagW = false;
        }
    }

    /**
     * Same clearing as onLocationUnavailable, but the message says location is not enabled and the
     * retry button stays hidden.
     */
    @Override
    public void onLocationReset()
    {
        if ((!this.fromSearchResults) && (isAdded()))
        {
            this.latitude = 0.0D;
            this.longitude = 0.0D;
            if ((this.listItems != null) && (this.listAdapter != null))
            {
                this.listItems.clear();
                if (this.restaurants != null) {
                    this.restaurants.clear();
                }
                if (this.sections != null) {
                    this.sections.clear();
                }
                this.listAdapter.notifyDataSetChanged();
            }
            if ((this.listView != null) && (this.listView.getFooterViewsCount() > 0) && (this.footerView != null)) {
                this.listView.removeFooterView(this.footerView);
            }
            this.rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            ((TextView)this.headerView.findViewById(R.id.location_text)).setText(R.string.could_not_detect_location);
            this.rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            ((TextView)this.rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.location_not_enabled);
            stopRefreshAnimation();
            this.refreshing = false;
            this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().height = (this.screenWidth / 7);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).getLayoutParams().width = (this.screenWidth / 7);
            this.rootView.findViewById(R.id.search_results_no_data_retry_container).setVisibility(View.GONE);
            if (this.retryPending) {}
        }
    }

    /**
     * Timeout: clears coordinates and results, hides the map loader, posts refreshRunnable to the
     * UI thread and shows the generic error message.
     */
    @Override
    public void onLocationInterrupted()
    {
        AppUtils.log("callback", "locationtimedout");
        if ((!this.fromSearchResults) && (isAdded()))
        {
            this.latitude = 0.0D;
            this.longitude = 0.0D;
            if ((this.listItems != null) && (this.listAdapter != null))
            {
                this.listItems.clear();
                if (this.restaurants != null) {
                    this.restaurants.clear();
                }
                if (this.sections != null) {
                    this.sections.clear();
                }
                this.listAdapter.notifyDataSetChanged();
            }
            if ((this.listView != null) && (this.listView.getFooterViewsCount() > 0) && (this.footerView != null)) {
                this.listView.removeFooterView(this.footerView);
            }
            this.rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.map_loader_container).setVisibility(View.GONE);
            // refreshRunnable is posted to the UI thread rather than run inline.
            this.activity.runOnUiThread(this.refreshRunnable);
            stopRefreshAnimation();
            this.rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.VISIBLE);
            ((TextView)this.rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.error_message);
        }
    }

    /**
     * Like the timeout path, but shows the no-internet message.
     */
    @Override
    public void onGeocodeError()
    {
        AppUtils.log("callback", "onnetworkerror");
        if ((!this.fromSearchResults) && (isAdded()))
        {
            this.latitude = 0.0D;
            this.longitude = 0.0D;
            if ((this.listItems != null) && (this.listAdapter != null))
            {
                this.listItems.clear();
                if (this.restaurants != null) {
                    this.restaurants.clear();
                }
                if (this.sections != null) {
                    this.sections.clear();
                }
                this.listAdapter.notifyDataSetChanged();
            }
            if ((this.listView != null) && (this.listView.getFooterViewsCount() > 0) && (this.footerView != null)) {
                this.listView.removeFooterView(this.footerView);
            }
            this.rootView.findViewById(R.id.loading_container).setVisibility(View.GONE);
            this.activity.runOnUiThread(this.refreshRunnable);
            stopRefreshAnimation();
            ((TextView)this.rootView.findViewById(R.id.search_results_no_data_text)).setText(R.string.no_internet_message);
        }
    }

    /**
     * Left-pads single digits to two: 7 gives 07, and 12 stays 12.
     */
    String padNumber(int number)
    {
        return number >= 10 ? String.valueOf(number) : "0" + String.valueOf(number);
    }

    /**
     * Mirrors the filters on the header chips: an active chip gets white text on the active
     * background, an inactive one grey text on a grey border. The overflow and map filter icons
     * switch to the applied icon when any filter is applied, and the map icon also turns green for
     * wishlist or open-now alone.
     */
    final void updateFilterButtons()
    {
        // The rating chip is active only at a minimum rating of exactly 3.5.
        if (this.filters.getMinRating() == 3.5D)
        {
            ((TextView)this.headerView.findViewById(R.id.header_rating_text)).setTextColor(getResources().getColor(R.color.color_white));
            this.headerView.findViewById(R.id.header_rating_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
        }
        else
        {
            ((TextView)this.headerView.findViewById(R.id.header_rating_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            this.headerView.findViewById(R.id.header_rating_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
        }
        if (this.filters.hasCustomParam("open"))
        {
            ((TextView)this.headerView.findViewById(R.id.header_open_text)).setTextColor(getResources().getColor(R.color.color_white));
            this.headerView.findViewById(R.id.header_open_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
        }
        else
        {
            ((TextView)this.headerView.findViewById(R.id.header_open_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            this.headerView.findViewById(R.id.header_open_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
        }
        if (this.filters.isExcludeChains())
        {
            ((TextView)this.headerView.findViewById(R.id.header_exclude_text)).setTextColor(getResources().getColor(R.color.color_white));
            this.headerView.findViewById(R.id.header_exclude_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
        }
        else
        {
            ((TextView)this.headerView.findViewById(R.id.header_exclude_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            this.headerView.findViewById(R.id.header_exclude_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
        }
        if (this.filters.isOnlineOrder())
        {
            ((TextView)this.headerView.findViewById(R.id.header_ordering_text)).setTextColor(getResources().getColor(R.color.color_white));
            this.headerView.findViewById(R.id.header_ordering_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
        }
        else
        {
            ((TextView)this.headerView.findViewById(R.id.header_ordering_text)).setTextColor(getResources().getColor(ZTextView.greyColor));
            this.headerView.findViewById(R.id.header_ordering_text).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
        }
        if (this.filters.isWishlist())
        {
            ((TextView)this.headerView.findViewById(R.id.header_bookmark_filter)).setTextColor(getResources().getColor(R.color.color_white));
            this.headerView.findViewById(R.id.header_bookmark_filter).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
        }
        else
        {
            ((TextView)this.headerView.findViewById(R.id.header_bookmark_filter)).setTextColor(getResources().getColor(ZTextView.greyColor));
            this.headerView.findViewById(R.id.header_bookmark_filter).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
        }
        if (this.filters.hasFiltersApplied())
        {
            ((TextView)this.headerView.findViewById(R.id.filter_overflow_icon)).setText(getResources().getString(R.string.zicon_filter_applied));
            ((TextView)this.headerView.findViewById(R.id.filter_overflow_icon)).setTextColor(getResources().getColor(R.color.color_white));
            this.headerView.findViewById(R.id.filter_overflow_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rest_details_background_active));
            ((TextView)this.rootView.findViewById(R.id.action_filter)).setText(getResources().getString(R.string.zicon_filter_applied));
            ((TextView)this.rootView.findViewById(R.id.action_filter)).setTextColor(getResources().getColor(R.color.color_green));
        }
        else
        {
            ((TextView)this.headerView.findViewById(R.id.filter_overflow_icon)).setText(getResources().getString(R.string.zicon_filter));
            ((TextView)this.headerView.findViewById(R.id.filter_overflow_icon)).setTextColor(getResources().getColor(ZTextView.greyColor));
            this.headerView.findViewById(R.id.filter_overflow_icon).setBackgroundDrawable(getResources().getDrawable(R.drawable.grey_button_border));
            ((TextView)this.rootView.findViewById(R.id.action_filter)).setText(getResources().getString(R.string.zicon_filter));
            ((TextView)this.rootView.findViewById(R.id.action_filter)).setTextColor(getResources().getColor(R.color.z_grey_dark_color));
        }
        if ((this.filters.isWishlist()) || (this.filters.hasCustomParam("open")))
        {
            ((TextView)this.rootView.findViewById(R.id.action_filter)).setText(getResources().getString(R.string.zicon_filter_applied));
            ((TextView)this.rootView.findViewById(R.id.action_filter)).setTextColor(getResources().getColor(R.color.color_green));
        }
    }

    /**
     * Replaces the filters through the SearchFilters copy constructor; nothing is fetched until
     * reloadSearch.
     */
    public void setFilters(SearchFilters filters)
    {
        this.filters = new SearchFilters(filters);
    }

    /**
     * Restarts the search from page one: clears the expansion radius, footer, lists and adapter,
     * shows the spinner, refreshes the chips and runs the matching AsyncTask. Both paths then
     * redraw the outline and landmark markers.
     */
    public void reloadSearch()
    {
        this.resetPending = false;
        this.expandRadius = 0;
        if ((this.listView != null) && (this.listView.getFooterViewsCount() > 0) && (this.footerView != null)) {
            this.listView.removeFooterView(this.footerView);
        }
        this.firstPage = true;
        this.pageStart = 0;
        updateFilterButtons();
        if (this.listItems != null) {
            this.listItems.clear();
        }
        if (this.restaurants != null) {
            this.restaurants.clear();
        }
        if (this.sections != null) {
            this.sections.clear();
        }
        // listAdapter must exist here; onActivityCreated creates it.
        this.listAdapter.notifyDataSetChanged();
        this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);

        this.rootView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
        // Location searches repeat the stored entity and point through LocationSearchTask; all
        // other types first read the header text into query.
        if (this.searchType.equals("MAP_LOCATION_SEARCH"))
        {
            new LocationSearchTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { this.entityTypeParam, this.entityIdParam, this.pointLat, this.pointLon });
            addLandmarkMarkers();
        }
        else
        {
            AppUtils.log("SearchResults", "Site Filter");
            if (this.searchEditText != null) {
                this.query = this.searchEditText.getText().toString().trim();
            }
            String[] params = { this.query, this.searchType, this.parameter };
            new PopulateRestaurantsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            addLandmarkMarkers();
        }
    }

    /**
     * Retry button handler. It shows the spinner and starts the fetch with the current header
     * text.
     */
    public void retrySearch(View view)
    {
        this.rootView.findViewById(R.id.search_results_no_results_container).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.search_results_no_data_container).setVisibility(View.GONE);
        this.rootView.findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.search_results_container).setVisibility(View.VISIBLE);
        if (this.searchEditText != null) {
            this.query = this.searchEditText.getText().toString().trim();
        }
        String[] params = { this.query, this.searchType, this.parameter };
        AppUtils.log("SearchResults", "Site Retry");
        if (!this.fromSearchResults)
        {
            // In nearby mode, location state 2 refetches directly; any other state refreshes the
            // location first, and the search then comes from a location callback.
            if (this.app.locationState == 2)
            {
                new PopulateRestaurantsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
                this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
            }
            else
            {
                refreshSearchResults();
            }
        }
        else
        {
            new PopulateRestaurantsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
            this.headerView.findViewById(R.id.filter_above_list_container).setVisibility(View.GONE);
        }
    }

    /**
     * Keeps wishlist marks in sync after a successful upload of type 600 or 601 that carries a
     * RestaurantDetails. Ad tiles match by id as a string, list rows by numeric id, and ids of 0
     * or less are ignored. Any exception, including a data object of another type, is swallowed.
     */
    @Override
    public void onUploadFinished(int type, int id, int status, Object data, int extra, boolean success, String message)
    {
        try
        {
            if ((type == 600 || type == 601) && success)
            {
                RestaurantDetails restaurant = (RestaurantDetails) data;
                for (Object item : this.listItems)
                {
                    if (item instanceof AdCategorySection)
                    {
                        for (AdTile sectionItem : ((AdCategorySection) item).getTiles())
                        {
                            if (restaurant != null && restaurant.getId() > 0 && sectionItem.getEntityId().equals("" + restaurant.getId())) {
                                sectionItem.setWishlisted(restaurant.isUserWishlist());
                            }
                        }
                        continue;
                    }
                    if (item instanceof RestaurantDetails)
                    {
                        RestaurantDetails listed = (RestaurantDetails) item;
                        if (restaurant != null && restaurant.getId() > 0 && listed.getId() == restaurant.getId())
                        {
                            listed.setWishlistFromString(Boolean.toString(restaurant.isUserWishlist()));
                            // The adapter is notified only while the fragment is not resumed.
                            if (this.listAdapter != null && !this.resumed) {
                                this.listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {}
    }

    @Override
    public void onUploadStatus(int type, int id, String message, Object data) {}

    /**
     * Shows a full-screen transparent hint that points at the draw button. The separator is sized
     * to the measured text height, and mapDrawFirstRunShown is set to 1 once the dialog is shown.
     */
    public void showMapDrawFirstRun()
    {
        Dialog dialog = new Dialog(this.activity, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.first_run_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.first_run_root_view).setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.getWindow().setLayout(-1, -1);
        dialog.findViewById(R.id.first_run_ok).getLayoutParams().width = this.screenWidth / 5;
        dialog.findViewById(R.id.first_run_text_container).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
        View container = dialog.findViewById(R.id.first_run_container);
        TextView textView = (TextView)dialog.findViewById(R.id.first_run_text);
        textView.setText(getResources().getString(R.string.fr_map_draw_));
        // Measuring with 0, 0 uses MeasureSpec.UNSPECIFIED, so the text's height is known before
        // the dialog is laid out.
        textView.measure(0, 0);
        dialog.findViewById(R.id.first_run_seperator_line).getLayoutParams().height = textView.getMeasuredHeight();
        dialog.findViewById(R.id.arrow_up).setVisibility(View.GONE);
        getResources().getDrawable(R.drawable.pointer);
        View drawButton = getActivity().findViewById(R.id.action_draw);
        // The arrow margin is screenWidth - screenWidth/40 - the button's width, for example 1080
        // - 27 - 144 = 909 px, and the box sits above the bottom bar.
        if (!this.fromSearchResults)
        {
            ((LinearLayout.LayoutParams)dialog.findViewById(R.id.arrow_down).getLayoutParams()).setMargins(this.screenWidth - this.screenWidth / 40 - drawButton.getMeasuredWidth(), 0, 0, 0);
            ((RelativeLayout.LayoutParams)container.getLayoutParams()).setMargins(this.screenWidth / 40,
                    this.screenHeight - (int)getResources().getDimension(R.dimen.height54) - this.screenWidth * 5 / 10,
                    this.screenWidth / 40, this.screenWidth / 20);
        }
        dialog.findViewById(R.id.first_run_ok).setOnClickListener(new DialogDismissLogListener(this, dialog));
        dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;
        dialog.show();
        this.prefs.edit().putInt("mapDrawFirstRunShown", 1).commit();
    }

    /**
     * Shows the map_zoom_dialog text in the hint layout; it closes on an outside tap and has no OK
     * button or separator. onScaleSettled shows it after the draw button's scale animation.
     */
    public void showMapZoomDialog()
    {
        Dialog dialog = new Dialog(this.activity, R.style.Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.first_run_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.findViewById(R.id.first_run_root_view).setOnClickListener(new CloseDialogListener(this, dialog));
        dialog.getWindow().setLayout(-1, -1);
        dialog.findViewById(R.id.first_run_text_container).setPadding(this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40, this.screenWidth / 40);
        View container = dialog.findViewById(R.id.first_run_container);
        ((TextView)dialog.findViewById(R.id.first_run_text)).setText(getResources().getString(R.string.map_zoom_dialog));
        dialog.findViewById(R.id.arrow_up).setVisibility(View.GONE);
        dialog.findViewById(R.id.first_run_ok).setVisibility(View.GONE);
        dialog.findViewById(R.id.first_run_seperator_line).setVisibility(View.GONE);
        if (!this.fromSearchResults)
        {
            ((LinearLayout.LayoutParams)dialog.findViewById(R.id.arrow_down).getLayoutParams()).setMargins(this.screenWidth / 20 + this.screenWidth / 160, -this.screenWidth / 160, 0, 0);
            ((RelativeLayout.LayoutParams)container.getLayoutParams()).setMargins(this.screenWidth / 40,
                    this.screenHeight - (int)getResources().getDimension(R.dimen.height54) - this.screenWidth * 2 / 10
                            - this.screenWidth / 20, this.screenWidth / 40, this.screenWidth / 20);
        }
        dialog.getWindow().getAttributes().windowAnimations = R.style.fade_animation;
        AppUtils.log("Dialog Show", "1");
        dialog.show();
    }

    /**
     * Sets flagT, then fades fr and shrinks indicator to nothing around (x, y), both over 200 ms;
     * the listeners act when the animations end.
     */
    public void animateOutViews(View indicator, View fr, float x, float y)
    {
        this.flagT = true;
        AlphaAnimation animationA = new AlphaAnimation(1.0F, 0.0F);
        animationA.setAnimationListener(new HideViewAnimationListener(this, fr));
        animationA.setDuration(200L);
        ScaleAnimation animationB = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, x, y);
        animationB.setDuration(200L);
        animationB.setAnimationListener(new HideScaleAnimationListener(this, fr));
        fr.startAnimation(animationA);
        indicator.startAnimation(animationB);
    }

    /** Reports a screen view of the map or list under the given name. */
    final void trackWithGoogleAnalyticsScreenView(String screenName)
    {
        com.application.zomato.tracking.AnalyticsTracker.sendScreenView(this.activity, screenName);
    }

    /**
     * Sends a Search category event with the given action and an empty label.
     */
    private void trackSearchEvent(String action)
    {
        AnalyticsTracker.sendEvent(this.activity, "Search", action, "");
    }

    /**
     * Switches from list to map once. The first call in nearby mode wires the map listeners, and
     * mapLoaded then blocks repeats. mapCenterLocation decides whether the list toggle or the map
     * toggle collapses, over 150 ms.
     */
    public void toggleMapView()
    {
        if (!this.fromSearchResults && !this.drawMode)
        {
            this.drawMode = true;
            setupMapListeners();
        }
        if (isAdded() && this.rootView != null && !this.mapLoaded && !this.fromSearchResults)
        {
            this.mapLoaded = true;
            this.listToggleView.setVisibility(View.VISIBLE);
            this.mapToggleView.setVisibility(View.VISIBLE);
            if (!this.mapCenterLocation)
            {
                // JELLY_BEAN and later use withEndAction; older versions attach an
                // AnimatorListener after start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    this.listToggleView.animate().setDuration(150L).scaleX(0.0F).withEndAction(new MapShownRunnable(this));
                } else {
                    ViewPropertyAnimator animator = this.listToggleView.animate().setDuration(150L).scaleX(0.0F);
                    animator.start();
                    animator.setListener(new MapShownAnimatorListener(this));
                }
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            {
                this.mapToggleView.animate().scaleX(0.0F).setDuration(150L).withEndAction(new MapHiddenRunnable(this));
            }
            else
            {
                ViewPropertyAnimator animator = this.mapToggleView.animate().scaleX(0.0F).setDuration(150L);
                animator.start();
                animator.setListener(new MapHiddenAnimatorListener(this));
            }
        }
    }

    final void trimMemoryIfNeeded()
    {
        // Clears the image, bitmap and marker caches when native heap in use exceeds 65% of the
        // Java heap limit: 130 MB against 192 MB is 0.68, so all three are cleared.
        if ((double) Debug.getNativeHeapAllocatedSize() / Runtime.getRuntime().maxMemory() > 0.65D && this.app != null)
        {
            if (this.app.imageCache != null) {
                this.app.imageCache.clear();
            }
            if (this.app.bitmapCache != null) {
                this.app.bitmapCache.clear();
            }
            if (this.app.markerIconCache != null) {
                this.app.markerIconCache.clear();
            }
        }
    }

    /**
     * Drops only the marker icon cache; onLowMemory calls it.
     */
    final void clearImageCache()
    {
        if (this.app != null && this.app.markerIconCache != null) {
            this.app.markerIconCache.clear();
        }
    }

    /**
     * Shows the map overlay and starts the sliding loader bar; hideMapLoader undoes both.
     */
    final void showMapLoader()
    {
        this.rootView.findViewById(R.id.map_overlay).setVisibility(View.VISIBLE);
        this.rootView.findViewById(R.id.map_loader_container).setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this.activity, R.anim.loader_slide);
        this.rootView.findViewById(R.id.map_loader).startAnimation(animation);
    }

    final void hideMapLoader()
    {
        this.rootView.findViewById(R.id.map_overlay).setVisibility(View.GONE);
        // Set INVISIBLE rather than GONE, so the container keeps its layout space.
        this.rootView.findViewById(R.id.map_loader_container).setVisibility(View.INVISIBLE);
        this.rootView.findViewById(R.id.map_loader).clearAnimation();
    }

    /**
     * Draws the outline for MAP_DRAW_SEARCH only: a red polygon when closed, otherwise a red
     * polyline with a pin at the last point and a grey circular marker at the first. It needs map
     * and polylinePoints set; other types draw nothing.
     */
    private void drawPolylineOverlay()
    {
        Object options;
        if ((this.closedPolygon) && (this.searchType.equals("MAP_DRAW_SEARCH")))
        {
            options = new PolygonOptions();
            ((PolygonOptions) options).strokeColor(getResources().getColor(R.color.color_red));
            ((PolygonOptions) options).addAll(this.polylinePoints);

            ((PolygonOptions)options).strokeWidth(getResources().getDimension(R.dimen.size_stroke_width));
            this.map.addPolygon((PolygonOptions)options);
        }
        else if (this.searchType.equals("MAP_DRAW_SEARCH"))
        {
            options = new PolylineOptions();
            ((PolylineOptions)options).width(getResources().getDimension(R.dimen.size_stroke_width));
            ((PolylineOptions)options).color(getResources().getColor(R.color.color_red));
            ((PolylineOptions)options).addAll(this.polylinePoints);
            // The pin goes at the last point of the stroke, the circle at its first.
            MarkerOptions pinMarker = new MarkerOptions().position(((PolylineOptions)options).getPoints().get(((PolylineOptions)options).getPoints().size() - 1)).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_pin));

            MarkerOptions endMarker = new MarkerOptions().position(((PolylineOptions)options).getPoints().get(0)).icon(BitmapDescriptorFactory.fromBitmap(createPinMarkerBitmap()));
            this.map.addPolyline((PolylineOptions)options);
            this.map.addMarker(pinMarker);
            this.map.addMarker(endMarker);
        }
    }

    /**
     * Fits the camera to the bounds with padding screenWidth/40 + screenWidth/15, 27 + 72 = 99 px
     * at 1080 px width. A single location-search result gets another screenWidth/15, 171 px in
     * total, so both the user and the restaurant stay off the edges.
     */
    private void animateToBounds(LatLngBounds bounds)
    {
        if (this.map != null)
        {
            if ((this.searchType.equals("MAP_LOCATION_SEARCH")) && (this.mapRestaurants != null) && (this.mapRestaurants.size() == 1)) {
                this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, this.screenWidth / 40 + this.screenWidth / 15 + this.screenWidth / 15));
            } else if (this.map != null) {
                this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, this.screenWidth / 40 + this.screenWidth / 15));
            }
        }
    }

    /**
     * Called by the draw overlay with the finished outline in screen pixels. It clears the map and
     * clusters, switches to MAP_DRAW_SEARCH, leaves draw mode, converts each vertex to map
     * coordinates, frames them, fetches the first page and draws the outline.
     */
    @Override
    public void onPointsChanged(ArrayList<Point> vertices, int changed, Point center)
    {
        if (this.map != null) {
            this.map.clear();
        }
        if (this.clusterManager != null) {
            this.clusterManager.clearItems();
        }
        this.searchType = "MAP_DRAW_SEARCH";
        this.polylinePoints = new ArrayList<>();
        exitDrawMode();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        if (this.map != null)
        {
            // The projection is read before the camera moves, so each screen point maps to the
            // spot the user drew over.
            Projection projection = this.map.getProjection();
            for (Point vertex : vertices)
            {
                LatLng locationCoordinate = projection.fromScreenLocation(vertex);
                this.polylinePoints.add(locationCoordinate);
                builder.include(locationCoordinate);
            }
            animateToBounds(builder.build());
            if ((this.polylinePoints != null) && (!this.polylinePoints.isEmpty()))
            {
                // changed 0 marks a closed outline and 1 an open one; any other value keeps the
                // previous closedPolygon.
                if (changed == 0) {
                    this.closedPolygon = true;
                } else if (changed == 1) {
                    this.closedPolygon = false;
                }
                String[] parameters = { this.query, this.searchType, this.parameter };
                new PopulateRestaurantsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parameters);
                addLandmarkMarkers();
            }
        }
    }

    // Draws the search outline and up to four landmark markers
    final void addLandmarkMarkers()
    {
        // The outline is drawn first, so it is present even when there are no suggestions.
        drawPolylineOverlay();
        if (this.locationSuggestions != null)
        {
            Iterator<LocationSuggestion> iterator = this.locationSuggestions.iterator();
            // i counts placed landmarks starting at 1, so the loop stops after the fourth;
            // non-landmark suggestions do not count, and it also returns when the suggestions run
            // out.
            int i = 1;
            do
            {
                if (!iterator.hasNext()) {
                    return;
                }
                LocationSuggestion suggestion = iterator.next();
                if ((suggestion != null) && (suggestion.getType() != null) && (suggestion.getType().equals("landmark")))
                {
                    addLocationMarker(suggestion.getLatitude(), suggestion.getLongitude(), suggestion.getName());
                    i++;
                }
            } while (i != 5);
        }
    }

    /**
     * Opens or closes the location suggestion list over the map. Opening hides the four map
     * buttons, shows the close button and overlay, and widens the search box by 2 * actionSize to
     * cover the two top buttons; closing reverses each change. Because the same width is added and
     * then subtracted, opening and closing must alternate, which the locationListOpen toggle
     * ensures.
     */
    public void toggleLocationList()
    {
        boolean open = true;
        if (this.locationListOpen)
        {
            open = false;
        }
        this.locationListOpen = open;
        if (this.locationListOpen)
        {
            // open is always true here, so the fetch happens once and later openings reuse
            // locationSuggestions.
            if (!this.locationListLoaded)
            {
                // open is always true here, so the list is fetched only once. Later openings reuse
                // locationSuggestions.
                this.locationListLoaded = open;
                new LocationListLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            else
            {
                ListView locationList = (ListView)this.rootView.findViewById(R.id.map_loc_list);
                this.locationAdapter = new LocationAdapter(this, this.activity, R.layout.location_list_snippet, this.locationSuggestions);
                locationList.setItemsCanFocus(open);
                locationList.setAdapter(this.locationAdapter);
            }
            ((EditText)this.rootView.findViewById(R.id.map_search_edit_text)).setCursorVisible(open);
            this.rootView.findViewById(R.id.map_search_edit_text).setPadding(this.screenWidth / 80, 0, this.screenWidth / 10, 0);
            this.rootView.findViewById(R.id.map_search_location_close).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.map_search_location_overlay).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.action_list_search).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.action_filter).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.action_draw).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.action_my_loc).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.map_loc_list).setVisibility(View.VISIBLE);
            // With actionSize 144 at 1080 px, the 711 px box grows to 999 px.
            this.rootView.findViewById(R.id.map_search_container).getLayoutParams().width = (this.rootView.findViewById(R.id.map_search_container).getLayoutParams().width + this.actionSize * 2);
        }
        else
        {
            ((EditText)this.rootView.findViewById(R.id.map_search_edit_text)).setCursorVisible(false);
            this.rootView.findViewById(R.id.map_search_edit_text).setPadding(this.screenWidth / 80, 0, 0, 0);
            this.rootView.findViewById(R.id.action_list_search).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.map_search_location_close).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.map_search_location_overlay).setVisibility(View.GONE);
            this.rootView.findViewById(R.id.action_filter).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.action_draw).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.action_my_loc).setVisibility(View.VISIBLE);
            this.rootView.findViewById(R.id.map_loc_list).setVisibility(View.GONE);

            this.rootView.findViewById(R.id.map_search_container).getLayoutParams().width = (this.rootView.findViewById(R.id.map_search_container).getLayoutParams().width - this.actionSize * 2);
        }
    }

    /**
     * Adds a titled marker with the red circular icon and opens its info window at once; does
     * nothing without a map.
     */
    void addLocationMarker(double latitude, double longitude, String title)
    {
        if (this.map != null)
        {
            MarkerOptions options = new MarkerOptions().position(new LatLng(latitude, longitude))
                    .icon(BitmapDescriptorFactory.fromBitmap(createLocationMarkerBitmap())).title(title);
            this.map.addMarker(options).showInfoWindow();
        }
    }

    /**
     * Animates to the point at mapZoom, which is 14.25 unless changed.
     */
    void moveCamera(double latitude, double longitude)
    {
        if (this.map != null)
        {
            LatLng target = new LatLng(latitude, longitude);
            CameraPosition position = new CameraPosition.Builder().zoom(this.mapZoom).target(target).build();
            this.map.animateCamera(CameraUpdateFactory.newCameraPosition(position));
        }
    }

    /**
     * Applies suggestions only when the search field still starts with the text they were
     * requested for, so a slow reply for an older prefix does not replace newer results. Null or
     * empty typed text is ignored.
     */
    void updateLocationList(ArrayList<LocationSuggestion> suggestions, String typedText)
    {
        String current = ((EditText)this.rootView.findViewById(R.id.map_search_edit_text)).getText().toString();
        if (typedText != null && typedText.length() > 0 && current.startsWith(typedText))
        {
            ListView locationList = (ListView)this.rootView.findViewById(R.id.map_loc_list);
            this.locationAdapter = new LocationAdapter(this, this.activity, R.layout.location_list_snippet, suggestions);
            locationList.setItemsCanFocus(true);
            locationList.setAdapter(this.locationAdapter);
        }
    }

    /**
     * Tip callback: action 0 hides the draw hint view, 1 plays a click animation on the draw
     * button, and other values do nothing.
     */
    @Override
    public void onIndexChanged(int action)
    {
        switch (action)
        {
            case 0:
                this.rootView.findViewById(R.id.map_fr_draw).setVisibility(View.GONE);
                break;
            case 1:
                this.tipHelper.animateClick(this.rootView.findViewById(R.id.action_draw));
                break;
            default:
                break;
        }
    }

    /**
     * Renders the shared circular marker view with the landmark pin size in red. The view is
     * inflated once and shared with createPinMarkerBitmap, so each call sets size and color before
     * drawing.
     */
    private Bitmap createLocationMarkerBitmap() {
        int size1 = (int)getResources().getDimension(R.dimen.size30);
        int size2 = (int)getResources().getDimension(R.dimen.size30);
        if (this.circularMarkerView == null)
        {
            this.circularMarkerView = this.inflater.inflate(R.layout.circular_custom_marker, null);
            this.circularMarkerView.setLayoutParams(new LinearLayout.LayoutParams(size1, size2));
            this.circularMarkerView.findViewById(R.id.cluster_size).setVisibility(View.GONE);
        }
        ((TextView)this.circularMarkerView.findViewById(R.id.cluster_pin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.landmark_pin_size));
        ((TextView)this.circularMarkerView.findViewById(R.id.cluster_pin)).setTextColor(getResources().getColor(R.color.color_red));
        return renderViewToBitmap(this.circularMarkerView, size1, size2, true);
    }

    /**
     * Renders the same shared circular view with the start-pin size in grey; see
     * createLocationMarkerBitmap for why size and color are set on every call.
     */
    private Bitmap createPinMarkerBitmap() {
        int size1 = (int)getResources().getDimension(R.dimen.size30);
        int size2 = (int)getResources().getDimension(R.dimen.size30);
        if (this.circularMarkerView == null)
        {
            this.circularMarkerView = this.inflater.inflate(R.layout.circular_custom_marker, null);
            this.circularMarkerView.setLayoutParams(new LinearLayout.LayoutParams(size1, size2));
            this.circularMarkerView.findViewById(R.id.cluster_size).setVisibility(View.GONE);
        }
        ((TextView)this.circularMarkerView.findViewById(R.id.cluster_pin)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.pinA_size));
        ((TextView)this.circularMarkerView.findViewById(R.id.cluster_pin)).setTextColor(getResources().getColor(ZTextView.greyColor));
        return renderViewToBitmap(this.circularMarkerView, size1, size2, true);
    }

    /**
     * Renders a restaurant pin, reusing one inflated view, so each call overwrites every field it
     * uses. The rating text comes from rating, and the pin is tinted by color.
     */
    Bitmap createRestaurantMarkerBitmap(String establishment, String rating, String color)
    {
        int width = (int)getResources().getDimension(R.dimen.size38);
        int height = (int)getResources().getDimension(R.dimen.size46);
        if (this.restaurantMarkerView == null)
        {
            this.restaurantMarkerView = this.inflater.inflate(R.layout.restaurant_custom_marker, null);
            this.restaurantMarkerView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            this.restPinView = (TextView)this.restaurantMarkerView.findViewById(R.id.rest_pin);
            this.restPinView.setGravity(Gravity.CENTER);
            this.establishmentIconView = (TextView)this.restaurantMarkerView.findViewById(R.id.establishment_icon);
            this.estabSeparatorView = this.restaurantMarkerView.findViewById(R.id.estab_seperator);
            this.markerRatingView = (TextView)this.restaurantMarkerView.findViewById(R.id.marker_rating_text);
            this.markerRatingView.setAllCaps(false);
            this.restPinView.getLayoutParams().width = width;
            this.restPinView.getLayoutParams().height = height;
            this.establishmentIconView.setPadding(0, (int)getResources().getDimension(R.dimen.height7), 0, 0);
            this.estabSeparatorView.getLayoutParams().height = (int)getResources().getDimension(R.dimen.height1);
            this.estabSeparatorView.getLayoutParams().width = (int)getResources().getDimension(R.dimen.height16);
            ((RelativeLayout.LayoutParams)this.estabSeparatorView.getLayoutParams()).setMargins(0, 4, 0, 0);
        }
        if (!rating.equals(""))
        {
            this.markerRatingView.setText("" + rating);
            // color is hex digits without #, such as 5BA829 becoming #5BA829; Color.parseColor
            // throws IllegalArgumentException for anything other than 6 or 8 hex digits. An empty
            // rating shows - on a fixed grey instead.
            this.restPinView.setTextColor(Color.parseColor("#" + color));
        }
        else
        {
            this.markerRatingView.setText("-");
            this.restPinView.setTextColor(Color.parseColor("#CBCBC8"));
        }
        // A known establishment shows its icon above a separator; otherwise the icon is hidden and
        // the rating gets top padding instead.
        if (!establishment.equals("") && AppUtils.establishmentIcons.containsKey(establishment))
        {
            this.establishmentIconView.setVisibility(View.VISIBLE);
            this.establishmentIconView.setText(AppUtils.establishmentIcons.get(establishment));
            this.markerRatingView.setPadding(0, 0, 0, 0);
            this.estabSeparatorView.setVisibility(View.VISIBLE);
        }
        else
        {
            this.establishmentIconView.setVisibility(View.GONE);
            this.estabSeparatorView.setVisibility(View.GONE);
            this.markerRatingView.setPadding(0, 5, 0, 0);
        }
        Bitmap bitmap = renderViewToBitmap(this.restaurantMarkerView, width, height, true);
        rating.replaceAll(".", "_");
        return bitmap;
    }

    /**
     * Renders a cluster pin with the count and the rating, reusing one inflated view like the
     * restaurant pin; the semi pin is tinted with color in the same hex form.
     */
    Bitmap createClusterMarkerBitmap(int count, double rating, String color)
    {
        int width = (int)getResources().getDimension(R.dimen.size40);
        int height = (int)getResources().getDimension(R.dimen.size46);
        if (this.clusterMarkerView == null)
        {
            this.clusterMarkerView = this.inflater.inflate(R.layout.restaurant_cluster_marker, null);
            this.clusterMarkerView.setLayoutParams(new LinearLayout.LayoutParams(width, height));
            this.clusterSizeView = (TextView)this.clusterMarkerView.findViewById(R.id.cluster_size);
            this.clusterRatingView = (TextView)this.clusterMarkerView.findViewById(R.id.marker_rating_text);
            this.clusterRatingView.setAllCaps(false);
            this.semiClusterPinView = (TextView)this.clusterMarkerView.findViewById(R.id.semi_cluster_pin);
            this.clusterPinView = (TextView)this.clusterMarkerView.findViewById(R.id.cluster_pin);
            this.clusterSizeView.findViewById(R.id.cluster_size).setPadding(0, (int)getResources().getDimension(R.dimen.size8), 0, 0);
            this.clusterRatingView.setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.size11));
            this.semiClusterPinView.getLayoutParams().width = width;
            this.semiClusterPinView.getLayoutParams().height = height;
            this.clusterPinView.getLayoutParams().width = width;
            this.clusterPinView.findViewById(R.id.cluster_pin).getLayoutParams().height = height;
        }
        this.clusterSizeView.setText("" + count);
        // A rating of exactly 0.0 shows - instead of a number.
        if (rating != 0.0D) {
            this.clusterRatingView.setText("" + rating);
        } else {
            this.clusterRatingView.setText("-");
        }
        this.semiClusterPinView.setTextColor(Color.parseColor("#" + color));
        return renderViewToBitmap(this.clusterMarkerView, width, height, true);
    }

    /**
     * Builds a point-search URL around the given entity and point and remembers all four values,
     * so reloadSearch and buildLocationSearchPageUrl repeat the same search. The first page sends
     * no start or count.
     */
    String buildLocationSearchUrl(String entityType, String entityId, String pointLat, String pointLon)
    {
        this.entityTypeParam = entityType;
        this.entityIdParam = entityId;
        this.pointLat = pointLat;
        this.pointLon = pointLon;
        String userParam = this.prefs.getInt("uid", 0) > 0 ? "&user_id=" + this.prefs.getInt("uid", 0) : "";
        return AppUtils.BASE_URL + "search.json/near?city_id=" + this.app.currentCityId + "&entity_type=" + entityType + "&entity_id="
                + entityId + this.filters.buildQueryString(this.app) + userParam + AppUtils.getUrlParams(this.activity.getApplicationContext()) + "&lat=" + this.app.latitude
                + "&lon=" + this.app.longitude + "&point_search=1&point_search_lat=" + pointLat + "&point_search_lon=" + pointLon;
    }

    /**
     * Next page of that search: start equals the restaurants loaded so far, so 40 loaded gives
     * start=40&count=20.
     */
    final String buildLocationSearchPageUrl()
    {
        String userParam = this.prefs.getInt("uid", 0) > 0 ? "&user_id=" + this.prefs.getInt("uid", 0) : "";
        String url = AppUtils.BASE_URL + "search.json/near?city_id=" + this.app.currentCityId + "&entity_type=" + this.entityTypeParam
                + "&entity_id=" + this.entityIdParam + this.filters.buildQueryString(this.app) + userParam + AppUtils.getUrlParams(this.activity.getApplicationContext()) + "&lat="
                + this.app.latitude + "&lon=" + this.app.longitude + "&point_search=1&point_search_lat=" + this.pointLat + "&point_search_lon=" + this.pointLon;
        return url + "&start=" + this.restaurants.size() + "&count=20";
    }

    @Override
    public void onScaleStart(View view, int id) {}

    /**
     * When a button's scale animation settles, the draw button opens the zoom hint; other views
     * are ignored.
     */
    @Override
    public void onScaleSettled(View view, int id)
    {
        switch (view.getId())
        {
            case R.id.action_draw:
                showMapZoomDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScaleEnd(View view, int id) {}

    /**
     * Hides the soft keyboard for the window that holds view; errors are printed.
     */
    public void hideKeyboard(View view)
    {
        try
        {
            ((InputMethodManager)this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
