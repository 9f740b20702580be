/*
 * Runs a restaurant's reviews screen: four review lists (top, network, everyone, blogs) shown as
 * pages under a tab strip, each backed by one list held on the RestaurantDetails object. onCreate
 * either shows the tabs at once from a restaurant passed in the intent or starts a
 * RestaurantLoadTask by id. Pages of results come in through onReviewsLoaded, which merges them
 * into the restaurant's lists and builds or refreshes the matching adapter. Tab switches and sort
 * changes mark tabs for refresh and start a FilteredReviewsCheckTask. As an upload listener, the
 * class patches those same lists and the header snippets in place when uploads report status or
 * finish, then tells every live adapter to redraw.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.AdConfig;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.ReviewSummary;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.review.individual.IndividualReview;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.upload.reviews.ReviewRestaurant;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.zomato.listeners.IntCallback;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Photo2;
import com.zomato.model.Review;
import com.zomato.model2.UserDetails;
import com.zomato.ui.android.Snippets.ReviewSnippetForList;
import com.zomato.ui.android.Tabs.PagerSlidingTabStrip;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ZViewPager.NoSwipeViewPager;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Besides the activity lifecycle it serves three callbacks: popup menu clicks choose a sort order,
 * upload events update review data held in memory, and IntCallback.onStatus scrolls one tab's list
 * back to its top.
 */
