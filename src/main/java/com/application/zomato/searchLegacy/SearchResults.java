/*
 * Hosts the search results screen. onCreate reads intent extras first: the tab flag, keyword
 * query, search tags, city id and ad flags. It then builds the custom action bar, the keyword
 * overlay, the pager and the tab strip, in an order that depends on those values. Result fragments
 * are kept per tab index in fragmentCache as soft references, so every reader checks both the
 * entry and its referent. Back presses peel one layer at a time: an expanded filter panel, the
 * location search, the keyword overlay, the collections panel, and finally the activity itself.
 * locationSearchOpen, currentTab and searchOverlay are shared state read by the back, filter and
 * overlay paths.
 */
package com.application.zomato.searchLegacy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.SuggestRestaurant;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.City;
import com.application.zomato.data.SearchFilter;
import com.application.zomato.prefs.AppPreferences;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.IntCallback;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.core.model.TabItem;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.common.UiUtils;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;

/**
 * Acts as the callback for the tab strip's clicks (onStatus is empty) and as the filter panel's
 * event listener (onEvent).
 */
public class SearchResults extends ZBaseAppCompactActivity implements IntCallback, EventListener {

    /*
     * Components
     */

    private City locationData;
    ZomatoApp app = null;
    /**
     * Index into fragmentCache for the visible tab; starts at 0 to match the pager's first item.
     */
    int currentTab = 0;
    /**
     * Soft references can be cleared under memory pressure, so a present key may still yield a
     * null fragment.
     */
    SparseArray<SoftReference<Fragment>> fragmentCache = new SparseArray<SoftReference<Fragment>>();
    SharedPreferences prefs;


    /**
     * Set from the "dont_show_sponsored_ads" extra, and forced to true when "is_ad" is true.
     */
    boolean dontShowSponsoredAds = false;
    boolean showTabs = false;
    String parameter = "";
    /**
     * Empty means category mode (heading shown); non-empty means keyword mode (search box and
     * overlay shown).
     */
    String keywordQuery = "";
    private FilterFragment filterFragment;

    /*
    * Search Params
    */

    private final int tabCount = 2;
    private int cityId;
    ArrayList<TabItem> searchTags;

    /*
     * Views in the main activity
     */
    private NoSwipeViewPager searchPager;
    OverlaySearchFragment searchOverlay;
    private EditText locationSearchBox;
    private ListView suggestionList, defaultList;
    View locationClearButton;
    private View locationContainer;
    private int screenWidth;


    ArrayList<SearchFilter> filterList = new ArrayList<>();

    private boolean pendingFlag = false;
    private boolean pendingFlagSecond = false;
    private int pageOffset = 0;
    private ArrayList<Object> pendingItems = new ArrayList<>();


    private String lastQuery = "";
    private String lastCategory = "";

