/*
 * Fragment that lists restaurants for ordering, showing either suggestions for the current
 * location and delivery/pickup mode or the results of a typed search. The list is an expandable
 * list with sticky headers, a banner and cuisine header, and a paging footer. onActivityCreated
 * reads preferences and arguments, then calls fixSizes to bind the list, search box and buttons
 * before wiring the mode toggle, filter button and footer. Lists are filled by async tasks that
 * refresh, refreshRestaurants, retry, loadMore and the search box start on
 * AsyncTask.THREAD_POOL_EXECUTOR. Shared fields carry state between these paths: the filter map,
 * mode flags, subzone id or selected address, current query and paging URL, and the cached
 * suggestion and search lists. Banner and popup deeplinks get the location appended before launch.
 */
package com.library.zomato.ordering.order.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Cuisine;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.data.ZBanner;
import com.library.zomato.ordering.data.ZPopup;
import com.library.zomato.ordering.firstRunOverlay.ShowcaseView;
import com.library.zomato.ordering.firstRunOverlay.ViewTarget;
import com.library.zomato.ordering.imagedownloader.ImageManager;
import com.library.zomato.ordering.imagedownloader.ImageScrollListener;
import com.library.zomato.ordering.order.RestaurantListActivity;
import com.library.zomato.ordering.order.ZomatoSupportFragment;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.EditTextStandardBackPress;
import com.library.zomato.ordering.views.RoundedImageView;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;
import com.library.zomato.ordering.views.StickyHeaderWrapperExpandableListAdapter;
import com.library.zomato.ordering.views.SwipeRefreshHeaderLayout;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implements the refresh listener so a pull gesture reruns refreshRestaurants(true), and the image
 * scroll listener so finished image downloads redraw the list through notifyDataSetForImages.
 */
public class SearchRestaurants extends ZomatoSupportFragment implements SwipeRefreshLayout.OnRefreshListener, ImageScrollListener {

    SwipeRefreshHeaderLayout                                  mAllPullToRefreshLayout;

    StickyHeaderExpandableListView                            mRestaurantList;
    SharedPreferences                                         prefs;

    /**
     * Extra URL parameters stored by setAdditionalUrlParams; starts empty.
     */
    String appendUrlParams = "";
    /**
     * Zero-saturation color filter built in onActivityCreated, which turns whatever it is applied
     * to greyscale.
     */
    ColorMatrixColorFilter                                    mGreyscaleFilter;

    Activity  mActivity;
    View      mGetView;
    int       height;
    int       width;
    /**
     * One eighth of the screen width, e.g. 135 px on a 1080 px wide display.
     */
    int       mImageSize;
    /**
     * Mode flags: refresh with resetMode clears both, and presentMode reads them in the order
     * delivery, then pickup.
     */
    boolean   isDelivery;
    boolean   isPickup;
    /**
     * Read from the app_id preference in onActivityCreated; empty when the preference is unset.
     */
    String    APPLICATION_ID;
    String    cuisineIDs;

    /**
     * Active filters. onCreate seeds the map with sort=popular, and resetFilter, passFilterData
     * and clearSearch all treat that single entry as no filter applied.
     */
    HashMap<String, String>	filterMap;
    View		footerView;
    LayoutInflater inflater;

    int mLastFirstVisibleItem;

    ImageManager	imgManager;

    /**
     * Rebuilt by setAdapter each time the list switches data; the list itself holds the
     * sticky-header wrapper below, not this adapter.
     */
    SearchRestaurants$RestaurantCategoryAdapter mRestaurantAdapter;

    StickyHeaderWrapperExpandableListAdapter mRestaurantWrapperAdapter;

    private final int	SEARCH_TASKS_MAXIMUM_CAPACITY	= 2;
    /**
     * Reset to zero by the footer retry before it reloads.
     */
    int			mSearchTaskCount	= 0;
    int			searchTimeGapMills	= 50;
    boolean mSearchSuggestionAsyncRunning = false;
    boolean isRightTabSelected;

    ArrayList<SearchSuggestionsTimings>	searchTasks		= new ArrayList<SearchSuggestionsTimings>();
    boolean								isLeftTabSelected	= true;
    boolean								fetchingFreshSuggestions = false;

    /**
     * The search results and the location suggestions are kept apart, with their raw responses, so
     * that clearing a search can show the suggestions again without refetching them.
     */
    ArrayList<RestaurantSuggestionResponse.RestaurantCategory>	searchedRestaurants = new ArrayList<> ();
    ArrayList<RestaurantSuggestionResponse.RestaurantCategory>	suggestedRestaurants = new ArrayList<> ();
    RestaurantSuggestionResponse suggestedRestaurantResponse = new RestaurantSuggestionResponse ();
    RestaurantSuggestionResponse searchedRestaurantResponse = new RestaurantSuggestionResponse ();

    int onscroll        = -1;
    boolean loadingMoreRestaurants = false;
    boolean mIsLoading = false;

    /**
     * Base URL that loadMore extends with start and count; clearSearch points it back at
     * mSuggestionUrl, or at an empty string when that is null.
     */
    String currentUrl = "";
    String mSuggestionUrl = "";

    /**
     * Restaurant id from the BUNDLE_KEY_EXCLUDED_RESID argument or refresh bundle; 0 when absent.
     */
    int	mExcludedResId	= 0;

    /**
     * Delivery subzone id; a value below 1 means none, and together with a zero lat/lon it sends
     * refresh and retry to the no-location screen.
     */
    int mDeliverySubzoneId = 0;
    String mDeliverySubzoneName = "";

    View			searchTabLayout;
    EditTextStandardBackPress searchText;

    /**
     * 1 when more than one mode is on offer. It decides whether the mode toggle refetches and
     * saves the choice, whether refreshRestaurants keeps the mode, and which preferred mode is
     * sent to the menu.
     */
    int mMultipleModeAvail = 0;

    /**
     * Text of the last search; a query of two or more characters makes refreshRestaurants search
     * instead of fetching suggestions.
     */
    String mSearchQuery = "";

    /**
     * mPreferredMode follows the toggle; navigateToRestaurantMenu sends mDeafultMode instead when
     * the toggle value does not apply.
     */
    String mPreferredMode = "";
    String mDeafultMode = "";

    private Bundle			bundleLocation;

    boolean			destroyed;
    OrderSDK  zapp;
    /**
     * Set when clearSearch falls back to cached suggestions, and cleared when refreshRestaurants
     * starts a new search.
     */
    boolean			cancelSearch	= false;
    private View            autoDetectLocationButton;
    private View            manuallySelectLocationButton;

    boolean isPullToRefresh;

    ShowcaseView showcaseView;
    private Fragment			mFragment;
    UserAddress				mUserSelectedAddress;
    /**
     * Number of rows already loaded in each list, used by loadMore as the start offset of the next
     * page.
     */
    int searchResultCount;
    int suggestedResultCount;

    /**
     * Page type handed to LoadMoreRestaurants: 1 while no query is typed, 2 while paging a search.
     */
    int     LOAD_MORE_TYPE_SUGGESTION = 1, LOAD_MORE_TYPE_SEARCH = 2;

    HashMap<Integer,Restaurant> mSuggestedRestaurantsHashMap = new HashMap<> ();

    ArrayList<ZBanner> mSuggestedBanners = new ArrayList<> ();
    ArrayList<ZBanner> expressMealsBanners = new ArrayList<> ();
    /**
     * Swaps the two banner slots in addHeader; when true, the express meals take the first slot.
     */
    boolean showExpressMealsOnTop;
    private BannersRecyclerViewAdapter bannersRecyclerViewAdapter, expressMealsRecyclerViewAdapter;
    ArrayList<Cuisine> mDeliveryCuisinesFilters = new ArrayList<> ();
    String bannerHeaderText = "";
    String expressMealHeaderText = "";
    /**
     * Whether addHeader builds the cuisine row and the delivery-options title. It is turned off by
     * restaurant list arguments, and on the home screen by a non-default filter.
     */
    boolean showListHeaders = true;
    private boolean mIsAppliedFilter = false;
    /**
     * Restaurant ids taken from the res_ids argument of a restaurant list screen.
     */
    String	resListString		= "";

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SearchRestaurants() {
    }