public class RestaurantReviews extends ZBaseAppCompactActivity
        implements PopupMenu.OnMenuItemClickListener, UploadCallback2, IntCallback {

    /**
     * Simple class name, used as the log tag when later pages are merged in onReviewsLoaded.
     */
    public static final String className = RestaurantReviews.class.getSimpleName();
    /**
     * Display size in pixels, read in onCreate before setupActionBar and setupLayout, which derive
     * paddings and the root height from it.
     */
    int screenWidth;
    private int screenHeight;
    /**
     * Taken from the "res_id" extra; it stays 0 when the extra is missing, and onCreate only
     * starts a load task when it is above 0.
     */
    private int restaurantId;
    private String restaurantName;
    /**
     * The model every tab reads from. It is null until the intent supplies it or a load finishes,
     * which is why most handlers test it for null before touching any list or count.
     */
    RestaurantDetails restaurant;
    /**
     * Application object, read only when the intent has extras; the shown code uses it only to
     * clear its caches after an OutOfMemoryError.
     */
    private ZomatoApp zomatoApp;
    SharedPreferences prefs;
    /**
     * One ListView per tab. Handlers other than onReviewsLoaded test each for null before use;
     * onReviewsLoaded expects the list of the tab it receives to exist.
     */
    ListView topReviewsList, networkReviewsList, everyoneReviewsList, blogsReviewsList;
    /**
     * Adapters for the four lists, created when a first page (offset 0) for a tab arrives and
     * replaced on every later first page; null until then.
     */
    ReviewsAdapter topReviewsAdapter, networkReviewsAdapter, everyoneReviewsAdapter, blogsReviewsAdapter;
    PagerSlidingTabStrip tabStrip;
    NoSwipeViewPager reviewsPager;
    /**
     * Pager adapter whose tabCounts and tabTitles arrays use index 0 for top, 1 for network, 2 for
     * everyone and 3 for blogs, the same order as the pager positions.
     */
    RestaurantReviewsPagerAdapter tabsPagerAdapter;
    /**
     * Placeholder Review objects, one per tab. Before a later page is appended the placeholder is
     * removed from that tab's list, and when a later page fails its idValue is set to -2 before
     * the adapter is redrawn.
     */
    Review topLoadState,networkLoadState,everyoneLoadState, blogsLoadState;
    /**
     * Inflated in setupActionBar; its sort_container stays hidden until a first page arrives for
     * the tab that is currently visible.
     */
    View customActionBarView;
    ReviewsAdapter reviewsAdapter;
    LayoutInflater layoutInflater;
    /**
     * Header layouts for the four tabs, searched for a child tagged "header" to set tab text and
     * for review_snippet to refresh the user's own review after uploads.
     */
    LinearLayout topHeaderLayout, networkHeaderLayout, everyoneHeaderLayout, blogsHeaderLayout;
    /**
     * Both flags are true only when the extra exists and holds true; a missing key leaves them
     * false.
     */
    boolean isAd;
    private boolean fromSearch;
    Activity activity;
    /**
     * Registered with ListenerRegistry in initAppIndexListener and removed in onDestroy, so it
     * lives exactly as long as this activity.
     */
    private SimpleCallback appIndexListener;
    /**
     * Built in onCreate, connected in onStart and disconnected in onStop; app indexing actions are
     * started and ended only while it is connected.
     */
    private GoogleApiClient googleApiClient;
    int highlightColor, defaultColor;
    /**
     * Review list left over from the last list scanned by the photo-removal loop in
     * onUploadFinished; that loop ends on getRegularMenuItems(). Photo status handlers for types
     * 203 and 204 later scan this field, and it is null until that loop has run.
     */
    public ArrayList<Review> currentReviews;
    /**
     * Tab keys. sortTab always holds one of these same String instances, and onReviewsLoaded
     * compares validatedSortTab against them to pick the tab.
     */
    String tabTop = "top", tabNetwork = "network", tabEveryone = "everyone", tabBlogs = "blogs";
    private final int pageLimit = 21;
    /**
     * destroyed is set first thing in onDestroy. Each loading flag is cleared at the end of
     * onReviewsLoaded for the tab the result belongs to.
     */
    boolean destroyed, topLoading, networkLoading, everyoneLoading, blogsLoading;
    /**
     * The NoInternet flags are reset when an offline first-page failure is shown. The NeedsRefresh
     * flags are set by applySort and consumed by onPageSelected or refreshReviews; blogs has no
     * such flag, so a sort change never reloads it.
     */
    boolean topNoInternet, networkNoInternet, everyoneNoInternet, blogsNoInternet, topNeedsRefresh, networkNeedsRefresh, everyoneNeedsRefresh;
    /**
     * pendingActionId is -1 when nothing is pending; onUploadStatus sets it from the client id for
     * type 102 and a failed type 102 with a matching baseEntityId resets it. tabIndex mirrors the
     * last pager position selected.
     */
    int pendingActionId=-1, tabIndex =0;
    public String sortTab=tabTop;
    /**
     * Defaults "date" and "desc" match the first sort menu entry. Each request key is empty until
     * that tab's first page arrives; later pages are merged only when their key equals the stored
     * one.
     */
    String sortBy="date", sortOrder="desc", topRequestKey = "", networkRequestKey = "", everyoneRequestKey = "", blogsRequestKey = "";
    /**
     * Summary counts and tab labels. When non-null, every successful web result copies it into the
     * restaurant counts and the tab strip.
     */
    ReviewSummary headerData =null;
    private final String screenName = "RestaurantReviews";
    /**
     * When true, onResume runs refreshReviews once and clears it.
     */
    boolean pendingRefresh=false;

    /**
     * Reads the intent extras, sets up per-tab state, action bar and layout, then shows the tabs
     * from a passed restaurant or starts a load by id; it ends by registering for uploads and app
     * indexing and adding the bottom ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.restaurant_tab_reviews);
        // Only built here; it is connected in onStart, which runs after onCreate, so
        // updateAppIndex never sees an unconnected client at start.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.APP_INDEX_API).build();
        activity = this;

        // Must run before setupActionBar and setupLayout, which both divide or subtract from these
        // pixel sizes.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        // With no intent or no extras the restaurant stays null and restaurantId stays 0, so no
        // load task starts and the progress view keeps showing.
        Bundle extras = null;
        if (getIntent() != null)
            extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.containsKey("res_id"))
                restaurantId = getIntent().getIntExtra("res_id", 0);
            if (extras.containsKey("res_name"))
                restaurantName = getIntent().getExtras().getString("res_name");

            isAd = getIntent().getExtras().containsKey("is_ad") && getIntent().getExtras().getBoolean("is_ad");
            fromSearch = getIntent().getExtras().containsKey("from_search") && getIntent().getExtras().getBoolean("from_search");

            zomatoApp = ((ZomatoApp) this.getApplication());
            // Deserializing a large RestaurantDetails can run out of memory. The error is logged
            // and the application's image, bitmap and marker caches are cleared to free space;
            // restaurant stays null, so the id-based load path below is taken instead.
            try {
                if (extras.containsKey("rest"))
                    restaurant = (RestaurantDetails) getIntent().getSerializableExtra("rest");
            } catch (OutOfMemoryError e) {
                Crashlytics.logException(e);
                if (zomatoApp != null) {
                    if (zomatoApp.imageCache != null)
                        zomatoApp.imageCache.clear();
                    if (zomatoApp.bitmapCache != null)
                        zomatoApp.bitmapCache.clear();
                    if (zomatoApp.markerIconCache != null)
                        zomatoApp.markerIconCache.clear();
                }
            }
        }

        topNeedsRefresh = false;
        networkNeedsRefresh = false;
        everyoneNeedsRefresh = false;
        // Preferences must be loaded before setupLayout, which reads the saved status bar height
        // from them.
        prefs = AppPreferences.getPrefs();
        // Fresh placeholder objects; their identity matters because List.remove later removes
        // exactly these instances from the merged lists.
        topLoadState = new Review();
        networkLoadState = new Review();
        everyoneLoadState = new Review();
        blogsLoadState = new Review();
        layoutInflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        highlightColor = getResources().getColor(ZTextView.blackColor);
        defaultColor = getResources().getColor(ZTextView.greyColor);

        // Runs after the extras are parsed so the title can use the restaurant or the passed name.
        setupActionBar();
        setupLayout();
        tabsPagerAdapter = new RestaurantReviewsPagerAdapter(this);
        // Starting state: only the global progress view is visible; the tab strip, pager and empty
        // view appear once data exists.
        findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
        findViewById(R.id.reviews_tabs_pager_container).setVisibility(View.GONE);
        findViewById(R.id.progress_contaner).setVisibility(View.VISIBLE);


        reviewsPager = (NoSwipeViewPager) findViewById(R.id.reviews_list_pager);
        // With four tabs, a limit of 3 keeps the current page plus the other three alive, so no
        // tab's list or header is torn down when the user switches tabs.
        reviewsPager.setOffscreenPageLimit(3);
        reviewsPager.setCurrentItem(0);
        reviewsPager.setSwipeable(true);
        reviewsPager.setVisibility(View.GONE);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.review_tabs);
        com.zomato.ui.android.common.UiUtils.styleTabStrip(tabStrip, this);
        // Page changes reach pageChangeListener through the tab strip, which updates sortTab and
        // triggers any pending refresh for the new page.
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setVisibility(View.GONE);

        // Without a restaurant the screen waits on the progress view; when restaurantId is 0 or
        // negative nothing is started.
        if(restaurant==null) {
            findViewById(R.id.progress_contaner).setVisibility(View.VISIBLE);
            if (restaurantId > 0) {
                new RestaurantLoadTask(this,restaurantId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{});
            }
        } else {

            // Counts go in the pager's tab order: top, network, everyone, blogs.
            tabsPagerAdapter.tabCounts[0] = restaurant.getTopReviewsCount();
            tabsPagerAdapter.tabCounts[1] = restaurant.getNetworkReviewsCount();
            tabsPagerAdapter.tabCounts[2] = restaurant.getAllReviewsCount();
            tabsPagerAdapter.tabCounts[3] = restaurant.getBlogPostsCount();

            //insta-show reviews coming from restaurant
            findViewById(R.id.reviews_tabs_pager_container).setVisibility(View.VISIBLE);
            // The adapter must be set before the strip is bound to the pager, and
            // notifyDataSetChanged then redraws the titles with the counts set above.
            reviewsPager.setAdapter(tabsPagerAdapter);
            tabStrip.setViewPager(reviewsPager);
            findViewById(R.id.progress_contaner).setVisibility(View.GONE);
            reviewsPager.setVisibility(View.VISIBLE);
            tabStrip.notifyDataSetChanged();
            tabStrip.setVisibility(View.VISIBLE);
            // When there are no top reviews, the screen opens on the everyone tab at position 2
            // instead of an empty first tab.
            if(restaurant.getTopReviewsCount()==0) {
                reviewsPager.setCurrentItem(2);
            }
        }

        // Paired with removeListener in onDestroy; between the two calls upload events reach
        // onUploadStatus and onUploadFinished.
        UploadManager2.addListener(this);
        initAppIndexListener();

        // Needs the restaurant, so an ad can be added only when one came with the intent.
        loadSponsoredAd();

    }

    /**
     * Adds the ad configured for the "res_reviews_bottom" placement into the bottom container when
     * the restaurant allows ads; any exception is printed and ignored so the screen still works
     * without the ad.
     */
    private void loadSponsoredAd() {
        try {
            if (restaurant != null && restaurant.isShowAdMob()) {
                ArrayList<AdConfig> adPlaceList = restaurant.getAdMobList();
                if (adPlaceList.size() > 0) {
                    AdConfig bottomAds = AdConfig.findByLocation(adPlaceList, "res_reviews_bottom");
                    if (bottomAds != null) {
                        ((LinearLayout) findViewById(R.id.bottom_adView_container)).addView(bottomAds.createAdView(this));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects first, then starts the app indexing action for the reviews page.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
            updateAppIndex(true);
        }
    }

    /**
     * Ends the indexing action while the client is still connected, then disconnects, reversing
     * the order used in onStart.
     */
    @Override
    protected void onStop() {
        if (googleApiClient != null) {
            updateAppIndex(false);
            googleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * Builds a view action from the restaurant's reviews index data and starts or ends it; with no
     * restaurant, no index data or no action nothing happens, and any Throwable is logged rather
     * than thrown.
     */
    void updateAppIndex(boolean start) {
        try {
            if (restaurant != null && restaurant.getReviewsIndexData() != null) {
                Action action = SpanUtils.buildViewAction(restaurant.getReviewsIndexData());
                if (action != null) {
                    if (start)
                        AppIndex.AppIndexApi.start(googleApiClient, action);
                    else
                        AppIndex.AppIndexApi.end(googleApiClient, action);
                }
            }
        } catch (Throwable e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Pads the no-reviews text by a twentieth of the screen width on each side and sizes the
     * reviews root to the screen height minus the saved status bar height (0 if never saved) and
     * the height48 dimension. For a 1080 by 1920 screen with a 72 px status bar and a 144 px
     * dimension, padding is 54 px and the height is 1704 px.
     */
    private void setupLayout() {
        findViewById(R.id.restaurant_reviews_no_reviews).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
        findViewById(R.id.reviews_root).getLayoutParams().height = (int) (screenHeight - prefs.getInt("statusBarHeight", 0) - getResources().getDimension(R.dimen.height48));
    }

    /**
     * Public with a single View parameter, the signature used by layout onClick attributes; it
     * behaves like the back key.
     */
    public void goBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void actionBarSelected(View v) {
        switch (v.getId()) {
            case R.id.home_icon_container:
                onBackPressed();
                break;
        }
        onBackPressed();
    }

    /**
     * The home button acts as back; other items go to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Unregisters from uploads and the listener registry so no callback reaches a dead activity,
     * then clears and detaches the top, network and everyone adapters so their lists drop their
     * views.
     */
    @Override
    protected void onDestroy() {
        this.destroyed = true;
        super.onDestroy();
        UploadManager2.removeListener(this);
        ListenerRegistry.removeListener(appIndexListener);

        if(topReviewsAdapter!=null && this.topReviewsList!=null) {
            topReviewsAdapter.clear();
            topReviewsList.setAdapter(null);
            topReviewsList.removeAllViewsInLayout();
        }

        if(networkReviewsAdapter!=null && this.networkReviewsList!=null) {
            networkReviewsAdapter.clear();
            networkReviewsList.setAdapter(null);
            networkReviewsList.removeAllViewsInLayout();
        }

        if(everyoneReviewsAdapter!=null && this.everyoneReviewsList!=null) {
            everyoneReviewsAdapter.clear();
            everyoneReviewsList.setAdapter(null);
            everyoneReviewsList.removeAllViewsInLayout();
        }
    }

    /**
     * A single listener instance, attached in onPageSelected to whichever list becomes visible.
     */
    AbsListView.OnScrollListener scrollListener = new ReviewsScrollListener(this);

    /**
     * Tracks the selected tab and, when a sort change left that tab marked, reloads it before
     * attaching the shared scroll listener.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Recorded before anything can throw, so tabIndex stays accurate even if the rest of
            // the handler fails.
            tabIndex = position;
            try
            {
                // The refresh runs only when the tab's adapter and list exist; otherwise the
                // needs-refresh flag stays set and is tried again the next time the tab is
                // selected.
                if (position == 0) {
                    sortTab=tabTop;
                    if(topNeedsRefresh) {
                        if(topReviewsAdapter!=null && topReviewsList!=null) {
                            topNeedsRefresh =false;
                            topReviewsList.setVisibility(View.GONE);
                            ((ViewGroup)topReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.VISIBLE);
                            // Started after sortTab is set for this page, with the list hidden and
                            // the page's own progress view shown until a result arrives.
                            new FilteredReviewsCheckTask(RestaurantReviews.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        }
                    }
                    if (topReviewsList != null)
                        topReviewsList.setOnScrollListener(scrollListener);
                } else if (position == 1) {
                    sortTab=tabNetwork;
                    if(networkNeedsRefresh) {
                        if(networkReviewsAdapter!=null && networkReviewsList!=null) {
                            networkNeedsRefresh =false;
                            networkReviewsList.setVisibility(View.GONE);
                            ((ViewGroup)networkReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.VISIBLE);
                            new FilteredReviewsCheckTask(RestaurantReviews.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        }
                    }
                    if (networkReviewsList != null)
                        networkReviewsList.setOnScrollListener(scrollListener);
                } else if (position == 2) {
                    sortTab=tabEveryone;
                    if(everyoneNeedsRefresh) {
                        if(everyoneReviewsAdapter!=null && everyoneReviewsList!=null) {
                            everyoneNeedsRefresh = false;
                            everyoneReviewsList.setVisibility(View.GONE);
                            ((ViewGroup)everyoneReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.VISIBLE);
                            new FilteredReviewsCheckTask(RestaurantReviews.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
                        }
                    }
                    if (everyoneReviewsList != null)
                        everyoneReviewsList.setOnScrollListener(scrollListener);
                } else if (position == 3) {
                    sortTab=tabBlogs;
                    if (blogsReviewsList != null)
                        blogsReviewsList.setOnScrollListener(scrollListener);
                }
            }
            catch (Exception e) {
                // Exceptions such as a list without a parent are logged and the tab switch still
                // completes.
                Crashlytics.logException(e);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Does nothing until a restaurant with a positive id is loaded. The visible tab shows
     * progress while the check task runs.
     */
    private void refreshReviews() {
        // Clears the visible tab's needs-refresh flag so that reselecting it does not start a
        // second check; the other tabs keep their flags and refresh when selected. The check task
        // starts even when the visible list is null or the visible tab is blogs.
        if(restaurant!=null && restaurant.getId() > 0) {
            findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
            if(sortTab.equals(tabTop)) {
                if(topReviewsList!=null) {
                    topNeedsRefresh =false;
                    topReviewsList.setVisibility(View.GONE);
                    ((ViewGroup)topReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.VISIBLE);
                }
            } else if(sortTab.equals(tabNetwork)) {
                if(networkReviewsList!=null) {
                    networkNeedsRefresh =false;
                    networkReviewsList.setVisibility(View.GONE);
                    ((ViewGroup)networkReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.VISIBLE);
                }
            } else if(sortTab.equals(tabEveryone)) {
                if(everyoneReviewsList!=null) {
                    everyoneNeedsRefresh = false;
                    everyoneReviewsList.setVisibility(View.GONE);
                    ((ViewGroup)everyoneReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.VISIBLE);
                }
            }
            new FilteredReviewsCheckTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
        }
    }

    /**
     * Merges one page of results into the restaurant's list for validatedSortTab (top uses
     * secondary menu items, network regular menu items, everyone the reviews list, blogs the blog
     * posts), then redraws that tab (offset above 0) or builds a new adapter (offset 0). When the
     * load failed it shows an empty, error or offline state instead, and it always ends by
     * clearing that tab's loading flag.
     */
    public void onReviewsLoaded(Boolean loadedFromWeb, String validatedSortTab, int offset, ArrayList<Review> reviewItems, String requestKey) {
        // Web results are applied only for a restaurant with a positive id; otherwise this branch
        // changes nothing apart from clearing the loading flag at the end.
        if (loadedFromWeb) {
            if (restaurant != null && restaurant.getId() > 0) {
                if (validatedSortTab.equals(tabTop)) {
                    ((ViewGroup) topReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
                    // A first page replaces the tab's list and records its request key. A later
                    // page is appended only when its key equals the stored key, so a page from an
                    // older query is dropped: with key "A" stored, a sort change stores "B" and a
                    // late "A" page is ignored.
                    if (offset == 0) {
                        topRequestKey = requestKey;
                        restaurant.setSecondaryMenuItems(reviewItems);

                    } else {
                        if (topRequestKey.equals(requestKey)) {
                            AppUtils.log(className, "Should remove all empty reviews");
                            ArrayList<Review> oldMembers = restaurant.getSecondaryMenuItems();
                            // The placeholder is taken out before the new items are added, so it
                            // never ends up between two pages.
                            oldMembers.remove(topLoadState);
                            oldMembers.addAll(reviewItems);
                            restaurant.setSecondaryMenuItems(oldMembers);
                        }
                    }
                } else if (validatedSortTab.equals(tabNetwork)) {
                    ((ViewGroup) networkReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
                    if (offset == 0) {
                        networkRequestKey = requestKey;
                        restaurant.setRegularMenuItems(reviewItems);
                    } else {
                        if (networkRequestKey.equals(requestKey)) {
                            ArrayList<Review> oldMembers = restaurant.getRegularMenuItems();
                            oldMembers.remove(networkLoadState);
                            oldMembers.addAll(reviewItems);
                            restaurant.setRegularMenuItems(oldMembers);
                        }
                    }
                } else if (validatedSortTab.equals(tabEveryone)) {
                    ((ViewGroup) everyoneReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
                    if (offset == 0) {
                        everyoneRequestKey = requestKey;
                        restaurant.setReviewsList(reviewItems);
                    } else {
                        if (everyoneRequestKey.equals(requestKey)) {
                            ArrayList<Review> oldMembers = restaurant.getReviewsList();
                            oldMembers.remove(everyoneLoadState);
                            oldMembers.addAll(reviewItems);
                            restaurant.setReviewsList(oldMembers);
                        }
                    }
                } else if (validatedSortTab.equals(tabBlogs)) {
                    ((ViewGroup) blogsReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.GONE);
                    if (offset == 0) {
                        blogsRequestKey = requestKey;
                        restaurant.setBlogPosts(reviewItems);
                    } else {
                        if (blogsRequestKey.equals(requestKey)) {
                            ArrayList<Review> oldMembers = restaurant.getBlogPostsList();
                            oldMembers.remove(blogsLoadState);
                            oldMembers.addAll(reviewItems);
                            restaurant.setBlogPosts(oldMembers);
                        }
                    }
                }


                // For later pages the top and network adapters are only redrawn, while the
                // everyone and blogs adapters are handed the restaurant's list again through
                // setItems first.
                if (offset > 0) {
                    if(validatedSortTab.equals(tabTop)) {
                        if(topReviewsAdapter!=null) {
                            topReviewsAdapter.notifyDataSetChanged();
                        }
                    } else if(validatedSortTab.equals(tabNetwork)) {
                        if(networkReviewsAdapter!=null) {
                            networkReviewsAdapter.notifyDataSetChanged();
                        }
                    } else if(validatedSortTab.equals(tabEveryone)) {
                        if(everyoneReviewsAdapter!=null) {
                            everyoneReviewsAdapter.setItems(restaurant.getReviewsList());
                            everyoneReviewsAdapter.notifyDataSetChanged();
                        }
                    } else if(validatedSortTab.equals(tabBlogs)) {
                        if(blogsReviewsAdapter!=null) {
                            blogsReviewsAdapter.setItems(restaurant.getBlogPostsList());
                            blogsReviewsAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // The sort control appears only when the result belongs to the tab now on
                    // screen, so a background tab finishing does not reveal it.
                    if (customActionBarView != null && sortTab.equals(validatedSortTab)) {
                        customActionBarView.findViewById(R.id.sort_container).setVisibility(View.VISIBLE);
                    }

                    // Each first page gets a new adapter over the restaurant's list for that tab;
                    // the list is then shown and its progress and retry views hidden.
                    if (validatedSortTab.equals(tabEveryone)) {
                        everyoneRequestKey = requestKey;
                        everyoneReviewsAdapter = new ReviewsAdapter(this, getApplicationContext(), R.layout.reviews_layout_new, restaurant.getReviewsList(), sortTab, requestKey);
                        everyoneReviewsList.setAdapter(everyoneReviewsAdapter);
                        everyoneReviewsList.setVisibility(View.VISIBLE);
                        ((ViewGroup) everyoneReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        ((ViewGroup) everyoneReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.GONE);
                    } else if (validatedSortTab.equals(tabTop)) {
                        topRequestKey = requestKey;
                        topReviewsAdapter = new ReviewsAdapter(this, getApplicationContext(), R.layout.reviews_layout_new, restaurant.getSecondaryMenuItems(), sortTab, requestKey);
                        topReviewsList.setAdapter(topReviewsAdapter);
                        topReviewsList.setVisibility(View.VISIBLE);
                        ((ViewGroup) topReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        ((ViewGroup) topReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.GONE);
                    } else if (validatedSortTab.equals(tabNetwork)) {
                        networkRequestKey = requestKey;
                        networkReviewsAdapter = new ReviewsAdapter(this, getApplicationContext(), R.layout.reviews_layout_new, restaurant.getRegularMenuItems(), sortTab, requestKey);
                        networkReviewsList.setAdapter(networkReviewsAdapter);
                        networkReviewsList.setVisibility(View.VISIBLE);
                        ((ViewGroup) networkReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        ((ViewGroup) networkReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.GONE);
                    } else if (validatedSortTab.equals(tabBlogs)) {
                        blogsRequestKey = requestKey;
                        blogsReviewsAdapter = new ReviewsAdapter(this, getApplicationContext(), R.layout.reviews_layout_new, restaurant.getBlogPostsList(), sortTab, requestKey);
                        blogsReviewsList.setAdapter(blogsReviewsAdapter);
                        blogsReviewsList.setVisibility(View.VISIBLE);
                        ((ViewGroup) blogsReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        ((ViewGroup) blogsReviewsList.getParent()).findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.GONE);
                    }

                    // After any tab's first page the global progress view from onCreate is no
                    // longer needed.
                    findViewById(R.id.progress_contaner).setVisibility(View.GONE);

                }

                // Copies summary counts into both the restaurant and the pager, and refreshes the
                // strip so the tab labels show the new numbers.
                if (headerData != null) {
                    restaurant.setTopReviewsCount(headerData.getTopReviewsCount());
                    restaurant.setNetworkReviewsCount(headerData.getNetworkReviewsCount());
                    restaurant.setAllReviewsCount(headerData.getTotalReviewsCount());
                    restaurant.setBlogPostsCount(headerData.getBlogPostsCount());
                    if (tabsPagerAdapter != null) {
                        // When the server label equals the default English word, ignoring case, a
                        // local string resource is shown instead; any other label is shown as
                        // sent. For example "POPULAR" becomes R.string.popular, while another
                        // label is used unchanged.
                        if (headerData.getPopularTabText().equalsIgnoreCase("Popular"))
                            tabsPagerAdapter.tabTitles[0] = getResources().getString(R.string.popular);
                        else
                            tabsPagerAdapter.tabTitles[0] = headerData.getPopularTabText();


                        if (headerData.getNetworkTabText().equalsIgnoreCase("Following"))
                            tabsPagerAdapter.tabTitles[1] = getResources().getString(R.string.follower_reviews);
                        else
                            tabsPagerAdapter.tabTitles[1] = headerData.getNetworkTabText();

                        if (headerData.getEveryoneTabText().equalsIgnoreCase("Everyone"))
                            tabsPagerAdapter.tabTitles[2] = getResources().getString(R.string.everyone_reviews_tab);
                        else
                            tabsPagerAdapter.tabTitles[2] = headerData.getEveryoneTabText();

                        if (headerData.getBlogTabText().equalsIgnoreCase("Blogs"))
                            tabsPagerAdapter.tabTitles[3] = getResources().getString(R.string.blogs);
                        else
                            tabsPagerAdapter.tabTitles[3] = headerData.getBlogTabText();

                        tabsPagerAdapter.tabCounts[0] = headerData.getTopReviewsCount();
                        tabsPagerAdapter.tabCounts[1] = headerData.getNetworkReviewsCount();
                        tabsPagerAdapter.tabCounts[2] = headerData.getTotalReviewsCount();
                        tabsPagerAdapter.tabCounts[3] = headerData.getBlogPostsCount();
                        if (tabStrip != null) {
                            tabStrip.notifyDataSetChanged();
                        }
                    }

                    // Only the visible tab's header text is updated, using the label that belongs
                    // to that tab.
                    if (sortTab == tabTop && topHeaderLayout != null) {
                        TextView tv = (TextView) topHeaderLayout.findViewWithTag("header");
                        tv.setText(headerData.getPopularTabText());
                    } else if (sortTab == tabNetwork && networkHeaderLayout != null) {
                        TextView tv = (TextView) networkHeaderLayout.findViewWithTag("header");
                        tv.setText(headerData.getNetworkTabText());
                    } else if (sortTab == tabEveryone && everyoneHeaderLayout != null) {
                        TextView tv = (TextView) everyoneHeaderLayout.findViewWithTag("header");
                        tv.setText(headerData.getEveryoneTabText());
                    } else if (sortTab == tabBlogs && blogsHeaderLayout != null) {
                        TextView tv = (TextView) blogsHeaderLayout.findViewWithTag("header");
                        tv.setText(headerData.getBlogTabText());
                    }

                }
            }

        } else {
            // With a connection, a failed first page shows an empty or error view; a failed later
            // page marks that tab's placeholder with -2 instead.
            if (AppUtils.isNetworkAvailable(this)) {
                if (offset == 0) {
                    // The empty view is looked up inside the tab list's parent, falling back to
                    // the activity-wide one for an unknown tab key.
                    View noReviewsContainer;
                    if (validatedSortTab.equals(tabTop)) {
                        noReviewsContainer = ((ViewGroup) topReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                    } else if (validatedSortTab.equals(tabNetwork)) {
                        noReviewsContainer = ((ViewGroup) networkReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                    } else if (validatedSortTab.equals(tabEveryone)) {
                        noReviewsContainer = ((ViewGroup) everyoneReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                    } else if (validatedSortTab.equals(tabBlogs)) {
                        noReviewsContainer = ((ViewGroup) blogsReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                    } else {
                        noReviewsContainer = findViewById(R.id.restaurant_no_reviews_container);
                    }

                    noReviewsContainer.findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.GONE);
                    // Chooses the message in this order: opening soon, then the current tab's
                    // count being zero, and otherwise a generic error with the retry view shown. A
                    // network tab with zero network reviews gets the follow-foodies text, while an
                    // everyone tab whose count is 5 falls through to the error. The message view
                    // then gets LinkMovementMethod so the spans built by buildFollowFoodiesText
                    // and buildWriteReviewText respond to taps.
                    if (restaurant.isOpeningSoon()) {
                        ((TextView) noReviewsContainer.findViewById(R.id.empty_icon)).setText("\u00e8");
                        ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setText(getResources().getString(R.string.nothing_here));
                    } else if (validatedSortTab.equals(tabNetwork) && restaurant.getNetworkReviewsCount() == 0) {
                        ((TextView) noReviewsContainer.findViewById(R.id.empty_icon)).setText("Q");
                        ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setText(buildFollowFoodiesText(), TextView.BufferType.SPANNABLE);
                    } else if (validatedSortTab.equals(tabTop) && restaurant.getTopReviewsCount() == 0) {
                        ((TextView) noReviewsContainer.findViewById(R.id.empty_icon)).setText("7");
                        ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setText(getResources().getString(R.string.nothing_here));
                    } else if (validatedSortTab.equals(tabEveryone) && restaurant.getAllReviewsCount() == 0) {
                        ((TextView) noReviewsContainer.findViewById(R.id.empty_icon)).setText("\u00e2");
                        ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setText(buildWriteReviewText(), TextView.BufferType.SPANNABLE);
                    } else if (validatedSortTab.equals(tabBlogs) && restaurant.getBlogPostsCount() == 0) {
                        ((TextView) noReviewsContainer.findViewById(R.id.empty_icon)).setText("7");
                        ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setText(getResources().getString(R.string.nothing_here));
                    } else {
                        // Retry is shown only here, where counts say reviews should exist but none
                        // loaded.
                        noReviewsContainer.findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.VISIBLE);
                        ((TextView) noReviewsContainer.findViewById(R.id.empty_icon)).setText("?");
                        ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setText(getResources().getString(R.string.error_try_again));
                    }
                    ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setMovementMethod(LinkMovementMethod.getInstance());
                    // Hides both the global and the per-tab progress views before the empty view
                    // is revealed.
                    findViewById(R.id.progress_contaner).setVisibility(View.GONE);
                    ((ViewGroup) noReviewsContainer.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                    noReviewsContainer.setVisibility(View.VISIBLE);

                } else {
                    // A later page failed: the visible tab's placeholder idValue becomes -2, the
                    // list is shown again without its progress view, and the adapter is redrawn.
                    if(sortTab.equals(tabTop)) {
                        topLoadState.setIdValue(-2);
                        if (topReviewsList != null) {
                            topReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) topReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(topReviewsAdapter != null)
                            topReviewsAdapter.notifyDataSetChanged();
                    } else if(sortTab.equals(tabNetwork)) {
                        networkLoadState.setIdValue(-2);
                        if (networkReviewsList != null) {
                            networkReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) networkReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(networkReviewsAdapter!=null)
                            networkReviewsAdapter.notifyDataSetChanged();
                    } else if(sortTab.equals(tabEveryone)) {
                        everyoneLoadState.setIdValue(-2);
                        if (everyoneReviewsList != null) {
                            everyoneReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) everyoneReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(everyoneReviewsAdapter!=null)
                            everyoneReviewsAdapter.notifyDataSetChanged();
                    } else if(sortTab.equals(tabBlogs)) {
                        blogsLoadState.setIdValue(-2);
                        if (blogsReviewsList != null) {
                            blogsReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) blogsReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(blogsReviewsAdapter!=null)
                            blogsReviewsAdapter.notifyDataSetChanged();
                    }
                }
            } else {

                // Without a connection, a failed first page shows the no-internet message with
                // retry visible, whatever the tab's counts are.
                if (offset == 0) {

                    findViewById(R.id.progress_contaner).setVisibility(View.GONE);
                    View noReviewsContainer;
                    if (validatedSortTab.equals(tabTop)) {
                        noReviewsContainer = ((ViewGroup) topReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                        topNoInternet = false;
                    } else if (validatedSortTab.equals(tabNetwork)) {
                        noReviewsContainer = ((ViewGroup) networkReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                        networkNoInternet = false;
                    } else if (validatedSortTab.equals(tabEveryone)) {
                        noReviewsContainer = ((ViewGroup) everyoneReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                        everyoneNoInternet = false;
                    } else if (validatedSortTab.equals(tabBlogs)) {
                        noReviewsContainer = ((ViewGroup) blogsReviewsList.getParent()).findViewById(R.id.restaurant_no_reviews_container);
                        blogsNoInternet = false;
                    } else {
                        noReviewsContainer = findViewById(R.id.restaurant_no_reviews_container);
                    }
                    ((ViewGroup) noReviewsContainer.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                    ((TextView) noReviewsContainer.findViewById(R.id.empty_icon)).setText("?");
                    ((TextView) noReviewsContainer.findViewById(R.id.restaurant_reviews_no_reviews)).setText(getResources().getString(R.string.no_internet_message));
                    noReviewsContainer.findViewById(R.id.reviews_no_data_retry_container).setVisibility(View.VISIBLE);
                    // View.findViewById matches the view itself when its id equals the one asked
                    // for, so this call makes the container visible.
                    noReviewsContainer.findViewById(R.id.restaurant_no_reviews_container).setVisibility(View.VISIBLE);
                } else {
                    if(sortTab.equals(tabTop)) {
                        topLoadState.setIdValue(-2);
                        if (topReviewsList != null) {
                            topReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) topReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(topReviewsAdapter != null)
                            topReviewsAdapter.notifyDataSetChanged();
                    } else if(sortTab.equals(tabNetwork)) {
                        networkLoadState.setIdValue(-2);
                        if (networkReviewsList != null) {
                            networkReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) networkReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(networkReviewsAdapter!=null)
                            networkReviewsAdapter.notifyDataSetChanged();
                    } else if(sortTab.equals(tabEveryone)) {
                        everyoneLoadState.setIdValue(-2);
                        if (everyoneReviewsList != null) {
                            everyoneReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) everyoneReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(everyoneReviewsAdapter!=null)
                            everyoneReviewsAdapter.notifyDataSetChanged();
                    } else if(sortTab.equals(tabBlogs)) {
                        blogsLoadState.setIdValue(-2);
                        if (blogsReviewsList != null) {
                            blogsReviewsList.setVisibility(View.VISIBLE);
                            ((ViewGroup) blogsReviewsList.getParent()).findViewById(R.id.revlist_progress_contaner).setVisibility(View.GONE);
                        }
                        if(blogsReviewsAdapter!=null)
                            blogsReviewsAdapter.notifyDataSetChanged();
                    }

                }
            }

        }

        // Cleared for the tab named in the result, not the visible tab, so a late result for a
        // background tab still resets its flag.
        if(validatedSortTab.equals(tabTop))
            topLoading=false;
        else if(validatedSortTab.equals(tabNetwork))
            networkLoading=false;
        else if(validatedSortTab.equals(tabEveryone))
            everyoneLoading=false;
        else if(validatedSortTab.equals(tabBlogs))
            blogsLoading=false;

    }

    @Override
    public void onResume() {
        super.onResume();
        // A refresh requested while the screen was not in front runs once here and the flag is
        // then cleared.
        if(pendingRefresh) {
            refreshReviews();
            pendingRefresh=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupActionBar() {
        // Replaces the default title with a custom view holding the title and a sort control,
        // keeping the up arrow.
        final ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setHomeButtonEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);

        customActionBarView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_action_bar, null);
        customActionBarView.findViewById(R.id.search_icon).setVisibility(View.GONE);
        customActionBarView.findViewById(R.id.title).setPadding(screenWidth/60,0,0,0);
        // The title comes from the restaurant when present, otherwise from the "res_name" extra,
        // otherwise an empty string.
        String tempName;
        if (restaurant != null)
            tempName = restaurant.getName();
        else if (restaurantName != null)
            tempName = restaurantName;
        else
            tempName = "";
        AppUtils.setActionBarTitle(tempName, this, (TextView) customActionBarView.findViewById(R.id.title));

        if (customActionBarView != null) {
            // The sort control starts hidden and becomes visible once a first page loads for the
            // visible tab; its clicks go to ReviewsClickListener.
            customActionBarView.findViewById(R.id.sort_container).setVisibility(View.GONE);
            customActionBarView.findViewById(R.id.sort_container).setOnClickListener (new ReviewsClickListener (this));
            // Long names are kept on one line and cut with an ellipsis at the end.
            if (customActionBarView.findViewById(R.id.title) instanceof TextView) {
                ((TextView) customActionBarView.findViewById(R.id.title)).setSingleLine(true);
                TextUtils.TruncateAt element = TextUtils.TruncateAt.END;
                ((TextView) customActionBarView.findViewById(R.id.title)).setEllipsize(element);
            }
        }

        actionbar.setCustomView(customActionBarView);

        // After setCustomView the custom view's parent is the support Toolbar; its right content
        // inset is set to 0 while the left inset is kept.
        Toolbar parent = (Toolbar) customActionBarView.getParent();//first get parent toolbar of current action bar
        parent.setContentInsetsAbsolute(parent.getContentInsetLeft(), 0);
    }

    public void proceed(View v) {
    }

    /**
     * Updates review data in memory after an upload ends. The first block acts only when entityId
     * equals this restaurant's id; the second block acts for any upload while a restaurant is
     * loaded. Each branch edits the restaurant's lists or the user's own review in place and then
     * redraws the adapters or header snippets. Any exception is printed and dropped.
     */
    @Override
    public void onUploadFinished(int type, int entityTypeId, int entityId,
                                 Object object, int baseEntityId, boolean uploadSuccess, String clientUniqueID) {
        try {
            if (this.restaurant != null && this.restaurant.getId() == entityId) {
                if (uploadSuccess) {
                    Review review;
                    Photo2 photo;
                    switch (type) {
                        // The object is a Review: counts for everyone and network go up by one (12
                        // becomes 13), the review becomes the user's own and is put first in both
                        // the everyone and the network lists.
                        case 100:
                            review = (Review) object;
                            if (entityId == this.restaurant.getId() && review != null) {
                               if(review !=null) {
                                   this.restaurant.setAllReviewsCount(this.restaurant.getAllReviewsCount() + 1);
                                   this.restaurant.setNetworkReviewsCount(this.restaurant.getNetworkReviewsCount() + 1);
                                   this.restaurant.addMyReview(review);
                                   this.restaurant.setHasMyReview(true);
                                   ArrayList<Review> reviewList = this.restaurant.getReviewsList();
                                   reviewList.add(0, review);
                                   this.restaurant.setReviewsList(reviewList);
                                   restaurant.getRegularMenuItems().add(0, review);
                                   // With other reviews already listed the existing everyone
                                   // adapter is refreshed. If this review is the only one, a new
                                   // adapter is built with a query string from the current sort,
                                   // for example "&type=top&sort=date&order=desc" with the
                                   // defaults while the top tab is visible.
                                   if (this.restaurant.getReviewsList().size() > 1 && everyoneReviewsAdapter != null) {
                                       everyoneReviewsAdapter.setItems(this.restaurant.getReviewsList());
                                       everyoneReviewsAdapter.notifyDataSetChanged();
                                   } else if (this.restaurant.getReviewsList().size() == 1 && everyoneReviewsList != null) {
                                       String sortQuery = "&type=" + sortTab + "&sort=" + sortBy + "&order=" + sortOrder;
                                       everyoneReviewsAdapter = new ReviewsAdapter(this, getApplicationContext(), R.layout.reviews_layout_new, this.restaurant.getReviewsList(), tabEveryone, sortQuery);
                                       everyoneReviewsList.setAdapter(everyoneReviewsAdapter);
                                   }

                                   // Each attached photo gets a user profile built from stored
                                   // preferences (id, name, level, level colour, thumbnail), with
                                   // 0 or an empty string when a preference is missing.
                                   if (review.getPhotos() != null && review.getPhotos().size() > 0) {
                                       UserProfile userDetail = new UserProfile();
                                       userDetail.setId(prefs.getInt("uid", 0));
                                       userDetail.setName(prefs.getString("username", ""));
                                       userDetail.setLevel(prefs.getString("foodieLevel", ""));
                                       userDetail.setLevelColor(prefs.getString("foodieColor", ""));
                                       userDetail.setThumbExists(true);
                                       userDetail.setThumbImage(prefs.getString("thumbUrl", ""));

                                       List<Photo2> photos = review.getPhotos();
                                       for (Photo2 photo2 : photos) {
                                           photo2.setUser(userDetail);
                                       }
                                       // A server-supplied count of 0 or more replaces the user
                                       // photo count and the check-ins count becomes the user
                                       // photo count plus the restaurant's other photo count. With
                                       // a negative count both are raised by the number of photos
                                       // instead: 3 photos with 40 and 25 give 43 and 28.
                                       int userPhotoCount = review.getRestaurantUserPhotosCount();
                                       if (userPhotoCount >= 0) {
                                           this.restaurant.setUserPhotoCount(userPhotoCount);
                                           this.restaurant.setCheckinsCount(this.restaurant.getUserPhotoCount() + this.restaurant.getZomatoPhotoCount());
                                       } else {
                                           int photoCount = photos.size();
                                           this.restaurant.setCheckinsCount(this.restaurant.getPhotoCount() + photos.size());
                                           this.restaurant.setUserPhotoCount(this.restaurant.getUserPhotoCount() + photos.size());
                                       }
                                   }
                               }
                            }
                            break;

                        // Lowers the check-ins and user photo counts by one, never below 0 (a
                        // count of 0 stays 0), then removes the photo with id clientUniqueID from
                        // reviews written by user entityTypeId.
                        case 202:
                            if (entityId == this.restaurant.getId()) {
                                this.restaurant.setCheckinsCount(Math.max(this.restaurant.getPhotoCount() - 1, 0));
                                this.restaurant.setUserPhotoCount(Math.max(this.restaurant.getUserPhotoCount() - 1, 0));
                                // List.remove(Object) below relies on how Photo2 compares this new
                                // instance, which carries only the client id, with the stored
                                // photos.
                                photo = new Photo2();
                                photo.setId(clientUniqueID);
                                // Walks the everyone, top and network lists in that order;
                                // currentReviews is left pointing at the network list, which the
                                // photo status handlers use afterwards.
                                for (int a=0;a<3;a++) {
                                    if(a==0) {
                                        currentReviews = this.restaurant.getReviewsList();
                                    } else if(a==1) {
                                        currentReviews = this.restaurant.getSecondaryMenuItems();
                                    } else {
                                        currentReviews = this.restaurant.getRegularMenuItems();
                                    }
                                    if(currentReviews!=null) {
                                        for (int i = 0; i < currentReviews.size(); i++) {
                                            if (currentReviews.get(i) != null && currentReviews.get(i) != null
                                                    && currentReviews.get(i).getPhotos() != null
                                                    && currentReviews.get(i).getPhotos().size() > 0
                                                    && currentReviews.get(i).getUser() != null
                                                    && currentReviews.get(i).getUser().getId() == entityTypeId) {
                                                List<Photo2> photos = currentReviews.get(i).getPhotos();
                                                photos.remove(photo);
                                                currentReviews.get(i).setPhotos(photos);
                                            }
                                        }
                                    }
                                }

                                // Lists are changed in place, so every existing adapter is
                                // redrawn; the everyone adapter is handed the list again first.
                                if (this.topReviewsAdapter != null)
                                    this.topReviewsAdapter.notifyDataSetChanged();
                                if (this.networkReviewsAdapter != null)
                                    this.networkReviewsAdapter.notifyDataSetChanged();
                                if (this.everyoneReviewsAdapter != null) {
                                    everyoneReviewsAdapter.setItems(this.restaurant.getReviewsList());
                                    everyoneReviewsAdapter.notifyDataSetChanged();
                                }
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    switch (type) {
                        case 102:
                            // A failed type 102 clears the pending action only when it matches the
                            // one recorded in onUploadStatus, then redraws all four adapters.
                            if(pendingActionId==baseEntityId && this.restaurant.getId() == entityId) {
                                this.pendingActionId=-1;
                                if(topReviewsAdapter!=null) {
                                    topReviewsAdapter.notifyDataSetChanged();
                                }
                                if(networkReviewsAdapter!=null) {
                                    networkReviewsAdapter.notifyDataSetChanged();
                                }
                                if(everyoneReviewsAdapter!=null) {
                                    everyoneReviewsAdapter.notifyDataSetChanged();
                                }
                                if(blogsReviewsAdapter!=null) {
                                    blogsReviewsAdapter.notifyDataSetChanged();
                                }
                            }
                            break;

                        case 203:
                        case 204:
                            // Scans only currentReviews and only the first four photos of each
                            // review: for a review with 6 photos, indices 0 to 3 are checked and
                            // the reviewed flag of a matching photo is cleared.
                            for (int i = 0; currentReviews != null && i < currentReviews.size(); i++) {
                                List<Photo2> tempPhotos = currentReviews.get(i).getPhotos();
                                int photosCount;
                                if (tempPhotos.size() < 4)
                                    photosCount = tempPhotos.size();
                                else
                                    photosCount = 4;
                                for (int c = 0; c < photosCount; c++) {
                                    if (tempPhotos.get(c).getId().equals(clientUniqueID)) {
                                        tempPhotos.get(c).setReviewed(false);
                                        break;
                                    }
                                }
                                if (this.topReviewsAdapter != null)
                                    this.topReviewsAdapter.notifyDataSetChanged();

                                if (this.networkReviewsAdapter != null)
                                    this.networkReviewsAdapter.notifyDataSetChanged();

                                if (this.everyoneReviewsAdapter != null) {
                                    everyoneReviewsAdapter.setItems(this.restaurant.getReviewsList());
                                    everyoneReviewsAdapter.notifyDataSetChanged();
                                }

                                if (blogsReviewsAdapter != null) {
                                    blogsReviewsAdapter.setItems(this.restaurant.getBlogPostsList());
                                    blogsReviewsAdapter.notifyDataSetChanged();
                                }
                            }
                            break;

                        default:
                            break;

                    }
                }
            }

            // Runs for every upload while a restaurant is loaded, whether or not the first block
            // already acted.
            if (this.restaurant != null) {

                Review review, reviewCopy;
                Photo2 photo;
                if (uploadSuccess) {
                    switch (type) {
                        // The object is a Photo2 whose like state and like count are copied onto
                        // the matching photo, first in the user's own review and its header
                        // snippets, then in all four lists.
                        case 203:
                        case 204:
                            photo = (Photo2) object;
                            if (this.restaurant != null) {
                                review = this.restaurant.getMyReview();
                                if (review != null) {
                                    List<Photo2> tempPhotos = review.getPhotos();
                                    // Only the first four photos are examined: a list of 2 gives
                                    // 2, a list of 9 gives 4.
                                    int photosCount = tempPhotos.size() < 4 ? tempPhotos.size() : 4;
                                    for (int c = 0; c < photosCount; c++) {
                                        if (tempPhotos.get(c).getId().equals(clientUniqueID)) {
                                            tempPhotos.get(c).setReviewed(false);
                                            tempPhotos.get(c).setLiked(photo.isLiked());
                                            tempPhotos.get(c).setLikesCount(photo.getLikesCount());
                                            ViewGroup snippetView = null;
                                            // Refreshes the photo at index c in the review_snippet
                                            // of each header layout that exists.
                                            for (int d = 0; d < 4; d++) {
                                                if (d == 0) {
                                                    if (this.topHeaderLayout != null)
                                                        snippetView = this.topHeaderLayout;
                                                } else if (d == 1) {
                                                    if (this.networkHeaderLayout != null)
                                                        snippetView = this.networkHeaderLayout;
                                                } else if (d == 2) {
                                                    if (this.everyoneHeaderLayout != null)
                                                        snippetView = this.everyoneHeaderLayout;
                                                } else if (this.blogsHeaderLayout != null) {
                                                    snippetView = this.blogsHeaderLayout;
                                                }
                                                if (snippetView != null)
                                                    ((ReviewSnippetForList) (snippetView.findViewById(R.id.review_snippet))).refreshPhoto(review, c);
                                            }
                                            break;
                                        }
                                    }

                                }
                            }
                            if (this.restaurant != null) {
                                for (int j = 0; j < 4; j++) {
                                    ArrayList<Review> currentReviews = null;
                                    if (j == 0)
                                        currentReviews = this.restaurant.getSecondaryMenuItems();
                                    else if (j == 1)
                                        currentReviews = this.restaurant.getRegularMenuItems();
                                    else if (j == 2)
                                        currentReviews = this.restaurant.getReviewsList();
                                    else
                                        currentReviews = this.restaurant.getBlogPostsList();
                                    // Missing or empty lists are skipped so the scan below never
                                    // indexes into them.
                                    if (currentReviews == null || currentReviews.isEmpty())
                                        continue;
                                    // Every review of each list is checked for the photo.
                                    for (int i = 0; i < currentReviews.size(); i++) {
                                        review = currentReviews.get(i);
                                        List<Photo2> tempPhotos = review.getPhotos();
                                        int photosCount = tempPhotos.size() < 4 ? tempPhotos.size() : 4;
                                        for (int c = 0; c < photosCount; c++) {
                                            if (tempPhotos.get(c).getId().equals(clientUniqueID)) {
                                                tempPhotos.get(c).setReviewed(false);
                                                tempPhotos.get(c).setLiked(photo.isLiked());
                                                tempPhotos.get(c).setLikesCount(photo.getLikesCount());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (this.topReviewsAdapter != null)
                                this.topReviewsAdapter.notifyDataSetChanged();

                            if (this.networkReviewsAdapter != null)
                                this.networkReviewsAdapter.notifyDataSetChanged();

                            if (this.everyoneReviewsAdapter != null)
                                this.everyoneReviewsAdapter.notifyDataSetChanged();

                            if (this.blogsReviewsAdapter != null)
                                this.blogsReviewsAdapter.notifyDataSetChanged();
                            break;
                        // The object is a UserDetails. In each list, the first review written by
                        // user entityId has its follow status set to false and its
                        // followed-by-browser value copied, then all adapters are redrawn.
                        case 300:
                        case 301:
                            UserDetails userDetails = (UserDetails) object;
                            if (this.restaurant != null) {
                                for (int i = 0; i < 4; i++) {
                                    ArrayList<Review> currentReviews;
                                    if (i == 0)
                                        currentReviews = this.restaurant.getSecondaryMenuItems();
                                    else if (i == 1)
                                        currentReviews = this.restaurant.getRegularMenuItems();
                                    else if (i == 2)
                                        currentReviews = this.restaurant.getReviewsList();
                                    else
                                        currentReviews = this.restaurant.getBlogPostsList();

                                    if (currentReviews != null && !currentReviews.isEmpty()) {
                                        for (int j = 0; j < currentReviews.size(); j++) {
                                            review = currentReviews.get(j);
                                            if (review != null && review.getUser().getId() == entityId) {
                                                review.getUser().setFollowStatus(false);
                                                review.getUser().setFollowedByBrowser(userDetails.getFollowedByBrowser());
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            if (this.topReviewsAdapter != null)
                                this.topReviewsAdapter.notifyDataSetChanged();

                            if (this.networkReviewsAdapter != null)
                                this.networkReviewsAdapter.notifyDataSetChanged();

                            if (this.everyoneReviewsAdapter != null)
                                this.everyoneReviewsAdapter.notifyDataSetChanged();

                            if (this.blogsReviewsAdapter != null)
                                this.blogsReviewsAdapter.notifyDataSetChanged();
                            break;
                        // The object is a Review carrying the new like state. The user's own
                        // review, when its id is entityId, is unflagged, takes the like state and
                        // count, and each header snippet is refreshed.
                        case 103:
                        case 104:
                            review = (Review) object;
                            if (this.restaurant != null) {
                                review = this.restaurant.getMyReview();
                                if (review != null && entityId == review.getIdValue()) {
                                    review.setFlagged(false);
                                    review.setLikedByUser(((Review) object).isLikedByUser());
                                    review.setLikes(((Review) object).getLikes());
                                    ReviewSnippetForList snippet = null;
                                    for (int d = 0; d < 4; d++) {
                                        if (d == 0) {
                                            if (this.topHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.topHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (d == 1) {
                                            if (this.networkHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.networkHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (d == 2) {
                                            if (this.everyoneHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.everyoneHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (this.blogsHeaderLayout != null) {
                                            snippet = (ReviewSnippetForList) this.blogsHeaderLayout.findViewById(R.id.review_snippet);
                                        }
                                        if (snippet != null)
                                            snippet.refreshReview(restaurant.getMyReview());
                                    }
                                    break;
                                }
                            }
                            // Copies the same fields onto the first review with id entityId in
                            // each of the four lists and redraws every adapter.
                            if (this.restaurant != null) {
                                for (int j = 0; j < 4; j++) {
                                    ArrayList<Review> currentReviews = null;
                                    if (j == 0)
                                        currentReviews = this.restaurant.getSecondaryMenuItems();
                                    else if (j == 1)
                                        currentReviews = this.restaurant.getRegularMenuItems();
                                    else if (j == 2)
                                        currentReviews = this.restaurant.getReviewsList();
                                    else
                                        currentReviews = this.restaurant.getBlogPostsList();
                                    if (currentReviews != null && !currentReviews.isEmpty()) {
                                        for (int i = 0; i < currentReviews.size(); i++) {
                                            reviewCopy = currentReviews.get(i);
                                            if (reviewCopy != null && reviewCopy.getIdValue() == entityId) {
                                                reviewCopy.setFlagged(false);
                                                reviewCopy.setLikedByUser(((Review) object).isLikedByUser());
                                                reviewCopy.setLikes(((Review) object).getLikes());
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (this.topReviewsAdapter != null)
                                    this.topReviewsAdapter.notifyDataSetChanged();

                                if (this.networkReviewsAdapter != null)
                                    this.networkReviewsAdapter.notifyDataSetChanged();

                                if (this.everyoneReviewsAdapter != null)
                                    this.everyoneReviewsAdapter.notifyDataSetChanged();

                                if (this.blogsReviewsAdapter != null)
                                    this.blogsReviewsAdapter.notifyDataSetChanged();
                            }
                            break;
                        // Adds one to the comment count of the first review with id baseEntityId
                        // in each list and in the user's own review, redrawing the adapter of
                        // every list that matched and the header snippets.
                        case 800:
                            if (this.restaurant != null) {
                                if (this.restaurant.getSecondaryMenuItems() != null) {
                                    for (int i = 0; i < this.restaurant.getSecondaryMenuItems().size(); i++) {
                                        if (this.restaurant.getSecondaryMenuItems().get(i).getIdValue() == baseEntityId) {
                                            this.restaurant.getSecondaryMenuItems().get(i)
                                                    .setCommentsCount(this.restaurant.getSecondaryMenuItems().get(i).getCommentsCount() + 1);
                                            if (this.topReviewsAdapter != null)
                                                this.topReviewsAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                if (this.restaurant.getRegularMenuItems() != null) {
                                    for (int i = 0; i < this.restaurant.getRegularMenuItems().size(); i++) {
                                        if (this.restaurant.getRegularMenuItems().get(i).getIdValue() == baseEntityId) {
                                            this.restaurant.getRegularMenuItems().get(i)
                                                    .setCommentsCount(this.restaurant.getRegularMenuItems().get(i).getCommentsCount() + 1);
                                            if (this.networkReviewsAdapter != null)
                                                this.networkReviewsAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                if (this.restaurant.getReviewsList() != null) {
                                    for (int i = 0; i < this.restaurant.getReviewsList().size(); i++) {
                                        if (this.restaurant.getReviewsList().get(i).getIdValue() == baseEntityId) {
                                            ArrayList<Review> reviewList = this.restaurant.getReviewsList();
                                            reviewList.get(i).setCommentsCount(this.restaurant.getReviewsList().get(i).getCommentsCount() + 1);
                                            this.restaurant.setReviewsList(reviewList);
                                            if (this.everyoneReviewsAdapter != null) {
                                                everyoneReviewsAdapter.setItems(this.restaurant.getReviewsList());
                                                everyoneReviewsAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (this.restaurant.getBlogPostsList() != null) {
                                    for (int i = 0; i < this.restaurant.getBlogPostsList().size(); i++) {
                                        if (this.restaurant.getBlogPostsList().get(i).getIdValue() == baseEntityId) {
                                            ArrayList<Review> blogList = this.restaurant.getBlogPostsList();
                                            blogList.get(i).setCommentsCount(this.restaurant.getBlogPostsList().get(i).getCommentsCount() + 1);
                                            this.restaurant.setBlogPosts(blogList);
                                            if (this.blogsReviewsAdapter != null) {
                                                blogsReviewsAdapter.setItems(this.restaurant.getBlogPostsList());
                                                blogsReviewsAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (this.restaurant.getMyReview() != null && this.restaurant.getMyReview().getIdValue() == baseEntityId) {
                                    this.restaurant.getMyReview().setCommentsCount(this.restaurant.getMyReview().getCommentsCount() + 1);
                                    ReviewSnippetForList snippet = null;
                                    for (int d = 0; d < 4; d++) {
                                        if (d == 0) {
                                            if (this.topHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.topHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (d == 1) {
                                            if (this.networkHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.networkHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (d == 2) {
                                            if (this.everyoneHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.everyoneHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (this.blogsHeaderLayout != null) {
                                            snippet = (ReviewSnippetForList) this.blogsHeaderLayout.findViewById(R.id.review_snippet);
                                        }
                                        if (snippet != null)
                                            snippet.refreshReview(this.restaurant.getMyReview());
                                    }
                                }
                            }
                            break;
                        // Lowers the comment count of the first review in each list whose id
                        // equals clientUniqueID read as an integer, never below 0 (a count of 0
                        // stays 0). A non-numeric id throws NumberFormatException, which the outer
                        // catch prints.
                        case 802:
                            if (this.restaurant != null) {
                                if (this.restaurant.getSecondaryMenuItems() != null) {
                                    for (int i = 0; i < this.restaurant.getSecondaryMenuItems().size(); i++) {
                                        if (this.restaurant.getSecondaryMenuItems().get(i).getIdValue() == Integer.parseInt(clientUniqueID)) {
                                            if (this.restaurant.getSecondaryMenuItems().get(i).getCommentsCount() > 0) {
                                                this.restaurant.getSecondaryMenuItems().get(i)
                                                        .setCommentsCount(this.restaurant.getSecondaryMenuItems().get(i).getCommentsCount() - 1);
                                            }
                                            if (this.topReviewsAdapter != null)
                                                this.topReviewsAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                if (this.restaurant.getRegularMenuItems() != null) {
                                    for (int i = 0; i < this.restaurant.getRegularMenuItems().size(); i++) {
                                        if (this.restaurant.getRegularMenuItems().get(i).getIdValue() == Integer.parseInt(clientUniqueID)) {
                                            if (this.restaurant.getRegularMenuItems().get(i).getCommentsCount() > 0) {
                                                this.restaurant.getRegularMenuItems().get(i)
                                                        .setCommentsCount(this.restaurant.getRegularMenuItems().get(i).getCommentsCount() - 1);
                                            }
                                            if (this.networkReviewsAdapter != null)
                                                this.networkReviewsAdapter.notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                                if (this.restaurant.getReviewsList() != null) {
                                    for (int i = 0; i < this.restaurant.getReviewsList().size(); i++) {
                                        if (this.restaurant.getReviewsList().get(i).getIdValue() == Integer.parseInt(clientUniqueID)) {
                                            if (this.restaurant.getReviewsList().get(i).getCommentsCount() > 0) {
                                                ArrayList<Review> reviewList = this.restaurant.getReviewsList();
                                                reviewList.get(i).setCommentsCount(this.restaurant.getReviewsList().get(i).getCommentsCount() - 1);
                                                this.restaurant.setReviewsList(reviewList);
                                            }
                                            if (this.everyoneReviewsAdapter != null) {
                                                everyoneReviewsAdapter.setItems(this.restaurant.getReviewsList());
                                                everyoneReviewsAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        }
                                    }
                                }
                                if (this.restaurant.getBlogPostsList() != null) {
                                    for (int i = 0; i < this.restaurant.getBlogPostsList().size(); i++) {
                                        if (this.restaurant.getBlogPostsList().get(i).getIdValue() == Integer.parseInt(clientUniqueID)) {
                                            if (this.restaurant.getBlogPostsList().get(i).getCommentsCount() > 0) {
                                                ArrayList<Review> blogList = this.restaurant.getBlogPostsList();
                                                blogList.get(i).setCommentsCount(this.restaurant.getBlogPostsList().get(i).getCommentsCount() - 1);
                                                this.restaurant.setBlogPosts(blogList);
                                            }
                                            if (this.blogsReviewsAdapter != null) {
                                                blogsReviewsAdapter.setItems(this.restaurant.getBlogPostsList());
                                                blogsReviewsAdapter.notifyDataSetChanged();
                                            }
                                            break;
                                        }
                                    }
                                }
                                // The user's own review is matched on baseEntityId here, and its
                                // snippets get setReview rather than refreshReview.
                                if (this.restaurant.getMyReview() != null && this.restaurant.getMyReview().getIdValue() == baseEntityId) {
                                    this.restaurant.getMyReview().setCommentsCount(this.restaurant.getMyReview().getCommentsCount() - 1);
                                    ReviewSnippetForList snippet = null;
                                    for (int d = 0; d < 4; d++) {
                                        if (d == 0) {
                                            if (this.topHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.topHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (d == 1) {
                                            if (this.networkHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.networkHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (d == 2) {
                                            if (this.everyoneHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.everyoneHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (this.blogsHeaderLayout != null) {
                                            snippet = (ReviewSnippetForList) this.blogsHeaderLayout.findViewById(R.id.review_snippet);
                                        }
                                        if (snippet != null)
                                            snippet.setReview(this.restaurant.getMyReview());
                                    }
                                }
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // Failure handlers undo optimistic state: photo uploads clear the reviewed
                    // flag, and like changes roll back the like state.
                    switch (type) {
                        case 203:
                        case 204:
                            boolean photoFound = false;
                            if (this.restaurant != null) {
                                review = this.restaurant.getMyReview();
                                if (review != null) {
                                    List<Photo2> tempPhotos = review.getPhotos();
                                    int photosCount = tempPhotos.size() < 4 ? tempPhotos.size() : 4;
                                    for (int c = 0; c < photosCount; c++) {
                                        if (tempPhotos.get(c).getId().equals(clientUniqueID)) {
                                            tempPhotos.get(c).setReviewed(false);
                                            ViewGroup snippetView = null;
                                            for (int d = 0; d < 4; d++) {
                                                if (d == 0) {
                                                    if (this.topHeaderLayout != null)
                                                        snippetView = this.topHeaderLayout;
                                                } else if (d == 1) {
                                                    if (this.networkHeaderLayout != null)
                                                        snippetView = this.networkHeaderLayout;
                                                } else if (d == 2) {
                                                    if (this.everyoneHeaderLayout != null)
                                                        snippetView = this.everyoneHeaderLayout;
                                                } else if (this.blogsHeaderLayout != null) {
                                                    snippetView = this.blogsHeaderLayout;
                                                }
                                                if (snippetView != null)
                                                    ((ReviewSnippetForList) (snippetView.findViewById(R.id.review_snippet))).refreshPhoto(review, c);
                                            }
                                            // Returning here ends onUploadFinished, so when the
                                            // photo belongs to the user's own review the
                                            // currentReviews scan below does not run.
                                            return;
                                        }
                                    }

                                }
                            }
                            // Scans currentReviews, clearing the reviewed flag on matching photos
                            // among the first four of each review; adapters are redrawn only when
                            // something matched.
                            for (int d = 0; currentReviews != null && d < currentReviews.size(); d++) {
                                List<Photo2> tempPhotos = currentReviews.get(d).getPhotos();
                                int photosCount = tempPhotos.size() < 4 ? tempPhotos.size() : 4;
                                for (int c = 0; c < photosCount; c++) {
                                    if (tempPhotos.get(c).getId().equals(clientUniqueID)) {
                                        tempPhotos.get(c).setReviewed(false);
                                        photoFound = true;
                                        break;
                                    }
                                }
                            }
                            if (photoFound) {
                                if (this.topReviewsAdapter != null)
                                    this.topReviewsAdapter.notifyDataSetChanged();

                                if (this.networkReviewsAdapter != null)
                                    this.networkReviewsAdapter.notifyDataSetChanged();

                                if (this.everyoneReviewsAdapter != null)
                                    this.everyoneReviewsAdapter.notifyDataSetChanged();

                                if (this.blogsReviewsAdapter != null)
                                    this.blogsReviewsAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 103:
                        case 104:
                            if (this.restaurant != null) {
                                review = this.restaurant.getMyReview();
                                if (review != null && entityId == review.getIdValue()) {
                                    review.setFlagged(false);
                                    // For type 103 the review becomes not liked and its likes drop
                                    // by one, never below 0 (5 becomes 4, 0 stays 0); for type 104
                                    // it becomes liked and the count is kept.
                                    if (type == 103) {
                                        review.setLikedByUser(false);
                                        if (review.getLikes() != 0)
                                            review.setLikes(Math.max(review.getLikes() - 1, 0));
                                    } else {
                                        review.setLikedByUser(true);
                                        review.setLikes(review.getLikes());
                                    }
                                    ReviewSnippetForList snippet = null;
                                    for (int j = 0; j < 4; j++) {
                                        if (j == 0) {
                                            if (this.topHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.topHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (j == 1) {
                                            if (this.networkHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.networkHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (j == 2) {
                                            if (this.everyoneHeaderLayout != null)
                                                snippet = (ReviewSnippetForList) this.everyoneHeaderLayout.findViewById(R.id.review_snippet);
                                        } else if (this.blogsHeaderLayout != null) {
                                            snippet = (ReviewSnippetForList) this.blogsHeaderLayout.findViewById(R.id.review_snippet);
                                        }
                                        if (snippet != null)
                                            snippet.refreshReview(review);
                                    }
                                    break;
                                }
                            }
                            // In the lists only the flagged state is cleared; like state there is
                            // left as it was.
                            if (this.restaurant != null) {
                                for (int j = 0; j < 4; j++) {
                                    ArrayList<Review> currentReviews = null;
                                    if (j == 0)
                                        currentReviews = this.restaurant.getSecondaryMenuItems();
                                    else if (j == 1)
                                        currentReviews = this.restaurant.getRegularMenuItems();
                                    else if (j == 2)
                                        currentReviews = this.restaurant.getReviewsList();
                                    else
                                        currentReviews = this.restaurant.getBlogPostsList();
                                    if (currentReviews != null && !currentReviews.isEmpty()) {
                                        for (int i = 0; i < currentReviews.size(); i++) {
                                            reviewCopy = currentReviews.get(i);
                                            if (reviewCopy != null && reviewCopy.getIdValue() == entityId) {
                                                reviewCopy.setFlagged(false);
                                                break;
                                            }
                                        }
                                    }
                                }

                                if (this.topReviewsAdapter != null)
                                    this.topReviewsAdapter.notifyDataSetChanged();

                                if (this.networkReviewsAdapter != null)
                                    this.networkReviewsAdapter.notifyDataSetChanged();

                                if (this.everyoneReviewsAdapter != null)
                                    this.everyoneReviewsAdapter.notifyDataSetChanged();

                                if (this.blogsReviewsAdapter != null)
                                    this.blogsReviewsAdapter.notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        } catch (Exception ex) {
            // Any exception, including a failed cast of the object, is printed and the callback
            // returns without rethrowing.
            ex.printStackTrace();
        }
    }

    /**
     * Reacts to uploads still in progress: type 102 for this restaurant records the pending action
     * id and redraws all adapters, and types 203 and 204 mark matching photos as reviewed. Any
     * exception is ignored, so a non-numeric id leaves pendingActionId unchanged and a null
     * currentReviews changes nothing.
     */
    @Override
    public void onUploadStatus(int type, int entityId, String clientUniqueID, Object object) {
        try {
            if (type == 102 && this.restaurant != null && this.restaurant.getId() == entityId) {
                this.pendingActionId = Integer.parseInt(clientUniqueID);
                if (topReviewsAdapter != null) {
                    topReviewsAdapter.notifyDataSetChanged();
                }
                if (networkReviewsAdapter != null) {
                    networkReviewsAdapter.notifyDataSetChanged();
                }
                if (everyoneReviewsAdapter != null) {
                    everyoneReviewsAdapter.notifyDataSetChanged();
                }
                if (blogsReviewsAdapter != null) {
                    blogsReviewsAdapter.notifyDataSetChanged();
                }
            } else if (type == 203 || type == 204) {
                // Only the first four photos of each review in currentReviews are checked; the
                // first match in each review gets its reviewed flag set.
                for (int i = 0; i < currentReviews.size(); i++) {
                    List<Photo2> tempPhotos = currentReviews.get(i).getPhotos();
                    int photosCount;
                    if (tempPhotos.size() < 4)
                        photosCount = tempPhotos.size();
                    else
                        photosCount = 4;

                    for (int c = 0; c < photosCount; c++) {
                        if (tempPhotos.get(c).getId().equals(clientUniqueID)) {
                            tempPhotos.get(c).setReviewed(true);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Returns the no-following message with a FindFriendsSpan over the follow phrase when the
     * message contains it, for example a phrase found at index 10 with 18 characters is spanned
     * from 10 to 28; without the phrase the plain text is returned.
     */
    private SpannableString buildFollowFoodiesText() {
        String following = this.getResources().getString(R.string.user_self_following_none);
        String follow_some = this.getResources().getString(R.string.Follow_some_foodies);
        SpannableString userSelfFollowingNone1 = new SpannableString(following);
        FindFriendsSpan findFriendsSpan = new FindFriendsSpan(this);

        if (following.indexOf(follow_some) > -1) {
            userSelfFollowingNone1.setSpan(findFriendsSpan, following.indexOf(follow_some), following.indexOf(follow_some) + follow_some.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return userSelfFollowingNone1;
    }

    /**
     * Same approach for the no-reviews message: a ReviewActionSpan covers the write-review phrase
     * when it appears in the message, and otherwise the text carries no span.
     */
    private SpannableString buildWriteReviewText() {
        String reviewContent = this.getResources().getString(R.string.restaurant_no_reviews);
        String findReview = this.getResources().getString(R.string.write_review);
        SpannableString userSelfFollowingNone1 = new SpannableString(reviewContent);
        ReviewActionSpan writeReviewSpan = new ReviewActionSpan(this);
        if (reviewContent.indexOf(findReview) > -1) {
            userSelfFollowingNone1.setSpan(writeReviewSpan, reviewContent.indexOf(findReview), reviewContent.indexOf(findReview) + findReview.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return userSelfFollowingNone1;
    }


    /**
     * Signed-in users go on to writeReview; everyone else is sent to the login screen.
     */
    public void reviewAction(View v) {
        if (AppUtils.isLoggedIn(activity)) {
            writeReview(v);
        } else {
            AppUtils.openLogin(false, activity);
        }
    }

    /**
     * Does nothing unless the stored "uid" preference is above 0 and a restaurant is loaded; an
     * opening-soon restaurant only shows a toast. Otherwise it opens the review editor with the
     * restaurant, its name, id and the user's rating, using request code 2333 both as an extra and
     * as the activity result code.
     */
    public void writeReview(View view) {
        if (prefs.getInt("uid", 0) > 0) {
            if (this.restaurant != null && !restaurant.isOpeningSoon()) {
                Intent reviewIntent = new Intent(this, ReviewRestaurant.class);
                reviewIntent.putExtra("res_id", this.restaurant.getId());
                reviewIntent.putExtra("res_name", this.restaurant.getName());
                reviewIntent.putExtra("restaurant", this.restaurant);
                reviewIntent.putExtra("REQUEST_CODE", 2333);
                reviewIntent.putExtra("user_rating", restaurant.getRating_user());
                reviewIntent.putExtra("trigger_identifier", "reviews_page");
                startActivityForResult(reviewIntent, 2333);
            } else if (this.restaurant != null && restaurant.isOpeningSoon()) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.sorry_opening_soon), Toast.LENGTH_SHORT).show();
            }
        }
    }


    void showSortMenu(View view) {
        //Creating the instance of PopupMenu
        if (this.restaurant == null || this.restaurant.getId() <=0 ) {
            // Sorting needs a loaded restaurant with a positive id, so the menu is not shown
            // before then.
            return;
        }
        try {
            trackEvent("click_sort_reviews", "");
            PopupMenu popup = new PopupMenu(this, view);

            // Menu ids 0x110, 0x120 and 0x130 are the ones onMenuItemClick maps to date
            // descending, rating descending and rating ascending; orders 101 to 103 keep them in
            // that sequence.
            Menu menu = popup.getMenu();
            menu.add(1, 0x110, 101, getResources().getString(R.string.date_new_to_old));
            menu.add(1, 0x120, 102, getResources().getString(R.string.rating_high_to_low));
            menu.add(1, 0x130, 103, getResources().getString(R.string.rating_low_to_high));

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener(this);
            popup.show();
        } catch (Exception e) {
            com.crashlytics.android.Crashlytics.logException(e);
        }
    }

    /**
     * Unknown ids are ignored, and every click counts as handled by returning true.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case 0x110:
                applySort("date","desc");
                break;

            case 0x120:
                applySort("rating","desc");
                break;
            case 0x130:
                applySort("rating","asc");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Acts only when the order actually changes: from the default date and desc, choosing rating
     * and desc marks three tabs and refreshes, while choosing date and desc again does nothing.
     * refreshReviews then handles the visible tab at once and clears its flag; the other two
     * reload when they are next selected.
     */
    private void applySort (String newSortBy, String newSortOrder) {
        if (!sortBy.equals(newSortBy) || !sortOrder.equals(newSortOrder)) {
            sortBy = newSortBy;
            sortOrder = newSortOrder;
            topNeedsRefresh = true;
            networkNeedsRefresh = true;
            everyoneNeedsRefresh = true;
            refreshReviews();
        }
    }

    /**
     * Records a button tap on the "reviews_page" screen with the given action name and meta text.
     */
    final void trackEvent(final String actionEventName, final String meta) {
        JumboAnalytics.trackTap(this, actionEventName, "reviews_page", meta, "", "button_tap");
    }

    /**
     * Opens the detail screen for one review by id and records the tap afterwards.
     */
    final void openReviewDetail(final int reviewId) {
        startActivity(IndividualReview.createIntent(this, reviewId, false));
        trackEvent("opened_review_detail_page", "");
    }

    /**
     * The status is a tab index in pager order (0 top, 1 network, 2 everyone, 3 blogs); that tab's
     * list scrolls smoothly to its first row, and any other value is ignored.
     */
    @Override
    public void onStatus(int status) {
        if(status == 0) {
            if (this.topReviewsList != null)
                this.topReviewsList.smoothScrollToPosition(0);
        } else if(status == 1) {
            if (this.networkReviewsList != null)
                this.networkReviewsList.smoothScrollToPosition(0);
        } else if(status == 2) {
            if (this.everyoneReviewsList != null)
                this.everyoneReviewsList.smoothScrollToPosition(0);
        } else if(status == 3) {
            if (this.blogsReviewsList != null)
                this.blogsReviewsList.smoothScrollToPosition(0);
        }
    }

    /**
     * The listener is kept in a field so onDestroy can remove the same instance from the registry.
     */
    private void initAppIndexListener() {
        appIndexListener = new ReviewsCallbackListener(this);
        ListenerRegistry.addListener(appIndexListener);
    }
}