    LayoutInflater layoutInflater;



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);


        setContentView(R.layout.search_results_activity);

        // Width in pixels that drives the keyword bar's spacing and the panel offset; for 1080 px,
        // 1080/80 gives 13 with integer division.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        layoutInflater = LayoutInflater.from(this);

        app = (ZomatoApp) getApplication();
        // Used by setCurrentLocationText as the fallback display name when the city is not the
        // current one.
        locationData = app.getCityById(app.cityId);

        prefs = AppPreferences.getPrefs();
         /*
          *  get city settings
          */
        try {
            // City settings load on the shared thread pool; if the executor rejects the task, the
            // screen still opens without them.
            new CitySettingsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, app.cityId);
        } catch (RejectedExecutionException exception) {
            // Executor Queue Full
        }

        Intent i = getIntent();
        Bundle b = i.getExtras();
        if (b != null) {
            // getBoolean returns false when the key is absent, so tabs stay hidden by default.
            showTabs = b.getBoolean("show_tabs");

            // Keeps the "" default when the extra is missing or null.
            if (b.getString("parameter") != null)
                parameter = b.getString("parameter");

            if (b.containsKey("dont_show_sponsored_ads")) {
                dontShowSponsoredAds = b.getBoolean("dont_show_sponsored_ads");
            }

            // A true "is_ad" overrides the explicit flag; false leaves whatever
            // "dont_show_sponsored_ads" set.
            if(b.containsKey("is_ad")) {
                if(b.getBoolean("is_ad")) {
                    dontShowSponsoredAds = true;
                }
            }

            if (b.containsKey("keyword_query")) {
                keywordQuery = b.getString("keyword_query");
            }

            if (b.containsKey("search_tags")) {
                // Unchecked cast of the serialized list; null or empty triggers a SearchTagsTask
                // fetch in setupKeywordSearch.
                searchTags = (ArrayList<TabItem>) b.get("search_tags");
            }
            if (b.containsKey("city_id")) {
                // Defaults to 0 when absent; setCurrentLocationText treats 0 as no city passed in.
                cityId = b.getInt("city_id", 0);
            }

        }

       /*
       Action bar and  Actions bar search views
        */
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // A NoClassDefFoundError is logged rather than thrown, so setup continues.
        try {
            setSupportActionBar(toolbar);
        } catch (NoClassDefFoundError e) {
            Crashlytics.logException(e);
        }


        // Must run after the extras are read, because keywordQuery decides which action bar
        // container is shown.
        setupActionBar();


        /*
         * Setup search components and listeners
         */
        setupKeywordSearch();


        /* all views below this */
        searchPager = (NoSwipeViewPager) findViewById(R.id.search_pager);

        // The pager starts on item 0, matching the initial currentTab and the black and grey tab
        // colours set in setupTabStrip.
        searchPager.setAdapter(new SearchPagerAdapter(this, getSupportFragmentManager()));
        searchPager.setCurrentItem(0);
        searchPager.setSwipeable(true);

        setupTabStrip();
    }

    private void setupTabStrip() {
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);

        // Without the "show_tabs" extra the strip is removed from layout entirely.
        if (!showTabs) {
            tabs.setVisibility(View.GONE);
        } else {
            UiUtils.styleTabStrip(tabs, this);

            tabs.setInterfaceForClick(this);

            final int greyColor = ZTextView.greyColor;
            final int blackColor = ZTextView.blackColor;

            // The strip's first child is a LinearLayout whose children 0 and 1 are the two tab
            // labels.
            TextView collections = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(0);
            TextView restaurants = (TextView) ((LinearLayout) tabs.getChildAt(0)).getChildAt(1);

            // The first tab starts black as the selected one and the second grey; the listener
            // swaps these on page change.
            collections.setTextColor(getResources().getColor(blackColor));
            restaurants.setTextColor(getResources().getColor(greyColor));

            tabs.setOnPageChangeListener(new TabPageChangeListener(this, collections, blackColor, restaurants, greyColor));
        }
    }

    private void setupActionBar() {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        // Inflated with a null parent, so the custom view's layout params come from the action
        // bar.
        actionBar.setCustomView(layoutInflater.inflate(R.layout.search_action_bar, null));

        findViewById(R.id.back_action_icon).setOnClickListener(new ToolbarBackClickListener(this));

        TextView heading = (TextView) findViewById(R.id.category_name);

        View locationSearchContainer = findViewById(R.id.location_search_container);
        View keywordSearchContainer = findViewById(R.id.keyword_search_container);

        // Category mode: both search containers are hidden, and the heading shows the
        // "search_title" extra or "" when absent.
        if (keywordQuery.equals("")) {
            locationSearchContainer.setVisibility(View.GONE);
            keywordSearchContainer.setVisibility(View.GONE);

            if (getIntent() != null && getIntent().getExtras() != null) {
                heading.setText(getIntent().getExtras().get("search_title") != null ? getIntent().getExtras().getString("search_title")
                        : "");
                heading.setVisibility(View.VISIBLE);
            }

        } else {
            heading.setVisibility(View.GONE);
            locationSearchContainer.setVisibility(View.GONE);
            keywordSearchContainer.setVisibility(View.VISIBLE);

            EditText searchEditText = (EditText) findViewById(R.id.keyword_search_box);

            if (searchEditText != null) {
                searchEditText.setText(keywordQuery);
                // Puts the cursor after the text; for "pizza", the selection index is 5.
                searchEditText.setSelection(keywordQuery.length());
            }
        }

    }

    private void setupKeywordSearch() {
        // Only keyword mode needs the overlay, the tag fetch and the spacing below.
        if (!keywordQuery.equals("")) {

            setupKeywordOverlay();

            if (searchTags == null || searchTags.isEmpty()) {
                // Tags are fetched only when the caller did not pass any.
                new SearchTagsTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 0);
            }


            View keywordContainer = findViewById(R.id.keyword_search_container);

            ((RelativeLayout.LayoutParams) keywordContainer.getLayoutParams()).setMargins(screenWidth / 80, screenWidth / 80, screenWidth / 80, screenWidth / 80);

            // Horizontal padding is twice the vertical; at 1080 px that is 27 px against 13 px.
            keywordContainer.setPadding(screenWidth / 40, screenWidth / 80, screenWidth / 40, screenWidth / 80);

            ((RelativeLayout.LayoutParams) findViewById(R.id.keyword_search_cancel).getLayoutParams()).setMargins(0, screenWidth / 80, 0, screenWidth / 70);

            findViewById(R.id.keyword_search_cancel).setPadding(0, 0, screenWidth / 40, 0);

            findViewById(R.id.keyword_search_cancel).setOnClickListener(new BackArrowClickListener(this));

            // Tapping the overlay strip over the keyword bar is handled by ActionClickListener.
            findViewById(R.id.keyword_search_location_overlay).setOnClickListener(new ActionClickListener(this));

        }
    }

    /**
     * Hides the keyboard from the tapped view's window, then runs the full layered back logic.
     */
    public void goBack(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        onBackPressed();
    }

    public void suggestFooter(View v) {
        Intent intent = new Intent(this, SuggestRestaurant.class);
        startActivity(intent);
    }

    /**
     * Hides the keyboard, then posts BackPressRunnable 250 ms later on a Handler for the calling
     * thread's looper rather than acting at once.
     */
    public void onBackPressed(View v) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(v.getWindowToken(), 0);
        BackPressRunnable backPressRunnable = new BackPressRunnable(this);
        new Handler().postDelayed(backPressRunnable, 250);
    }

    /**
     * Each branch handles one layer and stops, so one press closes only the topmost open panel.
     */
    @Override
    public void onBackPressed() {

        // Panel state 10 means the page is expanded
        if(filterFragment != null && filterFragment.isAdded() && filterFragment.establishmentPanelState == 10) {
            filterFragment.showEstablishmentPage();
            return;
        }
        // Checked after the establishment panel and before the general filters panel.
        if(filterFragment != null && filterFragment.isAdded() && filterFragment.cuisinePanelState == 10) {
            filterFragment.showCuisinePage();
            return;
        }
        if(filterFragment != null && filterFragment.isAdded() && filterFragment.filtersPanelState == 10) {
            filterFragment.showFiltersPage();
            return;
        }
        // The location search closes before the keyword overlay; the overlay closes before the
        // results panel.
        if (locationSearchOpen) {
            toggleLocationSearch(false);
        } else if (searchOverlay != null && searchOverlay.overlayVisible) {
            refreshSearchOverlay();
        } else {
            SearchResultsFragment searchResultsFragment = null;
            // Only a still-cached, not-yet-collected fragment for the current tab can close its
            // panel.
            if (fragmentCache != null && fragmentCache.get(currentTab) != null && fragmentCache.get(currentTab).get() != null)
                searchResultsFragment = ((SearchResultsFragment) fragmentCache.get(currentTab).get());

            // Any failure here is printed and falls through to finishing the activity.
            try {
                //If collections reco panel is open, then close it
                if (searchResultsFragment != null && searchResultsFragment.recoInfoVisible) {
                    searchResultsFragment.recoInfoVisible = false;

                    // The arrow's x position and an offset of -screenWidth/16 (-67 at 1080 px) are
                    // passed to animateOutViews.
                    float arrowX = findViewById(R.id.arrow_up).getX();

                    searchResultsFragment.animateOutViews(findViewById(R.id.collection_reco_info_subcontainer), findViewById(R.id.collection_reco_info_container),
                            arrowX, -screenWidth / 16);

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Hides the keyboard using the toolbar's window token before finish.
            try {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(findViewById(R.id.toolbar).getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * A null filter is ignored. A cached fragment gets the filters and reloads. A cached entry
     * whose referent was collected fails instanceof and nothing happens.
     */
    public void dispatchFilter(SearchFilters filterObject) {
        if (filterObject != null) {
            if (fragmentCache.get(currentTab) != null) {
                if (fragmentCache.get(currentTab).get() instanceof SearchResultsFragment) {
                    SearchResultsFragment searchFragment = ((SearchResultsFragment) fragmentCache.get(currentTab).get());
                    if (searchFragment != null) {
                        searchFragment.setFilters(filterObject);
                        searchFragment.reloadSearch();
                    }
                }
            } else {
                // Not cached, get the fragment from the pager adapter
                SearchPagerAdapter pagerAdapter = (SearchPagerAdapter) searchPager.getAdapter();

                if (pagerAdapter != null) {
                    try {
                        // instantiateItem returns the pager's existing fragment or creates one;
                        // cast or other failures are logged.
                        SearchResultsFragment searchFragment = (SearchResultsFragment) pagerAdapter.instantiateItem(searchPager, currentTab);

                        if (searchFragment != null) {

                            searchFragment.setFilters(filterObject);
                            searchFragment.reloadSearch();
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                }
            }
        }
    }

    /**
     * If the panel is already attached it is just switched to its filters page; otherwise a new
     * FilterFragment is built from the arguments below.
     */
    public void showFilterFragment(SearchFilters sFilters, String type, boolean dailyMenu) {

        if(filterFragment != null && filterFragment.isAdded()) {
            filterFragment.showFiltersPage();
            return;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();

        if (fragmentManager != null) {
            Bundle bundle = new Bundle();
            bundle.putString("source", "search_results");
            bundle.putSerializable("filterData", sFilters);
            bundle.putSerializable("filterList", filterList);
            bundle.putString("type", type);
            bundle.putBoolean("dailymenu", dailyMenu);

            filterFragment = new FilterFragment();
            filterFragment.setArguments(bundle);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.filter_fragment, filterFragment).commit();
            // Runs the add at once so isAdded() is true for the next back press or repeat call.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public void onStatus(int status) {

    }

    /** The filter panel's apply and reset taps, tracked as the search page's taps. */
    @Override
    public void onEvent(String eventName, String label, String value) {
        // Only eventName is used; label and value are ignored, and every tap is filed under
        // "search_page".
        JumboAnalytics.trackTap(this, eventName, "search_page", "", "", "button_tap");
    }

    /**
     * Creates the overlay if needed, then hands it the keyword box and the close view to drive.
     */
    private void setupKeywordOverlay() {
        ensureSearchOverlay();

        searchOverlay.bindSearchViews(
                (EditText) findViewById(R.id.keyword_search_box)
                , (TextView) findViewById(R.id.actionbar_home_search_location_close));
    }


    /* Location Search Overlay */
    public boolean locationSearchOpen = false;
    public boolean secondarySearchFlag = false;

    private String locationClearTag = "tag_location_clear";
    private String locationUserTag = "tag_location_user";
    private String locationPreDefinedTag = "tag_location_pre_defined";
    /**
     * Holds either "current_location=1" or "&entity_type=city&entity_id=<id>", set by
     * setCurrentLocationText.
     */
    String locationQueryParam = "";
    /**
     * Set before the superclass teardown; nothing here clears it.
     */
    boolean destroyed = false;

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    /**
     * Always targets tab 0, not currentTab. If that fragment is not cached, neither the search nor
     * the overlay refresh happens.
     */
    public void updateFragmentQuery(String query) {
        if (fragmentCache != null && fragmentCache.get(0) != null && fragmentCache.get(0).get() != null) {
            SearchResultsFragment searchResultsFragment = (SearchResultsFragment) fragmentCache.get(0).get();

            searchResultsFragment.setSuggestionAndSearch(query);

            refreshSearchOverlay();

        }
    }

    /**
     * Same as updateFragmentQuery but runs setQueryAndSearch with a category.
     */
    public void updateFragmentCategory(String category) {
        if (fragmentCache != null && fragmentCache.get(0) != null && fragmentCache.get(0).get() != null) {
            SearchResultsFragment fragment = (SearchResultsFragment) fragmentCache.get(0).get();

            fragment.setQueryAndSearch(category);

            refreshSearchOverlay();

        }
    }

    /**
     * The bar's visibility is chosen from overlayVisible as it is before closeOverlay runs.
     * Afterwards, if the overlay reports hidden, the keyboard is hidden after 200 ms.
     */
    public void refreshSearchOverlay() {
        if(searchOverlay.overlayVisible) {
            findViewById(R.id.keyword_search_location_overlay).setVisibility(View.VISIBLE);
            findViewById(R.id.keyword_search_cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.keyword_search_location_overlay).setVisibility(View.GONE);
            findViewById(R.id.keyword_search_cancel).setVisibility(View.VISIBLE);
        }


        searchOverlay.closeOverlay(true);
        if (!searchOverlay.overlayVisible) {
            Handler handler = new Handler();
            HideKeyboardRunnable hideKeyboardRunnable = new HideKeyboardRunnable(this);
            handler.postDelayed(hideKeyboardRunnable, 200);
        }
    }

    /**
     * Creates and adds the overlay only once; later calls reuse the same instance.
     */
    private void ensureSearchOverlay() {
        if (searchOverlay == null) {
            searchOverlay = new OverlaySearchFragment();

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.search_osf_container, searchOverlay, "")
                    .commit();
        }
    }

    /**
     * state is forwarded only on the close path.
     */
    public void toggleLocationSearch(boolean state) {
        if (!locationSearchOpen) {
            openLocationSearch();
        } else {
            closeLocationSearch(state);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openLocationSearch() {
        if (!locationSearchOpen) {
            // Set before prepareLocationSearchView, which acts only while the flag is true.
            locationSearchOpen = true;

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_in_top);
            animation.setDuration(300);
            findViewById(R.id.search_results_location_search_container).startAnimation(animation);
            // Made visible right after starting the slide-in so it animates into view.
            findViewById(R.id.search_results_location_search_container).setVisibility(View.VISIBLE);

            prepareLocationSearchView();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            locationSearchBox.requestFocus();
            imm.showSoftInput(locationSearchBox, InputMethodManager.SHOW_IMPLICIT);

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void closeLocationSearch(boolean flagCancel) {
        if (locationSearchOpen) {
            locationSearchOpen = false;

            Animation animation = AnimationUtils.loadAnimation(this, R.anim.abc_slide_out_top);
            animation.setDuration(300);
            // Only the slide-out runs here, with HideAnimationListener2 attached; this method does
            // not change the container's visibility.
            animation.setAnimationListener(new HideAnimationListener2(this));

            findViewById(R.id.search_results_location_search_container).startAnimation(animation);

            InputMethodManager imm = (InputMethodManager) getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the application context's input manager with the search box's window token.
            imm.hideSoftInputFromWindow(locationSearchBox.getWindowToken(), 0);
        }
    }


    /**
     * Switches from the default list to suggestions and enables editing with the cursor at the
     * end.
     */
    private void prepareLocationSearchView() {
        if (locationSearchOpen) {
            (findViewById(R.id.location_search_cancel)).setVisibility(View.VISIBLE);
            locationContainer.setClickable(false);
            defaultList.setVisibility(View.GONE);
            suggestionList.setVisibility(View.VISIBLE);

            if (locationSearchBox.getText() != null && locationSearchBox.getText().toString().length() > 0) {
                locationClearButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE, so the button keeps its space when the box is empty.
                locationClearButton.setVisibility(View.INVISIBLE);
            }

            locationSearchBox.requestFocus();
            locationSearchBox.setCursorVisible(true);

            if(locationSearchBox != null && locationSearchBox.getText() != null && locationSearchBox.getText().toString() != null) {
                locationSearchBox.setSelection(locationSearchBox.getText().toString().length());
            }
        }
    }

    /**
     * Runs only once the search is closed. An empty box is refilled with the current location
     * text.
     */
    public void resetLocationSearch() {
        if (!locationSearchOpen) {
            (findViewById(R.id.location_search_cancel)).setVisibility(View.GONE);
            locationSearchBox.clearFocus();
            locationSearchBox.setCursorVisible(false);

            suggestionList.setVisibility(View.GONE);
            defaultList.setVisibility(View.GONE);
            locationContainer.setClickable(true);

            if (locationSearchBox.getText() != null && locationSearchBox.getText().toString().length() == 0) {
                setCurrentLocationText();
                locationClearButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * With app.cityId 4 and currentCityId 4, the box shows the current location string and the
     * param becomes "current_location=1". With currentCityId 7 and a city_id extra of 0, the param
     * stays "&entity_type=city&entity_id=4" and the city's display name is shown if it is
     * non-empty.
     */
    public void setCurrentLocationText() {
        locationQueryParam = "&entity_type=city&entity_id=" + app.cityId;
        if (app != null && (app.cityId == app.currentCityId || (cityId != 0 && cityId == app.currentCityId))) {
            locationSearchBox.setText(getResources().getString(R.string.current_location));
            locationQueryParam = "current_location=1";
        } else if (locationData != null && locationData.getDisplayName(true) != null && locationData.getDisplayName(true).length() > 0) {
            locationSearchBox.setText(locationData.getDisplayName(true));
        }
        // Marks the text as filled in by the app rather than typed by the user.
        locationSearchBox.setTag(locationPreDefinedTag);
        locationClearButton.setVisibility(View.VISIBLE);
    }

}