    /**
     * An address with an id above 0 takes priority over the subzone in fetchOrderingSuggestions,
     * navigateToRestaurantMenu and appendDeepLink.
     */
    public void setUserSelectedAddress(UserAddress selectedAddress) {
        this.mUserSelectedAddress = selectedAddress;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the views are looked up later in onActivityCreated through
        // getView().
        return inflater.inflate(R.layout.ordering_search_restaurant, null);
    }

    /**
     * mRestaurantList stays null until fixSizes runs, hence the null check; any failure of the
     * smooth scroll is only logged.
     */
    public void scrollToTop() {
        try {
            if(mRestaurantList != null)
                mRestaurantList.smoothScrollToPositionFromTop(0, 0);
        } catch (Exception e) {Crashlytics.logException(e);}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterMap = new HashMap<> ();
        // The default sort; the filter checks elsewhere count this lone entry as no filter.
        filterMap.put ("sort", "popular");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView ();
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        isPullToRefresh = false;
        super.onDestroy ();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Everything below depends on these: listeners and helpers read mActivity, mGetView and
        // prefs, and the preference file also supplies the app id and the saved subzone.
        mActivity = this.getActivity ();
        mFragment = this;
        mGetView = getView ();
        prefs = mActivity.getSharedPreferences ("application_settings", Context.MODE_PRIVATE);

        zapp = OrderSDK.getInstance();

        APPLICATION_ID = prefs.getString ("app_id", "");
        imgManager = new ImageManager (zapp, this, mActivity);

        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 removes all color from the matrix.
        matrix.setSaturation(0);
        mGreyscaleFilter = new ColorMatrixColorFilter(matrix);

        inflater = LayoutInflater.from (mActivity);

        // The saved subzone is the default; on a restaurant list screen, the locality arguments
        // below may override it.
        mDeliverySubzoneId = prefs.getInt ("PREF_KEY_SUBZONE_ID", 0);

        Bundle bundle = getArguments ();
        if (bundle != null && bundle.containsKey ("BUNDLE_KEY_EXCLUDED_RESID")) {
            mExcludedResId = bundle.getInt ("BUNDLE_KEY_EXCLUDED_RESID", 0);
        }

        if (zapp.currentCity < 1) {
            int city_id = zapp.city_id;
        }

        // Display.getWidth and getHeight give the raw screen size in pixels; width drives the
        // banner, popup, retry button and cuisine sizing.
        width = mActivity.getWindowManager ().getDefaultDisplay ().getWidth ();
        height = mActivity.getWindowManager ().getDefaultDisplay ().getHeight ();

        mImageSize = width / 8;

        // The fragment root doubles as the search tab layout. fixSizes must run before the code
        // below, because it assigns mRestaurantList and searchText, which the footer and mode
        // handlers use.
        searchTabLayout = mGetView;
        fixSizes ();

        // Opens the filter screen on whichever of the two host activities is present, passing the
        // current cuisine ids and filter map; any other host gets no action.
        searchTabLayout.findViewById (R.id.filters).setOnClickListener (new OnClickListener () {
            @Override
            public void onClick(View arg0) {
                try {
                    if (mActivity != null) {
                        if (mActivity instanceof ZomatoOrderingHome) {
                            ((ZomatoOrderingHome) mActivity).showFilterFragment (cuisineIDs, filterMap);
                        } else if (mActivity instanceof RestaurantListActivity) {
                            ((RestaurantListActivity) mActivity).showFilterFragment (cuisineIDs, filterMap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);

                }
            }
        });

        // Pagination
        footerView = inflater.inflate (R.layout.ordering_footer, null);
        // The retry text starts hidden and is meant to be shown after a failed page load; loadMore
        // also treats its visibility as permission to request a page.
        footerView.findViewById (R.id.footer_retry_text).setVisibility (View.GONE);
        footerView.findViewById (R.id.footer_retry_text).setOnClickListener (new OnClickListener () {

            @Override
            public void onClick(View v) {
                // Takes the query from the box, so loadMore pages the search list when there is
                // text and the suggestion list otherwise.
                mSearchQuery = searchText.getText ().toString ();

                try {
                    mSearchTaskCount = 0;
                    // Hiding the retry text before loadMore disables loadMore's retry-visible
                    // branch, so loadMore proceeds only if the current response still reports more
                    // results.
                    footerView.findViewById (R.id.footer_retry_text).setVisibility (View.GONE);
                    loadMore();
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);

                }
            }
        });

        // Left toggle: acts only while delivery is off. It switches to delivery, clears the search
        // box and, when two modes are available, refetches suggestions and saves the choice under
        // preferred_mode.
        mGetView.findViewById (R.id.mode_left).setOnClickListener (new OnClickListener () {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    if (isDelivery == false) {
                        isDelivery = true;
                        isPickup = false;
                        ZTracker.logGAEvent (mActivity, "Select_Mode", "Mode", "SearchRestaurants - " + "delivery");
                        searchText.setText ("");
                        // setSelectionModeBackground stores its own argument in mPreferredMode, so
                        // the assignment just after it must come second or the saved mode would
                        // read pickup.
                        setSelectionModeBackground ("pickup");
                        mPreferredMode = "delivery";
                        // A single-mode place only flips the toggle; nothing is fetched or saved.
                        if (mMultipleModeAvail == 1 && mPreferredMode != null && mPreferredMode.trim ().length () > 0) {
                            fetchOrderingSuggestions (mPreferredMode);
                            prefs.edit ().putString ("preferred_mode", mPreferredMode).commit ();
                        }
                    }
                }

            }
        });
        // Right toggle mirrors the left one: it acts only while delivery is on, then switches to
        // pickup.
        mGetView.findViewById (R.id.mode_right).setOnClickListener (new OnClickListener () {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    if (isDelivery == true) {
                        isDelivery = false;
                        isPickup = true;
                        ZTracker.logGAEvent (mActivity, "Select_Mode", "Mode", "SearchRestaurants - " + "pickup");
                        searchText.setText ("");
                        // As on the left, the next line overrides the mode that
                        // setSelectionModeBackground stores.
                        setSelectionModeBackground ("delivery");
                        mPreferredMode = "pickup";
                        if (mMultipleModeAvail == 1 && mPreferredMode != null && mPreferredMode.trim ().length () > 0) {
                            fetchOrderingSuggestions (mPreferredMode);
                            prefs.edit ().putString ("preferred_mode", mPreferredMode).commit ();
                        }
                    }
                }
            }
        });

        footerView.setOnClickListener (new OnClickListener () {

            @Override
            public void onClick(View v) {

            }
        });

        // Guarded so that a second onActivityCreated does not add a second footer; the footer then
        // starts hidden.
        if (mRestaurantList.getFooterViewsCount () == 0) {
            mRestaurantList.addFooterView (footerView);
        }
        footerView.setVisibility (View.GONE);

        // arguments of a restaurant list screen decide the subzone and the initial filter
        if (mActivity instanceof RestaurantListActivity) {

            // Any arguments here turn list headers off; the locality key wins over
            // deliverySubzoneId.
            if (bundle != null) {
                showListHeaders = false;
                if (bundle.containsKey ("BUNDLE_KEY_LOCALITY_ID")) {
                    mDeliverySubzoneId = bundle.getInt ("BUNDLE_KEY_LOCALITY_ID");
                } else if (bundle.containsKey ("deliverySubzoneId")) {
                    mDeliverySubzoneId = bundle.getInt ("deliverySubzoneId");
                }

                // A cuisine argument becomes the only filter besides the default sort, and
                // passFilterData then refreshes the list.
                if (bundle.containsKey ("cuisine")) {
                    HashMap<String, String> tempMap = new HashMap<> ();
                    tempMap.put ("sort", "popular");
                    tempMap.put ("cuisine", bundle.getString ("cuisine"));
                    passFilterData (tempMap);
                } else {
                    // Without a cuisine, the res_ids argument is kept and the list is loaded once
                    // without pull-to-refresh.
                    resListString = bundle.getString ("res_ids");
                    refreshRestaurants (false);
                }
            }
        }
    }

    /**
     * Two or more characters is the same threshold at which focus or a click shows the suggestion
     * card.
     */
    public boolean areSuggestionsDismissable() {
        return (((EditText) searchTabLayout.findViewById (R.id.restaurant_selection_edit_text)).getText ().toString ().length () > 1);
    }

    public void dismissSuggestions() {
        ((EditText) searchTabLayout.findViewById (R.id.restaurant_selection_edit_text)).setText ("");
        searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.GONE);
    }

    /**
     * Only stores the id; it takes effect on the next refresh, retry, menu launch or deeplink.
     */
    public void updateDeliverySubZone(int localityId) {
        this.mDeliverySubzoneId = localityId;

    }

    /**
     * Swaps the list area for the no-location container.
     */
    private void displayNoLocationScreen() {
        searchTabLayout.findViewById (R.id.no_location_container).setVisibility (View.VISIBLE);
        searchTabLayout.findViewById (R.id.reslist_layout).setVisibility (View.GONE);
    }

    /**
     * Uses the same location test as refresh. Otherwise a non-empty query reruns the search, else
     * suggestions are refetched with a 0/1 subzone flag and presentMode(). Unlike
     * fetchOrderingSuggestions, this retry is started without the selected address.
     */
    final void retry() {
        if (zapp.lat == 0 && zapp.lon == 0 && mDeliverySubzoneId < 1)
            displayNoLocationScreen ();
        else {
            if (mSearchQuery != null && mSearchQuery.length () > 0) {
                // retrying search API
                new GetRestaurants (SearchRestaurants.this).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, mSearchQuery);
            } else {
                // retrying normal Ordering Suggestion API
                new SearchRestaurants$GetOrderingSuggestions (this).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, (mDeliverySubzoneId <= 0 ? 0 : 1), presentMode ());
            }
        }
    }

    /**
     * The mode the toggle is on: "delivery", "pickup", or "" when neither is set. A suggestions
     * result made for another mode is not shown.
     */
    final String presentMode() {
        return isDelivery ? "delivery" : (isPickup ? "pickup" : "");
    }

    private void fixSizes() {
        // The search box container gets the standard action bar height.
        searchTabLayout.findViewById (R.id.search_edit_text_container).getLayoutParams ().height = (int) mActivity.getResources ()
                .getDimension (R.dimen.actionbar_standard_height);

        // Both location buttons cast the host to LocationSelectActivity; on any other host the
        // cast throws ClassCastException, which is caught and logged.
        autoDetectLocationButton = searchTabLayout.findViewById (R.id.location_auto_detect);
        manuallySelectLocationButton = searchTabLayout.findViewById (R.id.location_manual_select);

        // Click Listeners

        autoDetectLocationButton.setOnClickListener (new OnClickListener () {
            @Override
            public void onClick(View v) {
                try {
                    ((LocationSelectActivity) mActivity).saveToggleChanges (false);
                    ((LocationSelectActivity) mActivity).startLocationDetection ();
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }
            }
        });

        manuallySelectLocationButton.setOnClickListener (new OnClickListener () {
            @Override
            public void onClick(View v) {
                try {
                    ((LocationSelectActivity) mActivity).saveToggleChanges (true);
                    // Manual selection records the toggle as manual, then slides in a
                    // CategoriesFragment added to the back stack, so back returns here.
                    CategoriesFragment catFrag = new CategoriesFragment ();

                    ((LocationSelectActivity) mActivity).getSupportFragmentManager ()
                            .beginTransaction ()
                            .setCustomAnimations (R.anim.anim_right_left_in, R.anim.anim_right_left_out,
                                    R.anim.anim_left_right_in, R.anim.anim_left_right_out)
                            .addToBackStack (null)
                            .replace (R.id.frag_container, catFrag, LocationSelectActivity.CATEGORIES_FRAG_TAG).commit ();
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }
            }
        });

        searchTabLayout.findViewById (R.id.clear_button).setOnClickListener (new OnClickListener () {
            @Override
            public void onClick(View v) {
                try {
                    // With refresh=true, a non-default filter reloads through the pull-to-refresh
                    // path, which hides the full-screen progress.
                    clearSearch (true);
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }
            }
        });

        
        // The list is assigned here; from this point scrollToTop, the footer setup and setAdapter
        // can use it.
        mRestaurantList = (StickyHeaderExpandableListView) searchTabLayout.findViewById (R.id.restaurant_list);
        // No group indicator and a transparent child divider, since setAdapter keeps every group
        // expanded.
        mRestaurantList.setGroupIndicator (null);
        mRestaurantList.setChildDivider (new ColorDrawable (mActivity.getResources ().getColor (R.color.color_transparent)));
        mRestaurantList.setOnScrollListener (new OnScrollListener () {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                try {
                    if (imgManager != null) {
                        // Both branches forward the new state unchanged, so the image manager sees
                        // every scroll state change.
                        if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                                || scrollState == SCROLL_STATE_FLING) {
                            imgManager.setScrollState (scrollState);
                        } else {
                            imgManager.setScrollState (scrollState);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Swipe to
        // refresh
        // functionality
        // set
        mAllPullToRefreshLayout = (SwipeRefreshHeaderLayout) searchTabLayout.findViewById (R.id.restaurant_list_layout);
        mAllPullToRefreshLayout.setRootView (mAllPullToRefreshLayout);
        // Pull-to-refresh starts disabled; onRefresh is still registered and calls
        // refreshRestaurants(true) once the gesture is enabled.
        mAllPullToRefreshLayout.setEnabled (false);
        mAllPullToRefreshLayout.setOnRefreshListener (this);
        mAllPullToRefreshLayout.setColorSchemeColors (mActivity.getResources ().getColor (R.color.color_red));

        searchText = (EditTextStandardBackPress) searchTabLayout.findViewById (R.id.restaurant_selection_edit_text);
        searchText.setOnEditorActionListener (new EditText.OnEditorActionListener () {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // Only an Enter key-down is handled; IME actions that arrive without a
                    // KeyEvent fall through to return false.
                    if (event != null
                            && event.getKeyCode () == KeyEvent.KEYCODE_ENTER
                            && event.getAction () == KeyEvent.ACTION_DOWN) {
                        // An empty box returns false, so the default Enter handling runs.
                        if (searchText.getText ().toString ().length () == 0) {
                            return false;
                        }
                        searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.GONE);

                        // The typed text goes straight to a new GetRestaurants task; mSearchQuery
                        // is not updated here.
                        new GetRestaurants (SearchRestaurants.this).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, searchText.getText ().toString ());

                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }

                return false;
            }
        });

        searchText.setOnBackActionListener (new EditTextStandardBackPress.OnBackActionListener () {
            @Override
            public void OnEditTextBackPress() {
                try {
                    searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.GONE);
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }
            }
        });

        // Typing is handled by the SearchTextWatcher field created when the fragment was
        // constructed.
        searchText.addTextChangedListener (restaurantSearchTextWatcher);
        searchText.setOnFocusChangeListener (new OnFocusChangeListener () {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                try {
                    // On focus, the suggestion card appears only for two or more characters;
                    // losing focus always hides it.
                    if (hasFocus) {
                        ZTracker.logGAEvent (mActivity, "Search", "home", "focused");
                        if (searchText.getText ().toString ().length () > 1) {
                            searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.VISIBLE);
                        }
                    } else {
                        searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }
            }
        });
        searchText.setOnClickListener (new OnClickListener () {

            @Override
            public void onClick(View v) {
                try {
                    if (searchText.getText ().toString ().length () > 1) {
                        searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);

                }
            }
        });

        // Tapping the card dismisses it together with the keyboard and the search focus.
        searchTabLayout.findViewById (R.id.search_text_playcard).setOnClickListener (new OnClickListener () {

            @Override
            public void onClick(View v) {
                try {
                    searchText.clearFocus ();
                    UiUtils.hideKeyboard (mActivity);
                    searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.GONE);
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);

                }
            }
        });

        View retryContainer = searchTabLayout.findViewById (R.id.retry_container);
        // Square retry button one seventh of the screen width, e.g. 154 px on a 1080 px screen.
        retryContainer.getLayoutParams ().height = width / 7;
        retryContainer.getLayoutParams ().width = width / 7;
        retryContainer.setOnClickListener (new OnClickListener () {

            @Override
            public void onClick(View v) {
                try {
                    retry ();
                } catch (Exception e) {
                    e.printStackTrace ();
                    Crashlytics.logException(e);
                }
            }
        });

        ((TextView) searchTabLayout.findViewById (R.id.empty_text)).setText (mActivity.getResources ().getString (R.string.no_results));
        ((TextView) searchTabLayout.findViewById (R.id.empty_icon)).setText ("7");

    }

    /**
     * Loads the next page of 20 for the list on screen: suggestions when the query is blank,
     * search results otherwise. A page is requested when the response has more and the first group
     * is non-null, or when the footer retry text is visible. With 40 suggestions loaded, the URL
     * gets &start=40&count=20.
     */
    final void loadMore() {
        // Nothing is requested while loadingMoreRestaurants is true.
        if (loadingMoreRestaurants == false) {
            try {
                if (mSearchQuery == null || mSearchQuery.trim ().length () <= 0) {
                    // An empty list makes get(0) throw IndexOutOfBoundsException, which the catch
                    // below only logs, so no page is requested.
                    if ((suggestedRestaurantResponse != null && suggestedRestaurantResponse.hasMore () && suggestedRestaurants != null && suggestedRestaurants.get (0) != null) || footerView.findViewById (R.id.footer_retry_text).getVisibility () == View.VISIBLE) {
                        new LoadMoreRestaurants (this, LOAD_MORE_TYPE_SUGGESTION, currentUrl + "&start=" + suggestedResultCount + "&count=20").executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                } else {
                    if ((searchedRestaurantResponse != null
                            && searchedRestaurantResponse.hasMore ()
                            && searchedRestaurants != null && searchedRestaurants.get (0) != null) || footerView.findViewById (R.id.footer_retry_text).getVisibility () == View.VISIBLE) {
                        new LoadMoreRestaurants (this, LOAD_MORE_TYPE_SEARCH, currentUrl + "&start=" + searchResultCount + "&count=20").executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace ();
                Crashlytics.logException(e);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the suggestion card, then a showing first-run overlay; returning false
        // lets the host handle back.
        if(((ZTextView) searchTabLayout.findViewById (R.id.search_text_playcard)).getVisibility () == View.VISIBLE) {
            searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.GONE);
            return true;
        } else if(showcaseView!=null && showcaseView.isShowing ()){
            showcaseView.hide ();
            return true;
        } else
            return false;
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    /**
     * Passing pickup sets isDelivery true and isPickup false and labels the left button pickup;
     * passing delivery does the reverse. Both branches give the left button the white text and
     * filled background and the right one the outlined style, so the label order decides which
     * mode looks selected. Any other value only updates mPreferredMode.
     */
    final void setSelectionModeBackground(String modeSelected) {
        mPreferredMode = modeSelected;
        if ("pickup".equalsIgnoreCase (modeSelected)) {
            isDelivery = true;
            isPickup = false;
            ((TextView) mGetView.findViewById (R.id.mode_left)).setText (getString (R.string.pickup));
            ((TextView) mGetView.findViewById (R.id.mode_right)).setText (getString (R.string.delivery));


            ((TextView) mGetView.findViewById (R.id.mode_left)).setTextColor (mActivity.getResources ().getColor (R.color.color_white));
            ((TextView) mGetView.findViewById (R.id.mode_right)).setTextColor (mActivity.getResources ().getColorStateList (R.color.z_red_feedback));
            mGetView.findViewById (R.id.mode_left).setBackgroundDrawable (mActivity.getResources ()
                    .getDrawable (R.drawable.ordersdk_red_fill_round_cornered_left));

            mGetView.findViewById (R.id.mode_right).setBackgroundDrawable (mActivity.getResources ()
                    .getDrawable (R.drawable.ordersdk_red_border_round_cornered_right));
        } else if ("delivery".equalsIgnoreCase (modeSelected)) {
            isDelivery = false;
            isPickup = true;
            ((TextView) mGetView.findViewById (R.id.mode_left)).setText (getString (R.string.delivery));
            ((TextView) mGetView.findViewById (R.id.mode_right)).setText (getString (R.string.pickup));


            ((TextView) mGetView.findViewById (R.id.mode_left)).setTextColor (mActivity.getResources ().getColor (R.color.color_white));
            ((TextView) mGetView.findViewById (R.id.mode_right)).setTextColor (mActivity.getResources ().getColorStateList (R.color.z_red_feedback));
            mGetView.findViewById (R.id.mode_left).setBackgroundDrawable (mActivity.getResources ()
                    .getDrawable (R.drawable.ordersdk_red_fill_round_cornered_left));

            mGetView.findViewById (R.id.mode_right).setBackgroundDrawable (mActivity.getResources ()
                    .getDrawable (R.drawable.ordersdk_red_border_round_cornered_right));

        }
    }

    /**
     * A filter counts as applied when the map has more than one entry, or its single sort entry is
     * not popular. {sort=popular} gives the grey icon; {sort=rating} or {sort=popular, cuisine=5}
     * gives the green applied style. A null map gives the grey style.
     */
    final void resetFilter() {
        if (filterMap != null && (filterMap.size () > 1 || (filterMap.size () == 1 && !filterMap.get ("sort").equals ("popular")))) {
            ((IconFont) searchTabLayout.findViewById (R.id.filter_icon)).setText (mActivity.getResources ().getString (R.string.ordersdk_zicon_filter_applied));
            ((IconFont) searchTabLayout.findViewById (R.id.filter_icon)).setTextColor (mActivity.getResources ().getColor (R.color.color_white));
            ((TextView) searchTabLayout.findViewById (R.id.filter_text)).setTextColor (mActivity.getResources ().getColor (R.color.color_white));
            searchTabLayout.findViewById (R.id.filters).setBackgroundDrawable (mActivity.getResources ().getDrawable (R.drawable.ordersdk_green_radius4_rounded));
        } else {
            ((IconFont) searchTabLayout.findViewById (R.id.filter_icon)).setText (mActivity.getResources ().getString (R.string.ordersdk_zicon_filter));
            ((IconFont) searchTabLayout.findViewById (R.id.filter_icon)).setTextColor (mActivity.getResources ().getColor (R.color.color_text_grey));
            ((TextView) searchTabLayout.findViewById (R.id.filter_text)).setTextColor (mActivity.getResources ().getColor (R.color.color_text_grey));
            searchTabLayout.findViewById (R.id.filters).setBackgroundDrawable (mActivity.getResources ().getDrawable (R.drawable.ordersdk_white_radius4_rounded_ripple));
        }
    }

    /**
     * Each call wraps a new category adapter in the sticky-header wrapper, so the list fully
     * rebinds on every switch between search results and suggestions.
     */
    final void setAdapter(ArrayList<RestaurantSuggestionResponse.RestaurantCategory> suggestedRestaurants) {
        // add a custom adapter to list view
        mRestaurantAdapter = new SearchRestaurants$RestaurantCategoryAdapter (this, suggestedRestaurants, mRestaurantList);
        mRestaurantWrapperAdapter = new StickyHeaderWrapperExpandableListAdapter (mRestaurantAdapter);
        mRestaurantList.setAdapter (mRestaurantWrapperAdapter);
        
        // Returning true consumes group clicks, so groups can never be collapsed.
        mRestaurantList.setOnGroupClickListener (new ExpandableListView.OnGroupClickListener () {
            @Override
            public boolean onGroupClick(ExpandableListView parent,
                    View v, int groupPosition, long id) {
                // Prevent the groups from collapsing
                return true;
            }
        });
        // expand all groups
        for (int i = 0; i < mRestaurantWrapperAdapter.getGroupCount (); i++) {
            // Groups are expanded after the adapter is set, counted from the wrapper, so every
            // child row is visible.
            mRestaurantList.expandGroup (i);
        }

    }

    /**
     * A null map keeps the current filters, while a non-null one replaces the field by reference.
     * On the home screen the header decision reads the argument, so passing null turns headers
     * back on. Either way, the list reloads without pull-to-refresh.
     */
    public void passFilterData(HashMap<String, String> filterMap) {
        if (filterMap != null) {
            this.filterMap = filterMap;
        }

        // if filter is applied, hide all headers
        if ((mActivity != null) && (mActivity instanceof ZomatoOrderingHome)) {
            if (filterMap != null && (filterMap.size () > 1 || (filterMap.size () == 1 && !filterMap.get ("sort").equals ("popular")))) {
                showListHeaders = false;
            } else {
                showListHeaders = true;
            }

        }

        refreshRestaurants (false);
    }

    private void refreshRestaurants(boolean pullToRefresh) {

        // A pull shows the swipe layout's own spinner, so the full-screen progress container is
        // hidden; otherwise it is shown.
        isPullToRefresh = pullToRefresh;
        if (pullToRefresh) {
            searchTabLayout.findViewById (R.id.progress_container).setVisibility (View.GONE);
        } else
            searchTabLayout.findViewById (R.id.progress_container).setVisibility (View.VISIBLE);
        // Queries of two or more characters search again; shorter ones fall back to suggestions,
        // resetting the mode unless two modes are available. The null bundle keeps the current
        // subzone, address and excluded id.
        if (mSearchQuery != null && mSearchQuery.length () > 1) {
            cancelSearch = false;
            new GetRestaurants (SearchRestaurants.this).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR, mSearchQuery);
        } else {
            refresh (null, false, mMultipleModeAvail == 1 ? false : true);
        }
    }

    /**
     * Points paging back at the suggestion URL, drops the search results and makes sure the list
     * header exists. With a non-default filter the list reloads; otherwise the cached suggestions
     * are shown again without a request and cancelSearch is set. With neither, the list is left as
     * it was.
     */
    final void clearSearch(boolean refresh) {
        if (mSuggestionUrl != null) {
            currentUrl = mSuggestionUrl;
        } else {
            currentUrl = "";
        }
        searchedRestaurants.clear ();

        addHeader ();

        if (filterMap != null && (filterMap.size () > 1 || (filterMap.size () == 1 && !filterMap.get ("sort").equals ("popular")))) {
            refreshRestaurants (refresh);
        } else if (suggestedRestaurants != null && !suggestedRestaurants.isEmpty ()) {
            cancelSearch = true;
            setAdapter (suggestedRestaurants);
            searchTabLayout.findViewById (R.id.restaurant_list_layout).setVisibility (View.VISIBLE);
            searchTabLayout.findViewById (R.id.progress_container).setVisibility (View.GONE);
            searchTabLayout.findViewById (R.id.no_results_container).setVisibility (View.GONE);
            searchTabLayout.findViewById (R.id.no_results_found).setVisibility (View.GONE);
            searchTabLayout.findViewById (R.id.searchProgressBar).setVisibility (View.GONE);
        }

    }

    /**
     * Builds the launch bundle; a caller's bundle is kept only when multipleModeAvail is not 0.
     * The selected address wins over the subzone. When this fragment has two modes, the toggle
     * mode is sent; otherwise the default mode is sent if one is set. A fixed request code and the
     * source fromHome are added before OrderSDK starts ordering.
     */
    final void navigateToRestaurantMenu(int resId, int multipleModeAvail, int giveAddress, Bundle bundle) {
        ZTracker.logGAEvent (mActivity, "O2_INTENT", "ViewMenu", "SearchPage_resid=" + resId);

        if (multipleModeAvail == 0 || bundle == null) {
            bundle = new Bundle();
        }

        bundle.putInt ("res_id", resId);
        if(mUserSelectedAddress!=null && mUserSelectedAddress.getId () > 0) {
            bundle.putSerializable ("selectedAddress", mUserSelectedAddress);
        } else if(mDeliverySubzoneId > 0){
            bundle.putSerializable ("deliverySubzoneId", mDeliverySubzoneId);
        }

        if (mMultipleModeAvail == 1 && mPreferredMode != null && mPreferredMode.trim ().length () > 0)
            bundle.putSerializable ("preferred_mode", mPreferredMode);
        else if(mDeafultMode!=null && mDeafultMode.trim ().length () > 0 ) {
            bundle.putString ("preferred_mode", mDeafultMode);
        }

        bundle.putInt ("REQUEST_CODE", 1901);
        bundle.putString ("Source", "fromHome");

        OrderSDK.startOnlineOrdering (resId, multipleModeAvail, mActivity, bundle);
    }

    /**
     * Only keys present in the bundle overwrite the excluded id, subzone and address, so a null
     * bundle keeps them. With no location at all, it shows the no-location screen and fetches
     * nothing. resetFilters leaves only sort=popular; resetMode clears both flags and
     * mMultipleModeAvail, removes the header and requests with an empty mode.
     */
    public void refresh(Bundle bundleLocation, boolean resetFilters, boolean resetMode) {
        this.bundleLocation = bundleLocation;
        if (bundleLocation != null && bundleLocation.containsKey ("BUNDLE_KEY_EXCLUDED_RESID")) {
            mExcludedResId = bundleLocation.getInt ("BUNDLE_KEY_EXCLUDED_RESID", 0);
        }
        if (bundleLocation != null && bundleLocation.containsKey ("BUNDLE_KEY_LOCALITY_ID")) {
            mDeliverySubzoneId = bundleLocation.getInt ("BUNDLE_KEY_LOCALITY_ID", 0);
        }
        if (bundleLocation != null && bundleLocation.containsKey ("BUNDLE_KEY_SELECTED_ADDRESS")) {
            mUserSelectedAddress = (UserAddress) bundleLocation.getSerializable ("BUNDLE_KEY_SELECTED_ADDRESS");
        }

        if (zapp == null) {
            zapp = OrderSDK.getInstance ();
        }

        if (zapp.lat == 0 && zapp.lon == 0 && mDeliverySubzoneId < 1) {
            displayNoLocationScreen ();
        } else {
            if (resetFilters) {
                if (filterMap != null) {
                    filterMap.clear ();
                } else {
                    filterMap = new HashMap<> ();
                }
                filterMap.put ("sort", "popular");
            }

            String mode = "";
            if (resetMode) {
                mMultipleModeAvail = 0;
                isDelivery = false;
                isPickup = false;
                removeHeader ();
            } else {
                // With neither flag set this still yields pickup, whereas presentMode would return
                // an empty string.
                mode = isDelivery ? "delivery" : "pickup";
            }
            fetchOrderingSuggestions (mode);
        }
    }

    /**
     * Created during construction, before any view exists; fixSizes attaches it to the search box.
     */
    TextWatcher	restaurantSearchTextWatcher	= new SearchRestaurants$SearchTextWatcher (this);

    /**
     * Fetches ordering suggestions for the selected address or delivery subzone.
     */
    private void fetchOrderingSuggestions(String mode) {
        // The address-bound task is used only for an address whose id is above 0. The first
        // parameter is 1 when a subzone is set and 0 otherwise. A saturated executor throws
        // RejectedExecutionException, which is logged, and the fetch is dropped.
        try {
            if(mUserSelectedAddress!=null && mUserSelectedAddress.getId () > 0) {
                new SearchRestaurants$GetOrderingSuggestions (this, mUserSelectedAddress).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR,(mDeliverySubzoneId <= 0 ? 0 : 1), mode);
            } else
                new SearchRestaurants$GetOrderingSuggestions (this).executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR,(mDeliverySubzoneId <= 0 ? 0 : 1), mode);

        } catch (RejectedExecutionException e) {
            Crashlytics.logException(e);
        }
    }

    private void setImageFromUrl(String url, Bitmap bitmap, ImageView imageView, String tag, int imageWidth, int imageHeight, boolean scaleImage) {
        imgManager.setImageFromUrl (url, bitmap, imageView, tag, imageWidth, imageHeight, scaleImage);
    }

    @Override
    public void onRefresh() {
        refreshRestaurants (true);
    }

    @Override
    public void notifyDataSetForImages() {
        if (mRestaurantWrapperAdapter != null) {
            mRestaurantWrapperAdapter.notifyDataSetChanged ();
        }
    }

    /**
     * Shows the filter overlay once: firstRunShown is saved before the overlay is created, so even
     * a failed display is not tried again. The local map shadows the filterMap field and pairs the
     * filter button target with its title, text and a third value that ZUtil.showFirstRun
     * receives.
     */
    public void showFilterFirstRun() {
        if (prefs.getInt ("firstRunShown", 0) == 0) {
            HashMap<Object, int[]> filterMap = new HashMap<> ();
            int[] filterValues = new int[] { R.string.filters, R.string.first_run_filter, 3 };
            filterMap.put (new ViewTarget (searchTabLayout.findViewById (R.id.filters)), filterValues);

            Iterator<Map.Entry<Object, int[]>> filtersIterator = filterMap.entrySet ().iterator ();
            prefs.edit ().putInt ("firstRunShown", 1).commit ();
            showcaseView = ZUtil.showFirstRun (filterMap, filtersIterator, mActivity);
        }
    }

    /**
     * popup_ids holds ids joined with commas by displayPopup. The stored text is split on commas
     * and each piece is compared after trimming, so stored ,12,15 makes 15 old and 20 new.
     */
    final boolean isNewPopup(String popupId) {
        boolean ret = true;
        String prefix = ",";

        String[] already_found = prefs.getString ("popup_ids", "").split (prefix);
        for (String id : already_found) {
            if (popupId.trim ().equals (id.trim ())) {
                ret = false;
                break;
            }
        }
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume ();
        try {
            // Hides the card on return; any exception here is ignored.
            if (searchTabLayout != null) {
                searchTabLayout.findViewById (R.id.search_text_playcard).setVisibility (View.GONE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Show popup view
     *
     * @param popup : ZPopup
     * @param bmp   : Popup Backdrop Image
     */
    final void displayPopup(final ZPopup popup, Bitmap bmp) {
        // Builds a dialog from the popup: the image appears only with a bitmap, and the title,
        // message and button only when their text is non-blank. The id is appended to popup_ids
        // before showing, so isNewPopup reports it as seen afterwards.
        try {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder (mActivity);
            View dialogView = inflater.inflate (R.layout.ordering_popup_layout, null);
            dialogBuilder.setView (dialogView);
            final AlertDialog dialog = dialogBuilder.create ();
            dialogBuilder.setCancelable (false);
            // The back key and outside taps do not close the dialog.
            dialog.setCancelable (false);
            dialog.setCanceledOnTouchOutside (false);

            // 90 percent of the screen width, e.g. 972 px on 1080; the height comes from a
            // dimension resource.
            int popupWidth = (width * 9 / 10);
            int popupHeight = mActivity.getResources ().getDimensionPixelOffset (R.dimen.ordersdk_height150);

            // Banner Image
            RoundedImageView popupImg = (RoundedImageView) dialogView.findViewById (R.id.popup_image);
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams (popupWidth,
                    popupHeight);
            popupImg.setLayoutParams (imgParams);
            popupImg.setLayoutWidth (popupWidth);
            popupImg.setLayoutHeight (popupHeight);
            popupImg.setType (1);
            if (bmp != null) {
                popupImg.setVisibility (View.VISIBLE);
                popupImg.setImageBitmap (bmp);
            } else {
                popupImg.setVisibility (View.GONE);
            }

            // Title
            TextView popupTitle = (TextView) dialogView.findViewById (R.id.popup_header);
            if (popup.getTitle () != null && popup.getTitle ().trim ().length () > 0) {
                popupTitle.setVisibility (View.VISIBLE);
                popupTitle.setText (popup.getTitle ());
            } else {
                popupTitle.setVisibility (View.GONE);
            }

            // MSG
            TextView popupMsg = (TextView) dialogView.findViewById (R.id.popup_text);
            if (popup.getMsg () != null && popup.getMsg ().trim ().length () > 0) {
                popupMsg.setVisibility (View.VISIBLE);
                popupMsg.setText (popup.getMsg ());
            } else {
                popupMsg.setVisibility (View.GONE);
            }

            TextView popupBtn = (TextView) dialogView.findViewById (R.id.popup_button);
            if (popup.getButtonLabel () != null && popup.getButtonLabel ().trim ().length () > 0) {
                popupBtn.setVisibility (View.VISIBLE);
                popupBtn.setText (popup.getButtonLabel ());
                popupBtn.setOnClickListener (new android.view.View.OnClickListener () {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The button closes the dialog only after launching a non-blank
                            // deeplink; otherwise a tap does nothing.
                            if (popup.getDeeplink () != null && popup.getDeeplink ().trim ().length () > 0) {
                                ZUtil.launchUrl (popup.getDeeplink (), mActivity);
                                dialog.dismiss ();
                            }
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            e.printStackTrace ();
                        }
                    }
                });
            } else {
                popupBtn.setVisibility (View.GONE);
            }

            if (prefs != null) {
                prefs.edit ().putString ("popup_ids", prefs.getString ("popup_ids", "") + "," + popup.getId ().trim ()).commit ();
            }
            // Transparent window background so the layout's own shape shows; the width is written
            // into the window attributes after show().
            dialog.getWindow ().setBackgroundDrawableResource (android.R.color.transparent);
            dialog.show ();
            WindowManager.LayoutParams dialogWindowParams = new WindowManager.LayoutParams ();
            dialogWindowParams.copyFrom (dialog.getWindow ().getAttributes ());
            dialogWindowParams.width = popupWidth;
            dialog.getWindow ().setAttributes (dialogWindowParams);
        } catch (Exception e) {
            Crashlytics.logException(e);
            e.printStackTrace ();
        }

    }

    /**
     * Finds the header by the tag that addHeader sets and removes it from both the list and the
     * refresh layout, so the next addHeader builds a fresh one.
     */
    final void removeHeader() {
        if (mRestaurantList != null && mRestaurantList.getHeaderViewsCount () > 0) {
            View v = mRestaurantList.findViewWithTag ("headerView");
            if(v!=null) {
                mRestaurantList.removeHeaderView (v);
                mAllPullToRefreshLayout.removeHeaderView ();
            }
        }
    }

    /**
     * Does nothing while any header is attached, so new banners or cuisines appear only after
     * removeHeader. Otherwise it inflates the header, fills the two banner rows, the cuisine row
     * and the title, and attaches the header to both the list and the refresh layout.
     */
    final void addHeader() {
        if (mRestaurantList.getHeaderViewsCount () == 0) {
            View view = inflater.inflate (R.layout.ordering_search_header, mRestaurantList, false);

            RecyclerView bannersRecyclerView;
            RecyclerView offersRecyclerView;
            TextView offerHeader;
            TextView mealsHeader;

            // The variable names cross over, but each header ends up above the row in its own
            // slot: with the flag on, the express meals take slot 1 and the suggested banners slot
            // 2; with it off, the reverse.
            if(showExpressMealsOnTop) {
                bannersRecyclerView =  (RecyclerView) view.findViewById (R.id.banners_recycler_view_1);
                offersRecyclerView =  (RecyclerView) view.findViewById (R.id.banners_recycler_view_2);
                offerHeader = (TextView) view.findViewById (R.id.header_text_1);
                mealsHeader = (TextView) view.findViewById (R.id.header_text_2);
            } else {
                bannersRecyclerView = (RecyclerView) view.findViewById (R.id.banners_recycler_view_2);
                offersRecyclerView =  (RecyclerView) view.findViewById (R.id.banners_recycler_view_1);
                offerHeader = (TextView) view.findViewById (R.id.header_text_2);
                mealsHeader = (TextView) view.findViewById (R.id.header_text_1);
            }

            // removeHeader finds the header again by this tag.
            view.setTag ("headerView");

            // bannerHeaderText sits over the suggested banners, and expressMealHeaderText over the
            // express meals.
            if(bannerHeaderText!=null && !bannerHeaderText.isEmpty ()) {
                mealsHeader.setText(bannerHeaderText);
                mealsHeader.setVisibility (View.VISIBLE);
            } else
                mealsHeader.setVisibility (View.GONE);

            if(expressMealHeaderText!=null && !expressMealHeaderText.isEmpty ()) {
                offerHeader.setText(expressMealHeaderText);
                offerHeader.setVisibility (View.VISIBLE);
            }else
                offerHeader.setVisibility (View.GONE);

            if (mSuggestedBanners != null && !mSuggestedBanners.isEmpty ()) {
                offersRecyclerView.setVisibility (View.VISIBLE);
                int paddingSides = (int) getContext ().getResources ().getDimension (R.dimen.padding_small);
                int topLessPadding = getContext ().getResources ().getDimensionPixelOffset (R.dimen.padding_medium);
                int topFullPadding = getContext ().getResources ().getDimensionPixelOffset (R.dimen.padding_tiny);
                // No top padding when the suggested-banner header is visible; when it is hidden, a
                // medium top padding replaces it.
                offersRecyclerView.setPadding (paddingSides, (mealsHeader.getVisibility()==View.VISIBLE ? 0 : topLessPadding), paddingSides, topFullPadding);
                offersRecyclerView.setClipToPadding (false);

                bannersRecyclerViewAdapter = new BannersRecyclerViewAdapter (mActivity, new BannersRecyclerViewAdapter.Listener () {
                    @Override
                    public void onBannerClick(ZBanner banner, int position) {
                        ZTracker.logGAEvent (mActivity, "Banners", "Clicked", String.valueOf (banner.getBannerId ()));
                        sendToJumboForBannerClick (banner, false, position);
                        // Every res_id in the deeplink becomes res_ids, then appendDeepLink adds
                        // the location; an empty deeplink only logs.
                        if (!banner.getDeeplink ().trim ().isEmpty ()) {
                            String deeplink = banner.getDeeplink ();
                            if (deeplink.contains ("res_id")) {
                                deeplink = deeplink.replace ("res_id", "res_ids");

                            }
                            Uri uriData = Uri.parse (appendDeepLink (deeplink));
                            ZUtil.launchUrl (uriData.toString (), mActivity);
                        }
                    }

                    @Override
                    public void onBannerImpression(ZBanner banner, int position) {

                        // Impressions report through the same method as clicks.
                        sendToJumboForBannerClick (banner, false, position);
                    }
                }, mSuggestedBanners, width);
                offersRecyclerView.setLayoutManager (new LinearLayoutManager (mActivity, LinearLayoutManager.HORIZONTAL, false));
                offersRecyclerView.setAdapter (bannersRecyclerViewAdapter);
            } else {
                offersRecyclerView.setVisibility (View.GONE);
            }

            if (expressMealsBanners != null && !expressMealsBanners.isEmpty ()) {
                bannersRecyclerView.setVisibility (View.VISIBLE);
                int paddingSides = (int) getContext ().getResources ().getDimension (R.dimen.padding_small);
                int topLessPadding = getContext ().getResources ().getDimensionPixelOffset (R.dimen.padding_small);
                int topFullPadding = getContext ().getResources ().getDimensionPixelOffset (R.dimen.padding_tiny);
                // This row also takes its top padding from the suggested-banner header's
                // visibility, not from its own header.
                bannersRecyclerView.setPadding (paddingSides, (mealsHeader.getVisibility()==View.VISIBLE ? 0 : topLessPadding), paddingSides, topFullPadding);
                bannersRecyclerView.setClipToPadding (false);
                expressMealsRecyclerViewAdapter = new BannersRecyclerViewAdapter (mActivity, new BannersRecyclerViewAdapter.Listener () {
                    @Override
                    public void onBannerClick(ZBanner banner, int position) {
                        ZTracker.logGAEvent (mActivity, "Banners", "Clicked", String.valueOf (banner.getBannerId ()));
                        sendToJumboForBannerClick (banner, true, position);
                        if (!banner.getDeeplink ().trim ().isEmpty ()) {
                            String deeplink = banner.getDeeplink ();
                            if (deeplink.contains ("res_id")) {
                                deeplink = deeplink.replace ("res_id", "res_ids");

                            }
                            Uri uriData = Uri.parse (appendDeepLink (deeplink));
                            ZUtil.launchUrl (uriData.toString (), mActivity);
                        }
                    }

                    @Override
                    public void onBannerImpression(ZBanner banner, int position) {
                        sendToJumboForBannerClick (banner, true, position);
                    }
                }, expressMealsBanners, width);

                bannersRecyclerView.setLayoutManager (new LinearLayoutManager (mActivity, LinearLayoutManager.HORIZONTAL, false));
                bannersRecyclerView.setAdapter (expressMealsRecyclerViewAdapter);
            } else {
                bannersRecyclerView.setVisibility (View.GONE);
            }

            // The cuisine row and its title are hidden when headers are off or there are no
            // cuisines.
            if ((!showListHeaders) || mDeliveryCuisinesFilters == null || mDeliveryCuisinesFilters.isEmpty ()) {
                view.findViewById (R.id.hsv_cuisine).setVisibility (View.GONE);
                view.findViewById (R.id.cusines_header).setVisibility (View.GONE);
            } else {
                // calculate suggested width -> cusine item
                int suggestedWidth = ZUtil.dipToPixels (80, getActivity ());
                // Width left for four items after five small paddings; each item takes a quarter,
                // but never less than 80 dp. With a 1080 px screen and a 12 px padding:
                // 1080-48-12=1020, a quarter is 255, which is above 240 px for 80 dp at density 3,
                // so each item is 255 px wide.
                int adjustedWidth = (width-((int)mActivity.getResources ().getDimension (R.dimen.padding_small)*4) - (int)mActivity.getResources ().getDimension (R.dimen.padding_small));
                int adjustedParamWidth = (adjustedWidth / 4 < suggestedWidth? suggestedWidth: (adjustedWidth / 4));

                LinearLayout cuisineLayout = (LinearLayout) view.findViewById (R.id.layout_cuisines);
                cuisineLayout.removeAllViews ();
                for(int i=0; i<mDeliveryCuisinesFilters.size (); i++ ) {
                    View listItem = LayoutInflater.from (getActivity ()).inflate (R.layout.cuisine_rv_list_item, null, false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams (adjustedParamWidth,  ViewGroup.LayoutParams.WRAP_CONTENT);
                    if(i>0) {
                        lp.leftMargin = mActivity.getResources ().getDimensionPixelOffset (R.dimen.padding_small);
                    } else {
                        lp.leftMargin = 0;
                    }
                    lp.bottomMargin = mActivity.getResources ().getDimensionPixelOffset (R.dimen.padding_very_small);
                    listItem.setLayoutParams (lp);

                    ZImageView cuisineImage = (ZImageView) listItem.findViewById (R.id.iv_cuisine);
                    ZTextView cuisineText = (ZTextView) listItem.findViewById (R.id.tv_cuisine);
                    // These locals shadow the screen-size fields: the cuisine dimension divided by
                    // density gives its value in dp, which is passed to the loader task.
                    int height = (int) (mActivity.getResources ().getDimension (R.dimen.ordersdk_cuisine_height) / mActivity.getResources ().getDisplayMetrics ().density);
                    int width = (int) (mActivity.getResources ().getDimension (R.dimen.ordersdk_cuisine_height) / mActivity.getResources ().getDisplayMetrics ().density);

                    // A bitmap already on disk is used directly; otherwise an async task loads the
                    // image into the view.
                    Bitmap imgBmp = ZUtil.getBitmapFromDisk (mDeliveryCuisinesFilters.get (i).getImageUrl (), mActivity.getApplicationContext ());
                    if (imgBmp == null) {
                        new SearchRestaurants$setImageFromUrl (this)
                                .executeOnExecutor (AsyncTask.THREAD_POOL_EXECUTOR,
                                        cuisineImage, mDeliveryCuisinesFilters.get (i).getImageUrl (), height, width);
                    } else {
                        cuisineImage.setImageBitmap (imgBmp);
                        cuisineImage.setBackgroundResource (0);
                    }

                    cuisineText.setText (mDeliveryCuisinesFilters.get (i).getName ());
                    // Final copy of the index, for the click listener.
                    final int index = i;
                    // The click casts the host to ZomatoOrderingHome to open the filtered search
                    // for the cuisine id.
                    listItem.setOnClickListener (new android.view.View.OnClickListener () {

                        @Override
                        public void onClick(View v) {
                            sendToJumboForCuisineHomeItemClick (mDeliveryCuisinesFilters.get (index));
                            ZTracker.logGAEvent (mActivity, "Cuisines_Home_Delivery", "Clicked", String.valueOf (mDeliveryCuisinesFilters.get (index).getId ()));
                            ((ZomatoOrderingHome) mActivity).navigateToFilteredSearchFragment (mDeliveryCuisinesFilters.get (index).getId ());
                        }
                    });

                    cuisineLayout.addView (listItem);
                }

            }

            // header: all delivery options for the subzone
            if (showListHeaders) {
                ((TextView) view.findViewById (R.id.restaurants_header)).setText (getString (R.string.all_delivery_options, mDeliverySubzoneName));
            }

            // When headers are on, the title above is filled with the subzone name. The header is
            // added to both views so removeHeader can take it out of both.
            mRestaurantList.addHeaderView (view);
            mAllPullToRefreshLayout.setHeaderView (view);
        }
    }

    final void sendToJumboForCuisineHomeItemClick(Cuisine c) {
        JumboAnalytics.trackJEvent (mActivity.getApplicationContext (),
                JEvent.builder ().eventName ("O2_CUISINE_HOME_ITEM").firstValue ("O2_CUISINE_HOME_ITEM_CLICKED").secondValue (String.valueOf (c.getId ())).thirdValue (c.getName ()).build ());
    }

    /**
     * Express meal banners report the banner id and its restaurant id. Other banners report the
     * link type from getInfoFromDeepLink as the second and fourth values and the id or ids as
     * var5. Both kinds report the position as the sixth value.
     */
    final void sendToJumboForBannerClick(ZBanner banner, boolean isEMeals, int position) {
        if (isEMeals) {
            JumboAnalytics.trackJEvent (mActivity.getApplicationContext (),
                    JEvent.builder ().eventName ("o2adclick_emeals").firstValue (String.valueOf (banner.getBannerId ())).secondValue (banner.getResId () + "")
                            .sixthValue (String.valueOf (position)).build ());
        } else {
            // extract info of restaurant from the URL
            String[] returnValue = getInfoFromDeepLink (banner.getDeeplink ());
            JumboAnalytics.trackJEvent (mActivity.getApplicationContext (),
                    JEvent.builder ().eventName ("o2adclick_home").firstValue (String.valueOf (banner.getBannerId ())).secondValue (returnValue[0]).fourthValue (returnValue[0]).var5 (returnValue[1]).sixthValue (String.valueOf (position)).build ());
        }
    }

    /**
     * Returns {type, id}. Host order gives restaurant and the first path segment: host order with
     * path /42 gives {restaurant, 42}. Host reslist gives reslist and the ids query value, or an
     * empty string. Host refer gives refer and an empty string. Any other host leaves both entries
     * null, and the return in finally hands the array back even after an exception.
     */
    private String[] getInfoFromDeepLink(String deepLink) {
        String[] returnValue = new String[2];
        try {
            Uri uri = Uri.parse (deepLink);
            if (uri.getHost () != null && uri.getHost ().equals ("order")) {
                returnValue[0] = "restaurant";
                List<String> pathSegemnts = uri.getPathSegments ();
                if (pathSegemnts != null && pathSegemnts.size () > 0) {
                    String resId = pathSegemnts.get (0);
                    if (resId != null && resId.trim ().length () > 0) {
                        try {
                            returnValue[1] = resId;
                        } catch (NumberFormatException e) {
                            returnValue[1] = "";
                        }
                    }
                }
            } else if (uri.getHost () != null && uri.getHost ().equals ("reslist")) {
                returnValue[0] = "reslist";
                if (uri.getQuery () != null && uri.getQuery ().trim ().length () > 0) {
                    if (uri.getQueryParameter ("ids") != null && uri.getQueryParameter ("ids").trim ().length () > 0) {
                        returnValue[1] = uri.getQueryParameter ("ids");
                    } else
                        returnValue[1] = "";
                } else
                    returnValue[1] = "";
            } else if (uri.getHost () != null && uri.getHost ().equals ("refer")) {
                returnValue[0] = "refer";
                returnValue[1] = "";
            }
        } catch (Exception | Error e) {
            e.printStackTrace ();
        } finally {
            return returnValue;
        }
    }

    /**
     * Appends the location as a query parameter, using ? or & depending on whether a query already
     * exists. For host order, the selected address id wins over the subzone; reslist only gets the
     * subzone. A reslist link with no query and subzone 7 gets ?delivery_subzone_id=7. Without a
     * location the bare separator stays, and other hosts are returned unchanged.
     */
    final String appendDeepLink(String deepLinkUrl) {
        try {
            Uri uri = Uri.parse (deepLinkUrl);
            if (uri.getHost () != null && uri.getHost ().equals ("order")) {
                if (uri.getQuery () != null && uri.getQuery ().trim ().length () >= 1) {
                    deepLinkUrl = deepLinkUrl + "&";
                } else {
                    deepLinkUrl = deepLinkUrl + "?";
                }
                if(mUserSelectedAddress!=null && mUserSelectedAddress.getId () > 0) {
                    deepLinkUrl = deepLinkUrl + "address_id="+mUserSelectedAddress.getId ();
                } else if(mDeliverySubzoneId > 0){
                    deepLinkUrl = deepLinkUrl +"delivery_subzone_id="+mDeliverySubzoneId;
                }
            } else if (uri.getHost () != null && uri.getHost ().equals ("reslist")) {
                if (uri.getQuery () != null && uri.getQuery ().trim ().length () >= 1) {
                    deepLinkUrl = deepLinkUrl + "&";
                } else {
                    deepLinkUrl = deepLinkUrl + "?";
                }
                if(mDeliverySubzoneId > 0){
                    deepLinkUrl = deepLinkUrl +"delivery_subzone_id="+mDeliverySubzoneId;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace ();
        } finally {
            return deepLinkUrl;
        }
    }

    public void setAdditionalUrlParams(String params) {
        appendUrlParams = params;
    }

    /**
     * Scales into maxWidth by maxHeight keeping the image's aspect ratio: a box wider than tall
     * fixes the height, otherwise the width. A 400x300 image into 200x100 (ratio 2) gives 133x100;
     * into 100x200 it gives 100x75. Zero or negative bounds return the input unscaled.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth ();
            int height = image.getHeight ();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            if (ratioMax > 1) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap (image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }
}
